/*
 * Singleton wrapper around the Tracker analytics library. init registers a module built from the
 * fixed component id, the caller's app id and key, and a fixed package name; upload sends one
 * timestamped event with optional string parameters under that same id.
 */
package com.vivo.speechsdk.core.internal.datatrack;

import android.app.Application;

import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import java.util.Map;

public class DataTracker {
    public static final String MODULE_ID = "S33"; //组件id ,申请
    private static final String SDK_PACKAGE_NAME = "com.vivo.speechsdk.external";

    /**
     * Holder class delays creating the instance until getInstance first touches it, relying on
     * class initialization for one-time, thread-safe creation.
     */
    static class DataTrackerHolder {
        private static final DataTracker sDataTracker = new DataTracker();

        private DataTrackerHolder() {}
    }

    public static DataTracker getInstance() {
        return DataTrackerHolder.sDataTracker;
    }

    /**
     * 初始化
     *
     * @param app app
     */
    public void init(Application app, String appId, String appKey) {
        ModuleInfo moduleInfo = new ModuleInfo(MODULE_ID, appId, appKey,
            SDK_PACKAGE_NAME, 1);
        TrackerConfig.initByComponent(app,
            false, moduleInfo);
    }

    /**
     * 数据上报
     *
     * @param eventId eventid
     * @param params  参数
     */
    public void upload(String eventId, Map<String, String> params) {
        LogUtil.d("VCode", "eventId: " + eventId + " params=" + (params == null ? null : params.toString()));
        // The event time is the current wall clock in milliseconds, the fourth argument is always
        // 0, and params may be null, which the log line prints as null.
        SingleEvent singleEvent = new SingleEvent(MODULE_ID, eventId, System.currentTimeMillis(), 0L, params);
        Tracker.onSingleEvent(singleEvent);
    }
}
