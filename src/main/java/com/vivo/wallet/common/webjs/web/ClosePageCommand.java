/*
 * Closes the current page through the callback and takes no parameters.
 */
package com.vivo.wallet.common.webjs.web;

import android.content.Context;

import org.json.JSONObject;

/**
 * Desciption关闭当前页面命令
 */
public class ClosePageCommand extends BaseCommand {

	public ClosePageCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
		super(context, onCommandExcuteCallback);
	}

	@Override
	protected void doExcute() {
		if (mOnCommandExcuteCallback != null) {
			mOnCommandExcuteCallback.onClosePageCommand();
		}
	}

	/**
	 * Nothing to read, so the body is empty.
	 */
	@Override
	protected void doParse(JSONObject jsonObject) {
		
	}

}
