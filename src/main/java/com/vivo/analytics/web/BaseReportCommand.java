/*
 * Defines the shared life cycle of commands invoked from web pages: parse() turns a JSON string
 * into fields through the subclass's parseJson(), then posts execute() to the main looper of the
 * supplied context. An empty parameter string skips parsing but still schedules execution, so
 * execute() has to cope with fields that were never set. Subclasses report outcomes through the
 * OnCommandExcuteCallback they were built with.
 */
package com.vivo.analytics.web;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.analytics.NoPorGuard;

import org.json.JSONObject;

@NoPorGuard
public abstract class BaseReportCommand {
    final OnCommandExcuteCallback callback;
    protected Context context;
    private final boolean compatible;
    private final Handler mainHandler;

    @NoPorGuard
    public interface OnCommandExcuteCallback {
        void catchErrorByWeb(String functionName);

        void catchErrorByLocal();

        void showWebErrorMsg(String msg);
    }

    protected abstract void execute();

    protected abstract void parseJson(JSONObject parameters);

    BaseReportCommand(Context context, OnCommandExcuteCallback callback, boolean compatible) {
        this.context = context;
        this.compatible = compatible;
        // Bound to the context's main looper, so execute() runs on the UI thread whichever thread
        // called parse().
        this.mainHandler = new Handler(context.getMainLooper());
        this.callback = callback;
    }

    public void parse(String parameters) throws Exception {
        if (TextUtils.isEmpty(parameters)) {
            scheduleExecute();
            Log.d("BaseReportCommand", "doParse, parameters is null");
            return;
        }
        // Malformed JSON throws here, before anything is scheduled, so execute() never runs for
        // it; the exception propagates to the caller.
        JSONObject jsonObj = new JSONObject(parameters);
        parseJson(jsonObj);
        scheduleExecute();
    }

    // Runs execute() on the main thread.
    private void scheduleExecute() {
        this.mainHandler.post(new CommandRunnable(this));
    }
}
