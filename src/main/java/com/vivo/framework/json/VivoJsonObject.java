package com.vivo.framework.json;

import android.text.TextUtils;

import com.vivo.framework.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON text into an org.json object without throwing.
 */
public class VivoJsonObject {
    private static final String TAG = "VivoJsonObject";

    private VivoJsonObject() {
    }

    /** The object of the text, or null when the text is empty or not a JSON object. */
    public static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            LogUtils.w(TAG, "parseObject: " + e.getMessage());
            return null;
        }
    }
}
