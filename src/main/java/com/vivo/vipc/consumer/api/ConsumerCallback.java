/*
 * Callback for a consumer of a producer's notification table, with one method for each kind of
 * change. Each call carries the action id, the producer package and the module path.
 */
package com.vivo.vipc.consumer.api;

import com.vivo.vipc.common.database.entity.NotificationTableEntity;

import java.util.ArrayList;

/**
 * Hears a producer's notification table change: rows added, updated or removed.
 */
public interface ConsumerCallback {
    void onNewNotification(int actionId, String producerPkgName, String modulePath, String notificationId,
                           ArrayList<NotificationTableEntity> list);

    void onNotificationRemoved(int actionId, String producerPkgName, String modulePath, long id);

    void onNotificationUpdated(int actionId, String producerPkgName, String modulePath, String notificationId,
                               ArrayList<NotificationTableEntity> list);
}
