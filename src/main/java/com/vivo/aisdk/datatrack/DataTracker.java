/*
 * Reports analytics events through the tracker SDK once it has been set up. Callers reach one
 * shared instance through getInstance, which is created lazily by the holder class. init must run
 * with the application before upload sends anything, because upload returns silently until the
 * static init flag is set. Both methods check the same gates: statistics enabled, network enabled,
 * and not an overseas build. Turning any of them off after init therefore also stops uploads.
 */
package com.vivo.aisdk.datatrack;

import android.app.Application;

import androidx.annotation.Keep;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.Utils;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * 埋点
 */
@Keep
public class DataTracker {
    private static final String SDK_PACKAGE_NAME = "com.vivo.aisdk";
    private static final String TAG = "DataTracker";
    public static final String MODULE_ID = "S352";

    /**
     * Set only after initByComponent returns. upload reads it, so no event is sent before
     * registration.
     */
    private static AtomicBoolean mHasInit = new AtomicBoolean(false);

    public static DataTracker getInstance() {
        return DataTrackerHolder.sDataTracker;
    }

    public void init(Application application, String appId, String intent) {
        if (!SdkGlobalHolder.getInstance().isStat()) {
            LogUtils.d(TAG, "isDataTrackEnable false, no init data tracker");
            return;
        }

        if (!SdkGlobalHolder.getInstance().isNetEnable()) {
            LogUtils.d(TAG, "isNetEnable false, no init data tracker");
            return;
        }

        if (Utils.isOverseas()) {
            LogUtils.d(TAG, "isOverseas product no init data tracker");
            return;
        }

        // Later calls skip registration, so appId and intent from any later call are ignored.
        if (!mHasInit.get()) {
            LogUtils.i(TAG, "DataTracker init");
            // If the SDK classes are missing at runtime, init returns with the flag still false.
            // Every later upload is then dropped, and a later init tries again.
            try {
                // make sure the vcode sdk is available
                Class.forName(TrackerConfig.class.getName());
            } catch (ClassNotFoundException e) {
                LogUtils.e(TAG, "can not found vcode sdk");
                return;
            }
            TrackerConfig.initByComponent(application, false, new ModuleInfo(MODULE_ID, appId, intent, SDK_PACKAGE_NAME, 1));
            mHasInit.set(true);
        }
    }

    public void upload(String eventId, Map<String, String> params) {
        if (!SdkGlobalHolder.getInstance().isStat() ||
                !SdkGlobalHolder.getInstance().isNetEnable()
                || Utils.isOverseas()
                || !mHasInit.get()) {
            return;
        }
        LogUtils.d("VCode", "eventId: " + eventId + " params=" + (params != null ? params.toString() : null));
        // Each event is stamped with the current wall-clock time in milliseconds, and params are
        // handed over even when null.
        Tracker.onSingleEvent(new SingleEvent(MODULE_ID, eventId, System.currentTimeMillis(), 0L, params));
    }

    public static class DataTrackerHolder {
        private static final DataTracker sDataTracker = new DataTracker();

        private DataTrackerHolder() {}
    }
}
