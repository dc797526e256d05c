package com.vivo.vipc.common.database.api;

import android.net.Uri;

/**
 * Outcome of the database actions, one method per kind of action plus the two failures.
 */
public interface DatabaseActionCallBack {
    /** The producer's provider is gone or refused the uri; code is 1003. */
    void onProducerUnavailable(int code, int actionId, int triggeredReason, String producerPkgName);

    /** Exactly one of exception and error is set. */
    void onDatabaseError(int actionId, int triggeredReason, Exception exception, Throwable error);

    void onRegisterModuleDone(int actionId, int triggeredReason, int type, String pkgName, String modulePath, Uri result);

    void onUpdateModuleDone(int actionId, int triggeredReason, int type, String pkgName, String modulePath, Integer count);

    void onUnregisterModuleDone(int actionId, int triggeredReason, int type, String pkgName, String modulePath, Integer count);

    void onInsertNotificationDone(int actionId, int triggeredReason, String producerPkgName, String modulePath,
                                  String notificationId, Uri result);

    void onUpdateNotificationDone(int actionId, int triggeredReason, String producerPkgName, String modulePath,
                                  String notificationId, Integer count);

    void onDeleteNotificationDone(int actionId, int triggeredReason, String producerPkgName, String modulePath,
                                  String notificationId, Integer count);
}
