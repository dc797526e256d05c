package com.vivo.framework.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads a launch value from an intent: the extra of that name, or, for a screen opened by a
 * link, the query parameter of that name.
 */
public class IntentValueUtil {

    private IntentValueUtil() {
    }

    public static String getIntentStringValue(String key, Intent intent) {
        if (intent == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String value = intent.getStringExtra(key);
        if (value == null) {
            Uri data = intent.getData();
            if (data != null && data.isHierarchical()) {
                value = data.getQueryParameter(key);
            }
        }
        return value;
    }
}
