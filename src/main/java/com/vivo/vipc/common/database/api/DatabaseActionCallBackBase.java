/*
 * Default DatabaseActionCallBack that writes one log line per outcome and does nothing else, so a
 * subclass can override only the outcomes it handles. Failures log at warning or error level and
 * completions at debug level. An override that does not call super drops that line.
 */
package com.vivo.vipc.common.database.api;

import android.net.Uri;

import com.vivo.vipc.internal.utils.LogUtils;

/**
 * Logs every outcome under the given tag; subclasses override what they act on.
 */
public class DatabaseActionCallBackBase implements DatabaseActionCallBack {
    /**
     * Prefix for every log line, fixed at construction.
     */
    private final String tag;

    public DatabaseActionCallBackBase(String tag) {
        this.tag = tag;
    }

    @Override
    public void onProducerUnavailable(int code, int actionId, int triggeredReason, String producerPkgName) {
        // Logs the code, action id and producer package; triggeredReason is left out.
        LogUtils.w(tag, "onProducerUnavailable: code=" + code + ", actionId=" + actionId + ", producer=" + producerPkgName);
    }

    @Override
    public void onDatabaseError(int actionId, int triggeredReason, Exception exception, Throwable error) {
        // Both are printed, so the one that was not set appears as null.
        LogUtils.e(tag, "onDatabaseError: actionId=" + actionId + ", exception=" + exception + ", error=" + error);
    }

    @Override
    public void onRegisterModuleDone(int actionId, int triggeredReason, int type, String pkgName, String modulePath, Uri result) {
        // Logs only the action id, module path and result; type, package and reason are left out.
        LogUtils.d(tag, "onRegisterModuleDone: actionId=" + actionId + ", modulePath=" + modulePath + ", result=" + result);
    }

    @Override
    public void onUpdateModuleDone(int actionId, int triggeredReason, int type, String pkgName, String modulePath, Integer count) {
        LogUtils.d(tag, "onUpdateModuleDone: actionId=" + actionId + ", modulePath=" + modulePath + ", count=" + count);
    }

    @Override
    public void onUnregisterModuleDone(int actionId, int triggeredReason, int type, String pkgName, String modulePath, Integer count) {
        LogUtils.d(tag, "onUnregisterModuleDone: actionId=" + actionId + ", modulePath=" + modulePath + ", count=" + count);
    }

    @Override
    public void onInsertNotificationDone(int actionId, int triggeredReason, String producerPkgName, String modulePath,
                                         String notificationId, Uri result) {
        // The notification id and producer package are not logged, so entries for the same module
        // path can be told apart only by action id.
        LogUtils.d(tag, "onInsertNotificationDone: actionId=" + actionId + ", modulePath=" + modulePath + ", result=" + result);
    }

    @Override
    public void onUpdateNotificationDone(int actionId, int triggeredReason, String producerPkgName, String modulePath,
                                         String notificationId, Integer count) {
        // count is a boxed Integer and prints as null when none was given.
        LogUtils.d(tag, "onUpdateNotificationDone: actionId=" + actionId + ", modulePath=" + modulePath + ", count=" + count);
    }

    @Override
    public void onDeleteNotificationDone(int actionId, int triggeredReason, String producerPkgName, String modulePath,
                                         String notificationId, Integer count) {
        LogUtils.d(tag, "onDeleteNotificationDone: actionId=" + actionId + ", modulePath=" + modulePath + ", count=" + count);
    }
}
