package com.vivo.healthservice.kit.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.healthservice.ipc.IHealthManager;
import com.vivo.healthservice.kit.VLog;

/**
 * The connection to the health service app: binds its service and holds its binder interface while
 * the connection lasts.
 */
public class HealthKitIPC {
    private static final String TAG = "HealthKitIPC";
    public static final String SERVICE_PACKAGE = "com.vivo.healthservice";
    public static final String SERVICE_ACTION = "com.vivo.healthservice.action.HEALTH_KIT";

    private final Context context;
    private volatile IHealthManager healthManager;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VLog.d(TAG, "connected: " + name);
            synchronized (HealthKitIPC.this) {
                healthManager = IHealthManager.Stub.asInterface(service);
                HealthKitIPC.this.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VLog.d(TAG, "disconnected: " + name);
            healthManager = null;
        }
    };

    public HealthKitIPC(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /** Binds the health service; false when it is not installed or refuses the binding. */
    public synchronized boolean connect() {
        if (bound) {
            return true;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            VLog.e(TAG, "connect: " + e);
            bound = false;
        }
        return bound;
    }

    public synchronized void disconnect() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        healthManager = null;
    }

    /** The service's interface, or null while it is not connected. */
    public IHealthManager getHealthManager() {
        return healthManager;
    }

    /**
     * The service's interface; while a binding is under way, waits up to timeoutMs for it to
     * connect (not on the main thread, which delivers the connection). Null when none comes.
     */
    public synchronized IHealthManager awaitHealthManager(long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        long left = timeoutMs;
        while (healthManager == null && bound && left > 0) {
            wait(left);
            left = (end - System.nanoTime()) / 1_000_000L;
        }
        return healthManager;
    }
}
