/*
 * Builds a TraceEvent from a page's JSON (event_id, event_type, params, optional preparams and
 * isIntercept) and on execution passes it to reportTrace() of the report singleton.
 * parseParamMap() flattens a nested object into a string map and serves both maps. Subclasses
 * reuse this parsing and override only execute().
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.util.JsonUtils;
import com.vivo.analytics.trace.TraceEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReportTraceCommand extends BaseReportCommand {
    protected TraceEvent traceEvent;

    @Override
    public void parseJson(JSONObject parameters) {
        String eventId = JsonUtils.getString("event_id", parameters);
        int event_type = JsonUtils.getInt("event_type", parameters);
        Map<String, String> map = parseParamMap(parameters, "params");
        Map<String, String> preMap = parseParamMap(parameters, "preparams");
        this.traceEvent = new TraceEvent(eventId, event_type, map);
        // preparams become jump params only when present and non-empty; e.g. {"preparams":{}}
        // leaves them unset.
        if (preMap != null && preMap.size() > 0) {
            this.traceEvent.setJumpParams(preMap);
        }
        this.traceEvent.setInterceptPierce(JsonUtils.getBoolean("isIntercept", parameters));
    }

    /**
     * Returns null when JsonUtils finds no object under key; otherwise copies each entry,
     * re-reading every value as a string.
     */
    private static Map<String, String> parseParamMap(JSONObject obj, String key) {
        JSONObject paramsObj = JsonUtils.getJSONObject(key, obj);
        if (paramsObj == null) {
            return null;
        }
        Iterator<String> iterKey = paramsObj.keys();
        if (iterKey != null) {
            Map<String, String> params = new HashMap();
            while (iterKey.hasNext()) {
                String k = iterKey.next();
                params.put(k, JsonUtils.getString(k, paramsObj));
            }
            return params;
        }
        return null;
    }

    @Override
    public void execute() {
        // traceEvent is null if parse() got an empty string, because parseJson() is then skipped
        // and nothing else sets it.
        VivoDataReport.getInstance(this.context).reportTrace(this.traceEvent);
    }

    protected ReportTraceCommand(Context context, OnCommandExcuteCallback callback) {
        super(context, callback, false);
    }
}
