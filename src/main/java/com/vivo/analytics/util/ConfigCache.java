/*
 * Persists the server's configuration JSON and the last fetch time in private shared preferences,
 * and serves a parsed copy from memory. saveConfig only writes preferences; the in-memory object
 * changes only when refresh runs, so callers must refresh after saving to see new values. The
 * constructor refreshes once.
 */
package com.vivo.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reporting configuration last fetched from the server, kept in shared preferences, and the
 * time of that fetch.
 */
public final class ConfigCache {
    private static final String PREFS = "vivo_analytics_config";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_LAST_REQUEST = "last_request_time";
    private static ConfigCache instance;

    private final SharedPreferences prefs;
    /**
     * The object is replaced whole, never changed in place here; volatile lets readers on other
     * threads see the newest object.
     */
    private volatile JSONObject config = new JSONObject();

    private ConfigCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        refresh();
    }

    public static synchronized ConfigCache getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigCache(context);
        }
        return instance;
    }

    public void saveConfig(JSONObject json) {
        // A null object is saved as an empty object.
        prefs.edit().putString(KEY_CONFIG, json == null ? "{}" : json.toString()).apply();
    }

    /** Loads the saved configuration; unreadable text counts as none. */
    public void refresh() {
        try {
            config = new JSONObject(prefs.getString(KEY_CONFIG, "{}"));
        } catch (JSONException e) {
            config = new JSONObject();
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    public Long getLastRequestTime() {
        // 0 when no fetch time was ever stored.
        return prefs.getLong(KEY_LAST_REQUEST, 0L);
    }

    public void setLastRequestTime(long time) {
        prefs.edit().putLong(KEY_LAST_REQUEST, time).apply();
    }
}
