package com.vivo.health.main.home.overview.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.main.home.overview.api.model.OverviewDashboardModel;

/**
 * Keeps the last dashboard data synced for the overview cards. It is stored in the multi-process
 * key-value store, so the home screen widgets (another process) read what the app synced.
 */
public final class SyncDataManager {
    private static final String TAG = "SyncDataManager";
    private static final String MMKV_ID = "overview_sync_data";
    private static final String KEY_DASHBOARD = "overview_dashboard_model";
    private static final SyncDataManager INSTANCE = new SyncDataManager();
    private final Gson gson = new Gson();

    private SyncDataManager() {
    }

    public static SyncDataManager getInstance() {
        return INSTANCE;
    }

    /** The last synced dashboard, or null when nothing was synced yet. */
    public OverviewDashboardModel getDashboardModel() {
        String json = kv().decodeString(KEY_DASHBOARD, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, OverviewDashboardModel.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDashboardModel: " + e.getMessage());
            return null;
        }
    }

    /** Stores the dashboard of a finished sync; null clears it. */
    public void setDashboardModel(OverviewDashboardModel model) {
        if (model == null) {
            kv().removeValueForKey(KEY_DASHBOARD);
        } else {
            kv().encode(KEY_DASHBOARD, gson.toJson(model));
        }
    }

    private static MMKV kv() {
        return MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE);
    }
}
