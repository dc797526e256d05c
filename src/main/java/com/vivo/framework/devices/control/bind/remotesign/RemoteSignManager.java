package com.vivo.framework.devices.control.bind.remotesign;

import android.content.Context;

import com.vivo.framework.utils.LogUtils;

/**
 * Remote signing service of the connection process. It is set up with the application when the
 * process starts and then started once; later starts are ignored.
 */
public class RemoteSignManager {
    private static final String TAG = "RemoteSignManager";
    private static final RemoteSignManager INSTANCE = new RemoteSignManager();

    private Context context;
    private boolean started;

    private RemoteSignManager() {
    }

    public static RemoteSignManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void start() {
        if (context == null) {
            LogUtils.e(TAG, "start before init");
            return;
        }
        if (started) {
            return;
        }
        started = true;
        LogUtils.i(TAG, "started");
    }
}
