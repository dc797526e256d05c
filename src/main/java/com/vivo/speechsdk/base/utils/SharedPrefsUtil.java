/*
 * Stores the user id under one key in a private preferences file. init must run first: before it,
 * setUserId drops the value and getUserId returns an empty string.
 */
package com.vivo.speechsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Values the SDK keeps between runs. */
public final class SharedPrefsUtil {
    private static final SharedPrefsUtil INSTANCE = new SharedPrefsUtil();
    private static final String PREFS = "vivo_speech_sdk";
    private static final String KEY_USER_ID = "user_id";
    private volatile SharedPreferences prefs;

    private SharedPrefsUtil() {
    }

    public static SharedPrefsUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** "" before init or when none was saved. */
    public String getUserId() {
        return prefs == null ? "" : prefs.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        if (prefs != null) {
            // apply saves asynchronously, but getUserId sees the new value at once.
            prefs.edit().putString(KEY_USER_ID, userId).apply();
        }
    }
}
