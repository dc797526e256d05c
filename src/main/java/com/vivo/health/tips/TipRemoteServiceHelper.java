/*
 * Keeps a single process-wide binding to the assistant's TipService and hands its binder interface
 * to TipHelper. checkAndBindService starts a bind only when no connection is recorded; the binder
 * becomes available later, when the system calls onServiceConnected. The disconnect and
 * binding-died callbacks clear both static fields, so the next check binds again. All public
 * methods are synchronized on the class, and the fields are volatile because the callbacks write
 * them outside those locks.
 */
package com.vivo.health.tips;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.assistant.compat.tip.ITipServiceBinder;
import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.LogUtils;

public class TipRemoteServiceHelper {
    private static final String logTag = TipRemoteServiceHelper.class.getSimpleName();

    /**
     * Set only by onServiceConnected and cleared by the disconnect callbacks; it may be null while
     * a connection exists.
     */
    private static volatile ITipServiceBinder serviceBinder;
    /**
     * Non-null means a bind call succeeded and has not yet been undone by unbindService or a
     * disconnect callback.
     */
    private static volatile ServiceConnection serviceConnection;

    /**
     * Replaces any existing connection with a new one bound to the assistant's TipService using
     * BIND_AUTO_CREATE.
     */
    private static synchronized void bindService2() {
        LogUtils.d(logTag, "bindService");
        if (serviceConnection != null) {
            // Unbinding first keeps at most one recorded connection at a time.
            unbindService();
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                LogUtils.d(logTag, "bindService onServiceConnected");
                serviceBinder = ITipServiceBinder.Stub.asInterface(iBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                LogUtils.d(logTag, "bindService onServiceDisconnected");
                serviceBinder = null;
                serviceConnection = null;
            }

            @Override
            public void onBindingDied(ComponentName name) {
                LogUtils.d(logTag, "bindService onBindingDied");
                serviceBinder = null;
                serviceConnection = null;
            }
        };
        Intent intent = new Intent();
        intent.setClassName("com.vivo.assistant", "com.vivo.assistant.compat.tip.TipService");
        // If bindService returns false, the connection is not recorded, so the next
        // checkAndBindService call tries again.
        if (!CommonInit.INSTANCE.getApplication().bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return;
        }
        serviceConnection = connection;
        LogUtils.i(logTag, "bindService bindService success");
    }

    /**
     * Returns the current binder, binding first if no connection is recorded. Right after a new
     * bind this is usually null, because the binder arrives later through the callback.
     */
    public static synchronized ITipServiceBinder checkAndBindService() {
        LogUtils.i(logTag, "checkAndBindService");
        if (serviceConnection == null) {
            bindService2();//re bind if disconnected
            return serviceBinder;
        } else {
            if (serviceConnection == null) LogUtils.w(logTag, "checkAndBindService binding");
            return serviceBinder;
        }
    }

    /**
     * Returns true only if a recorded connection was unbound. serviceBinder is not cleared here,
     * so isBinded depends only on the callbacks.
     */
    public static synchronized boolean unbindService() {
        LogUtils.d(logTag, "unbindService " + serviceConnection);
        if (serviceConnection != null) {
            CommonInit.INSTANCE.getApplication().unbindService(serviceConnection);
            serviceConnection = null;
            return true;
        }
        return false;
    }

    public static synchronized boolean isBinded() {
        return !(serviceBinder == null);
    }
}
