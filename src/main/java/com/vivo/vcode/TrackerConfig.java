package com.vivo.vcode;

import android.content.Context;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Set-up of the event tracker: the app's context, the modules that report, and the switch the
 * user's privacy consent controls. Tracking stays off until setTrackerEnable(true).
 */
public final class TrackerConfig {
    private static final String TAG = RuleUtil.genTag(TrackerConfig.class);

    private static volatile Context sContext;
    private static volatile boolean sTrackerEnabled;
    private static volatile boolean sDebugMode;
    private static volatile int sPowerModule;
    private static final Map<String, ModuleInfo> MODULES = new ConcurrentHashMap<>();

    private TrackerConfig() {
    }

    /** Initialises the tracker for the app itself. */
    public static void init(Context context, boolean debugMode) {
        if (context == null) {
            LogUtil.e(TAG, "init with null context");
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDebugMode = debugMode;
    }

    /** Initialises the tracker for a component (an SDK inside the app) with its own module id. */
    public static void initByComponent(Context context, boolean debugMode, ModuleInfo moduleInfo) {
        init(context, debugMode);
        if (moduleInfo != null && moduleInfo.getModuleId() != null) {
            MODULES.put(moduleInfo.getModuleId(), moduleInfo);
        }
    }

    public static void setTrackerEnable(boolean enable) {
        sTrackerEnabled = enable;
    }

    /** Power mode of the reporting module: 1 uploads only together with other traffic. */
    public static void setPowerModule(int powerModule) {
        sPowerModule = powerModule;
    }

    static Context getContext() {
        return sContext;
    }

    static boolean isTrackerEnabled() {
        return sTrackerEnabled;
    }

    static ModuleInfo getModule(String moduleId) {
        return moduleId == null ? null : MODULES.get(moduleId);
    }
}
