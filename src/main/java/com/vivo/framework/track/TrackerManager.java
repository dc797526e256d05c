/*
 * Each method builds a fresh parameter map for one dialog event and sends it through
 * TrackerUtil.onSingleEvent under the matching event constant. Every value goes through put, which
 * drops null and empty strings. For example, a null ext sends the event without an ext key at all.
 */
package com.vivo.framework.track;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed senders of tracking events; empty parameters are left out of the event.
 */
public class TrackerManager {

    private TrackerManager() {
    }

    /** A button of a dialog was clicked (A89|10010). */
    public static void click_A89_10010(String page, String btnName, String from, String content, String type,
                                       String ext) {
        Map<String, String> params = new HashMap<>();
        put(params, "page", page);
        put(params, "btn_name", btnName);
        put(params, "from", from);
        put(params, "content", content);
        put(params, "type", type);
        put(params, "ext", ext);
        TrackerUtil.onSingleEvent(TrackEventConstants.DIALOG_CLICK, params);
    }

    /** A dialog was shown (A89|10009). */
    public static void exposure_A89_10009(String page, String from, String type, String ext) {
        Map<String, String> params = new HashMap<>();
        put(params, "page", page);
        put(params, "from", from);
        put(params, "type", type);
        put(params, "ext", ext);
        TrackerUtil.onSingleEvent(TrackEventConstants.DIALOG_SHOW, params);
    }

    private static void put(Map<String, String> params, String key, String value) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so a string made only
        // of spaces is still sent.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
