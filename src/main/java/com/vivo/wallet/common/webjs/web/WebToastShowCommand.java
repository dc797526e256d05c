/*
 * Reads a "toast" text from the "info" object and hands it to the callback to show on the main
 * thread.
 */
package com.vivo.wallet.common.webjs.web;

import android.content.Context;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.webjs.utils.JsonParser;

import org.json.JSONObject;

public class WebToastShowCommand extends BaseCommand {

	private static final String TOAST_TAG = "toast";
	
	
	private String mToast;

	public WebToastShowCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
		super(context, onCommandExcuteCallback);
	}

	@Override
	protected void doParse(JSONObject jsonObject) {
		
		
		// Read with no has() check, unlike the other commands.
		mToast = JsonParser.getString(jsonObject, TOAST_TAG);
		
		VLog.d("doParse", "doParse, toast = " + mToast);
		
	}

	@Override
	protected void doExcute() {
		if (mOnCommandExcuteCallback != null) {
			mOnCommandExcuteCallback.onWebToastShowCommand(mToast);
		}
		
	}

}
