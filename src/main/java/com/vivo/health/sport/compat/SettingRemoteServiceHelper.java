/*
 * Keeps one process-wide binding to a settings service hosted by another app and caches the
 * ISettingServiceBinder it yields. checkAndBindService starts a bind only when no connection is
 * held and returns the cached interface, which stays null until onServiceConnected runs, because
 * binding completes asynchronously. The connection and interface live in static volatile fields;
 * the four static methods are synchronized on the class, while the connection callbacks write
 * settingService directly.
 */
package com.vivo.health.sport.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.assistant.compat.setting.ISettingServiceBinder;
import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.LogUtils;

public class SettingRemoteServiceHelper {
    private static final String TAG = SettingRemoteServiceHelper.class.getSimpleName();
    private static volatile ISettingServiceBinder settingService;
    private static volatile ServiceConnection serviceConnection;

    private static synchronized void bindSettingService() {
        LogUtils.d(TAG, "bindService");
        // An existing connection is released first, so at most one binding is held at a time.
        if (serviceConnection != null){
            unbindService();
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                LogUtils.d(TAG, "bindService onServiceConnected");
                settingService = ISettingServiceBinder.Stub.asInterface(iBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                LogUtils.d(TAG, "bindService onServiceDisconnected");
                settingService = null;
                // The identity check keeps a callback from an older, replaced connection from
                // unbinding the current one.
                if (serviceConnection == this) unbindService();
            }

            @Override
            public void onBindingDied(ComponentName name) {
                LogUtils.d(TAG, "bindService onBindingDied");
                settingService = null;
                if (serviceConnection == this) unbindService();
            }
        };
        Intent intent = new Intent();
        intent.setClassName("com.vivo.assistant", "com.vivo.assistant.compat.setting.SettingService");
        boolean bindSuccess = CommonInit.INSTANCE.getApplication().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // On failure the connection is not stored, so the next checkAndBindService tries to bind
        // again.
        if (!bindSuccess){
            return;
        }
        serviceConnection = connection;
        LogUtils.i(TAG, "bindService success");
    }

    public static synchronized ISettingServiceBinder checkAndBindService() {
        LogUtils.i(TAG, "checkAndBindService");
        if (serviceConnection == null) {
            bindSettingService();
        } else {
            if (serviceConnection == null) {
                LogUtils.w(TAG, "checkAndBindService".concat(" binding"));
            }
        }
        return settingService;
    }

    /**
     * 解绑service
     */
    public static synchronized boolean unbindService() {
        LogUtils.d(TAG, "unbindService " + serviceConnection);
        // Returns true only when a held connection was released; both fields are cleared, so the
        // next check rebinds.
        if (serviceConnection != null){
            CommonInit.INSTANCE.getApplication().unbindService(serviceConnection);
            serviceConnection = null;
            settingService = null;
            return true;
        }else {
            return false;
        }
    }

    /**
     * 判断service有没有正常建立
     */
    public static synchronized boolean isBinded() {
        // True only between onServiceConnected and a disconnect, a binding death or an unbind.
        return settingService != null;
    }

}
