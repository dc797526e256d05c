package com.vivo.analytics.web;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.internal.dispatcher.TrackerDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reports an event a web page sent. data is a JSON object of string parameters, with "appId"
 * naming the app (default "@none@"). The answer is JSON: {"code":0} when the event was handed on,
 * {"code":-1,"msg":...} when it was refused.
 */
final class JsEventHandler {
    private JsEventHandler() {
    }

    static String handleEvent(Context context, String eventId, int eventType, boolean immediate,
                              boolean monitor, String data) {
        if (TextUtils.isEmpty(eventId)) {
            return answer(-1, "eventId is empty");
        }
        Map<String, String> params = new HashMap<>();
        String appId = "@none@";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if ("appId".equals(key)) {
                        appId = json.optString(key, appId);
                    } else {
                        params.put(key, json.optString(key));
                    }
                }
            } catch (JSONException e) {
                return answer(-1, "data is not a JSON object");
            }
        }
        int type = monitor ? Event.TYPE_MONITOR : eventType;
        Event event = new Event(eventId, type, params);
        if (immediate) {
            TrackerDispatcher.getInstance().onImmediateEvent(appId, event);
        } else {
            TrackerDispatcher.getInstance().onDelayEvent(appId, event);
        }
        return answer(0, null);
    }

    private static String answer(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            if (msg != null) {
                json.put("msg", msg);
            }
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        return json.toString();
    }
}
