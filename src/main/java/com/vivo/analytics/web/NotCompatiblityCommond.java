/*
 * Fallback command used when a page names an unknown command: it reads which error route the page
 * asked for and reports through the callback when executed. A true localErrorCatch, or an absent
 * or blank webErrorCatch, selects catchErrorByLocal(); otherwise the named web function is called
 * through catchErrorByWeb().
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.util.JsonUtils;
import com.vivo.analytics.util.EventLogger;

import org.json.JSONObject;

public class NotCompatiblityCommond extends BaseReportCommand {
    private boolean catchErrorByLocal = false;
    private String webCatchErrorFunc = "";

    public NotCompatiblityCommond(Context context, OnCommandExcuteCallback callback) {
        super(context, callback, true);
    }

    @Override
    public void parseJson(JSONObject parameters) {
        if (parameters.has("localErrorCatch")) {
            this.catchErrorByLocal = JsonUtils.getBoolean("localErrorCatch", parameters);
        }
        if (parameters.has("webErrorCatch")) {
            this.webCatchErrorFunc = JsonUtils.getString("webErrorCatch", parameters);
        }
        EventLogger.logInfo("NotCompatiblityCommond", "doParser() ,mCatchErrorByLocal: " + this.catchErrorByLocal + " mWebCatchErrorFunc: " + this.webCatchErrorFunc);
    }

    @Override
    public void execute() {
        if (this.callback != null) {
            // E.g. {"webErrorCatch":"onErr"} calls catchErrorByWeb("onErr"), while empty
            // parameters keep the defaults false and "" and give catchErrorByLocal().
            if (this.catchErrorByLocal || this.webCatchErrorFunc == null || this.webCatchErrorFunc.trim().length() <= 0) {
                this.callback.catchErrorByLocal();
            } else {
                this.callback.catchErrorByWeb(this.webCatchErrorFunc);
            }
        }
    }
}
