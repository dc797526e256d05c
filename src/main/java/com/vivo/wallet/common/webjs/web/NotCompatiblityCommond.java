/*
 * Fallback run by CommandFactory when no class matches the command name. Its constructor selects
 * whole-object parsing, so doParse sees the top-level JSON and reads the "localErrorCatch" flag
 * from it. doExcute asks the host to catch the error locally when that flag is set or
 * mWebCatchErrorFunc is blank.
 */
package com.vivo.wallet.common.webjs.web;

import android.content.Context;

import com.vivo.wallet.common.webjs.utils.JsonParser;

import org.json.JSONObject;

/**
 * Desciption 不兼容命令
 */
public class NotCompatiblityCommond extends BaseCommand {

	private static final String KEY_LOCAL_ERROR_CATCH = "localErrorCatch";

	private boolean mCatchErrorByLocal = false;

	private String mWebCatchErrorFunc = "";

	public NotCompatiblityCommond(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
		super(context, onCommandExcuteCallback, true);
	}

	@Override
	protected void doParse(JSONObject jsonObject) {
		if (jsonObject.has(KEY_LOCAL_ERROR_CATCH)) {
			mCatchErrorByLocal = JsonParser.getBoolean(jsonObject, KEY_LOCAL_ERROR_CATCH);
		}
	}

	@Override
	protected void doExcute() {
		if (mOnCommandExcuteCallback != null) {
			// 如果web明确需要调用客户端脚本捕获错误或者没有脚本捕获错误
			if (mCatchErrorByLocal || mWebCatchErrorFunc == null || mWebCatchErrorFunc.trim().length() <= 0) {
				// 执行本地捕获错误
				mOnCommandExcuteCallback.catchErrorByLocal();
			}
		}
	}
}
