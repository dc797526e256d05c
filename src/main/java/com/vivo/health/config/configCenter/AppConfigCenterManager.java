package com.vivo.health.config.configCenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mmkv.MMKV;
import com.vivo.framework.utils.LogUtils;

/**
 * Holds the app config delivered by the config center. The last config received is kept in
 * MMKV, so it is available from the start; until one arrives the defaults apply.
 */
public class AppConfigCenterManager {

    private static final String TAG = "AppConfigCenterManager";
    private static final String KV_ID = "app_config_center";
    private static final String KEY_CONFIG = "app_config";

    private static volatile AppConfigCenterManager instance;

    private final Gson gson = new Gson();
    private AppConfigCenterAppModel config;

    private AppConfigCenterManager() {
    }

    public static AppConfigCenterManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigCenterManager.class) {
                if (instance == null) {
                    instance = new AppConfigCenterManager();
                }
            }
        }
        return instance;
    }

    /** The current config, never null. */
    public synchronized AppConfigCenterAppModel getConfig() {
        if (config == null) {
            config = parse(MMKV.mmkvWithID(KV_ID).decodeString(KEY_CONFIG, null));
        }
        return config;
    }

    public AppConfigCenterAppModel getAppConfig() {
        return getConfig();
    }

    /** The tap app list of the current config, or null when the config has none. */
    public TapAppPkgModel getTapAppPkgModel() {
        return getConfig().tapAppPkg;
    }

    /** Stores a config received from the config center (JSON) and makes it current. */
    public synchronized void updateConfig(String json) {
        AppConfigCenterAppModel parsed = parse(json);
        MMKV.mmkvWithID(KV_ID).encode(KEY_CONFIG, json);
        config = parsed;
        LogUtils.d(TAG, "updateConfig:" + parsed);
    }

    private AppConfigCenterAppModel parse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                AppConfigCenterAppModel model = gson.fromJson(json, AppConfigCenterAppModel.class);
                if (model != null) {
                    return model;
                }
            } catch (JsonSyntaxException e) {
                LogUtils.e(TAG, "parse config failed", e);
            }
        }
        return new AppConfigCenterAppModel();
    }
}
