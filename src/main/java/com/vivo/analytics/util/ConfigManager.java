/*
 * Answers reporting questions from the cached server configuration, using built-in defaults for
 * any missing key. Every getter reads ConfigCache afresh, so values follow its latest refresh. The
 * app id is read once from manifest meta-data. Endpoint URLs are built by appending fixed paths to
 * a base address taken from a JVM system property, with a built-in fallback. The singleton made by
 * getInstance(Context) is also reachable through the no-argument getInstance.
 */
package com.vivo.analytics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reporting rules: the server's configuration (ConfigCache) over built-in defaults, the app's
 * id from its manifest meta-data "com.vivo.analytics.AppId", and the server addresses. The base
 * address is read from the system property "analytics.baseUrl".
 */
public final class ConfigManager {
    public static volatile boolean debug = false;
    public static volatile boolean debugEnabled = false;
    public static volatile boolean isDebug = false;
    public static volatile boolean testMode = false;
    public static volatile boolean reportTypeEnabled = false;

    static final String DEFAULT_BASE_URL = "https://stsdk.analytics.example";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static ConfigManager instance;

    /**
     * Holds the application context where available, so the singleton does not keep an activity.
     */
    private final Context context;
    private final int appId;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Fixed for the lifetime of the singleton.
        this.appId = readAppId(this.context);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /** The instance made by getInstance(Context), or null before that. */
    public static synchronized ConfigManager getInstance() {
        return instance;
    }

    private static int readAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // 0 when the app has no meta-data, lacks the key, or its package cannot be found.
            return metaData == null ? 0 : metaData.getInt("com.vivo.analytics.AppId", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Fetched on every call rather than cached here, so a refresh in ConfigCache is seen at once.
     */
    private JSONObject config() {
        return ConfigCache.getInstance(context).getConfig();
    }

    private long getLong(String key, long defaultValue) {
        return config().optLong(key, defaultValue);
    }

    public int getAppId() {
        return appId;
    }

    public boolean isReportForbidden() {
        // Only the exact value 1 forbids; a missing or other value allows reporting.
        return config().optInt("forbid", 0) == 1;
    }

    public boolean isBlackEvent(String eventId) {
        JSONArray black = config().optJSONArray("black");
        if (black == null || eventId == null) {
            return false;
        }
        for (int i = 0; i < black.length(); i++) {
            // Exact, case-sensitive match against each listed id.
            if (eventId.equals(black.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private int lookup(String table, String eventId, int defaultValue) {
        JSONObject types = config().optJSONObject(table);
        // has() is checked first so a missing id returns the caller's default; a value that is
        // present but not numeric also yields the default, through optInt.
        if (types == null || eventId == null || !types.has(eventId)) {
            return defaultValue;
        }
        return types.optInt(eventId, defaultValue);
    }

    /** 0 sends the event at once; the server may set it per event id. */
    public int getReportType(String eventId, int defaultValue) {
        return lookup("report_type", eventId, defaultValue);
    }

    public int getEventType(String eventId, int defaultValue) {
        return lookup("event_type", eventId, defaultValue);
    }

    /** 1 holds uploads back until the phone is on Wi-Fi. */
    public int getDelayType() {
        return config().optInt("delay_type", 0);
    }

    public int getWifiOnly() {
        return config().optInt("wifi_only", 0);
    }

    public long getReportDelayTime() {
        // Defaults to 30000 ms.
        return getLong("report_delay", 30 * 1000L);
    }

    public int getLimitCount() {
        return config().optInt("limit_count", 50);
    }

    public int getMaxSize() {
        return config().optInt("max_size", 1000);
    }

    public long getDataExpireDuration() {
        // Converts days to milliseconds: the default of 7 gives 604800000 ms.
        return getLong("expire_days", 7) * DAY_MS;
    }

    public int getUrlLengthLimit() {
        return config().optInt("url_len", 2000);
    }

    /**
     * The trace limits default to 50 for the upload threshold and 500 for the maximum count.
     */
    public int getTraceUploadThreshold() {
        return config().optInt("trace_threshold", 50);
    }

    public int getTraceMaxCount() {
        return config().optInt("trace_max", 500);
    }

    private static String baseUrl() {
        // Read on every call, so changing the property redirects later requests without a restart.
        return System.getProperty("analytics.baseUrl", DEFAULT_BASE_URL);
    }

    public String getImmediateUrl() {
        return baseUrl() + "/client/upload/reportImmediate";
    }

    public String getTraceUrl() {
        return baseUrl() + "/client/upload/reportTrace";
    }

    public String getUploadUrl() {
        return baseUrl() + "/client/upload/reportSingle";
    }

    public String getConfigUrl() {
        return baseUrl() + "/client/config";
    }
}
