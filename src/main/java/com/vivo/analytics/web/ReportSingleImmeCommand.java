/*
 * Turns a JSON object with event_id, start_time, duration and a nested params object into a
 * SingleEvent, then on the main thread passes it to reportSingleDelayed() of the report singleton.
 * Each params value is copied into the map as a string. When no event was parsed, execute() logs
 * an error and reports nothing.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.util.JsonUtils;
import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.single.SingleEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReportSingleImmeCommand extends BaseReportCommand {
    private SingleEvent singleEvent;

    @Override
    public void parseJson(JSONObject parameters) {
        if (parameters != null) {
            String event_id = JsonUtils.getString("event_id", parameters);
            String start_time = JsonUtils.getString("start_time", parameters);
            String duration = JsonUtils.getString("duration", parameters);
            Map<String, String> params = new HashMap();
            JSONObject paramsObj = JsonUtils.getJSONObject("params", parameters);
            Iterator<String> iterKey = null;
            if (null != paramsObj) {
                iterKey = paramsObj.keys();
            }
            // A missing params object returns before any event is created, whatever the other
            // fields hold; {"params":{}} still creates an event with an empty map.
            if (iterKey == null) {
                return;
            }
            while (iterKey.hasNext()) {
                String key = iterKey.next();
                params.put(key, JsonUtils.getString(key, paramsObj));
            }
            this.singleEvent = new SingleEvent(event_id, start_time, duration, params);
        }
    }

    @Override
    public void execute() {
        // Null here either because params was missing or because parse() got an empty string and
        // never called parseJson().
        if (this.singleEvent == null) {
            EventLogger.logError("ReportSingleImmeCommand", "doExcute(),mSingleData is null .....");
        } else {
            VivoDataReport.getInstance(this.context).reportSingleDelayed(this.singleEvent);
        }
    }

    protected ReportSingleImmeCommand(Context context, OnCommandExcuteCallback callback) {
        super(context, callback, false);
    }
}
