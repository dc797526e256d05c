package com.vivo.fileupload.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.fileupload.FileUploadSdk;

/**
 * Values the log system's server can set for this SDK (such as the upload host of a region), kept in
 * the SDK's preferences. A key that is not set, or an SDK that is not initialised, gives the default.
 */
public final class RemoteConfig {
    private static final String PREFS_NAME = "fileupload_remote_config";

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultValue) {
        Context context = FileUploadSdk.getAppContext();
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return getString(key, defaultValue);
    }
}
