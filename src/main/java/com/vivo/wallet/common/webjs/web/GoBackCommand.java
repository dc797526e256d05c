/*
 * Asks the host through the callback to go back to the previous page; no parameters are read.
 */
package com.vivo.wallet.common.webjs.web;

import android.content.Context;

import org.json.JSONObject;

public class GoBackCommand extends BaseCommand {

    public GoBackCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
        super(context, onCommandExcuteCallback);
    }

    @Override
    protected void doExcute() {
        if (mOnCommandExcuteCallback != null) {
            mOnCommandExcuteCallback.onGoBackCommand();
        }
    }

    /**
     * No parameters are needed, so nothing is parsed.
     */
    @Override
    protected void doParse(JSONObject jsonObject) {
    }
}
