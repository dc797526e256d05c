/*
 * Reads a "jumpUri" value from the "info" object and passes it to the callback's jump method on
 * the main thread.
 */
package com.vivo.wallet.common.webjs.web;

import android.content.Context;

import com.vivo.wallet.common.webjs.utils.JsonParser;

import org.json.JSONObject;

/**
 * Desciption跳转对象
 */
public class JumpToCommand extends BaseCommand{

	// 网页传过来传递跳转地址的key值
	private static final String JSON_KEY_JUMP_URI = "jumpUri";

	private String mJumpUri; //跳转地址

	public JumpToCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
		super(context, onCommandExcuteCallback);
	}

	@Override
	protected void doParse(JSONObject jsonObject) {
		
		
		// Without the key mJumpUri stays null, and doExcute still passes that null on.
		if (jsonObject.has(JSON_KEY_JUMP_URI)) {
			mJumpUri = JsonParser.getString(jsonObject, JSON_KEY_JUMP_URI);
		}
	}

	@Override
	protected void doExcute() {
		
		if (mOnCommandExcuteCallback != null) {
			mOnCommandExcuteCallback.onJumpToCommand(mJumpUri);
		}
	}
	
}
