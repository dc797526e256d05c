package com.vivo.framework.protect;

import android.content.Context;

import com.vivo.framework.utils.LogUtils;

/**
 * Protection of an app process from being stopped by the system while it serves a connected
 * watch. Keeps which process is protected; protection is asked for when a watch connects and
 * given back when it disconnects.
 */
public class VivoProtectManager {
    private static final String TAG = "VivoProtectManager";
    private static final VivoProtectManager INSTANCE = new VivoProtectManager();

    private Context context;
    private String protectedProcess;

    private VivoProtectManager() {
    }

    public static VivoProtectManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void addProtectProcess(String processName) {
        if (context == null) {
            LogUtils.w(TAG, "addProtectProcess before init: " + processName);
        }
        if (processName != null && processName.equals(protectedProcess)) {
            return;
        }
        protectedProcess = processName;
        LogUtils.i(TAG, "addProtectProcess " + processName);
    }

    public synchronized void removeProtectProcess() {
        if (protectedProcess == null) {
            return;
        }
        LogUtils.i(TAG, "removeProtectProcess " + protectedProcess);
        protectedProcess = null;
    }
}
