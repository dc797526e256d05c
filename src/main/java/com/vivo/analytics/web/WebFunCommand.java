/*
 * Reads a msg string from the page's JSON and on the main thread passes it to the callback's
 * showWebErrorMsg(). With empty parameters parseJson() is skipped, msg stays null and null is
 * passed on.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.util.JsonUtils;

import org.json.JSONObject;

public class WebFunCommand extends BaseReportCommand {
    private String msg;

    @Override
    public void parseJson(JSONObject parameters) {
        this.msg = JsonUtils.getString("msg", parameters);
    }

    @Override
    public void execute() {
        if (this.callback != null) {
            this.callback.showWebErrorMsg(this.msg);
        }
    }

    protected WebFunCommand(Context context, OnCommandExcuteCallback callback) {
        super(context, callback, false);
    }
}
