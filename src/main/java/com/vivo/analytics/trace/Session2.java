/*
 * A session record in the trace store. It holds common parameters, seeded with device parameters
 * when the session is created, and a time that is serialized as `session_id`. It can also hold a
 * list of events. `getData` writes only the `{"common": {...}}` block and `setData` reads it back.
 * `toJsonString` also adds the events under `"session"`. Its trace type is 1 and its parent id is
 * -1.
 */
package com.vivo.analytics.trace;

import android.content.Context;

import com.vivo.analytics.request.UrlHelper;
import com.vivo.analytics.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Session2 extends TraceTable {
    private List<TraceEvent> events;
    /**
     * Created up front, so `setData` and `buildCommonJson` can put and iterate without a null
     * check.
     */
    private Map<String, String> params = new HashMap<>();
    Session2() {
        // A session is a top-level row, so it has no parent.
        setParentId(-1);
    }

    public Session2(Context context) {
        this();
        // `mTime` is written out as `session_id` in the common block, so this creation time
        // identifies the session.
        mTime = System.currentTimeMillis();
        UrlHelper.addDeviceParams(context, params);
    }

    public final Map<String, String> getParams() {
        return params;
    }

    public final List<TraceEvent> getEvents() {
        return events;
    }

    public final void setEvents(List<TraceEvent> events) {
        this.events = events;
        // The same list is also registered as the children, so `getChildren` and `getEvents`
        // return one object.
        this.setChildren(events);
    }

    @Override
    public final void setTime(long time) {
        this.mTime = time;
    }

    public final String toJsonString() {
        return buildJsonWithEvents().toString();
    }

    @Override
    public final int getTraceType() {
        return 1;
    }

    @Override
    public final String getData() {
        // The events are left out here, because events are stored as their own type-2 traces
        // rather than inside the session row.
        return buildCommonJson().toString();
    }

    @Override
    public final void setData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("common")) {
                JSONObject common = JsonUtils.getJSONObject("common", jsonObject);
                JSONArray keys = common.names();
                int size = (keys == null) ? 0 : keys.length();
                for (int i = 0; i < size; i++) {
                    String key = keys.getString(i);
                    // `session_id` goes back into `mTime` instead of into `params`, which reverses
                    // `buildCommonJson`. A `getData`/`setData` round trip therefore keeps both the
                    // params and the time.
                    if(key.equals("session_id")){
                        mTime = JsonUtils.getLong(key, common);
                    }else{
                        params.put(key, JsonUtils.getString(key, common));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject buildJsonWithEvents() {
        // The array stays null when there are no events. The `"session"` key is left out both for
        // a null list and for an empty one.
        JSONArray sessionArray = null;
        JSONObject object = buildCommonJson();
        if (events != null) {
            sessionArray = new JSONArray();
            for (TraceEvent event : events) {
                sessionArray.put(event.toJson());
            }
        }
        try {
            if (sessionArray != null && sessionArray.length() > 0) {
                object.put("session", sessionArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private JSONObject buildCommonJson() {
        JSONObject session = new JSONObject();
        JSONObject commonObj = new JSONObject();
        for (String item : params.keySet()) {
            try {
                // A key that fails to serialize is printed and skipped, so the other params are
                // still written.
                commonObj.put(item, params.get(item));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // `session_id` is written after the params, so it replaces any param that is also
            // named `session_id`. For example, params {a:"1"} with `mTime` 1000 give
            // {"common":{"a":"1","session_id":1000}}.
            commonObj.put("session_id", mTime);
            session.put("common", commonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return session;
    }

    @Override
    public final String toString() {
        return "Session{" +
                "mParams size =" + (null == params ? 0 : params.size()) +
                ", mEvents size =" + (null == events ? 0 : events.size()) + '}';
    }
}
