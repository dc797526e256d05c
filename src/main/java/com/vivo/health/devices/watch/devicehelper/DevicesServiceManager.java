/*
 * Singleton that asks the system to rebind NotificationService, the listener that forwards
 * notifications, when the app holds notification access. startServices checks access first and
 * returns with a warning if it is missing. Otherwise it calls requestRebind, and any exception is
 * logged instead of being passed on to the caller.
 */
package com.vivo.health.devices.watch.devicehelper;

import android.content.ComponentName;
import android.content.Context;
import android.service.notification.NotificationListenerService;

import androidx.core.app.NotificationManagerCompat;

import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.notify.NotificationService;

/**
 * Brings up the phone services a connected watch relies on: the notification listener that
 * forwards notifications to the watch is rebound when the user has granted notification access.
 */
public class DevicesServiceManager {

    private static final String TAG = "DevicesServiceManager";
    /**
     * Double-checked locking: volatile makes the instance written inside the lock visible to
     * threads that read it outside the lock.
     */
    private static volatile DevicesServiceManager instance;

    public static DevicesServiceManager getInstance() {
        if (instance == null) {
            synchronized (DevicesServiceManager.class) {
                if (instance == null) {
                    instance = new DevicesServiceManager();
                }
            }
        }
        return instance;
    }

    public void startServices() {
        Context context = CommonInit.INSTANCE.getApplication();
        // getEnabledListenerPackages lists the packages the user has granted notification access
        // in system settings.
        if (!NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName())) {
            LogUtils.w(TAG, "no notification access");
            return;
        }
        try {
            // Wrapped in try so that an exception from the rebind request is logged and never
            // reaches the caller of startServices.
            NotificationListenerService.requestRebind(new ComponentName(context, NotificationService.class));
            LogUtils.d(TAG, "notification listener rebound");
        } catch (Exception e) {
            LogUtils.e(TAG, "requestRebind", e);
        }
    }
}
