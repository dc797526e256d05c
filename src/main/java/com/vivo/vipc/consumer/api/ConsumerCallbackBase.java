/*
 * Default consumer callback: each full notification event is logged at debug level and then
 * forwarded to a shorter overload that takes only the producer package name plus the entity list
 * or group id. The short overloads are empty, so a subclass overrides only the events it cares
 * about. The action id, action name and provider id reach only the log line.
 */
package com.vivo.vipc.consumer.api;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.common.database.api.DatabaseActionCallBackBase;
import com.vivo.vipc.common.database.entity.NotificationTableEntity;
import com.vivo.vipc.internal.utils.LogUtils;

import java.util.ArrayList;

public class ConsumerCallbackBase extends DatabaseActionCallBackBase implements ConsumerCallback {
    private static final String TAG = "ConsumerCallbackBase";
    
    /**
     * Hands the class log tag to DatabaseActionCallBackBase.
     */
    public ConsumerCallbackBase() {
        super(TAG);
    }
    
    /**
     * Entry point for new notifications; the extra identifiers appear only in the debug log before
     * forwarding.
     */
    @MainThread
    @Override
    public void onNewNotification(int actionId, @NonNull String producerPkgName, @NonNull String actionName,
            @Nullable String providerId, @NonNull ArrayList<NotificationTableEntity> list) {
        LogUtils.d(TAG, "onNewNotification: actionId=" + actionId + ",producerPkgName="
            + producerPkgName + ",modulePath=" + actionName + ",notificationId=" + providerId + ",entities=" + list);
        // Only the producer package and the entities reach the subclass hook.
        onNewNotification(producerPkgName, list);
    }
    
    /**
     * Empty by default, so new notifications are ignored unless a subclass overrides this.
     */
    @MainThread
    public void onNewNotification(@NonNull String producerPkgName, @NonNull ArrayList<NotificationTableEntity> list) {
    }
    
    @Override
    public void onNotificationRemoved(int actionId, @NonNull String producerPkgName, @Nullable String actionName,
            long groupId) {
        LogUtils.d(TAG, "onNotificationRemoved: actionId=" + actionId + ",producerPkgName="
            + producerPkgName + ",modulePath=" + actionName + ",id=" + groupId);
        // Only the producer package and group id are forwarded; the action name may be null and is
        // just logged.
        onNotificationRemoved(producerPkgName, groupId);
    }
    
    /**
     * Empty by default; override to react to removals of a group id.
     */
    @MainThread
    public void onNotificationRemoved(@NonNull String producerPkgName, long groupId) {
    }
    
    @MainThread
    @Override
    public void onNotificationUpdated(int actionId, @NonNull String producerPkgName, @Nullable String actionName,
            @Nullable String providerId, @NonNull ArrayList<NotificationTableEntity> list) {
        LogUtils.d(TAG, "onNotificationUpdated: actionId=" + actionId + ",producerPkgName="
            + producerPkgName + ",modulePath=" + actionName + ",notificationId=" + providerId + ",entities=" + list);
        // Forwards updates in the same trimmed shape as new notifications.
        onNotificationUpdated(producerPkgName, list);
    }
    
    /**
     * Empty by default; override to react to updated entities.
     */
    @MainThread
    public void onNotificationUpdated(@NonNull String producerPkgName,
                                      @NonNull ArrayList<NotificationTableEntity> list) {
    }
    
}
