/*
 * Builds and runs an update of one notification row on a remote content provider, addressed by
 * producer package name, module path and notification id. The constructor stamps the entity with
 * the current time and fixes the exact-where criteria from those three identifiers. Callers may
 * add more columns through beginBuildEntity before the action is run. When it runs, after() puts
 * the module path into the URI for the remote side. A URI _id parameter can replace the
 * three-field filter. executeOnCurrentThread runs the shared update and then reports the three
 * identifiers and the row count to the callback.
 */
package com.vivo.vipc.common.database.action.update;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vivo.vipc.common.database.action.untils.NotificationEntityBuilderDelegate;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import com.vivo.vipc.common.database.processor.ActionProcessor;
import com.vivo.vipc.internal.utils.LogUtils;

/**
 * 更新通知表的数据行
 */
public final class NotificationTableUpdateAction extends UpdateAction<NotificationTableUpdateAction, NotificationEntityBuilderDelegate<NotificationTableUpdateAction>> {
    private static final String TAG = NotificationTableUpdateAction.class.getSimpleName();
    /**
     * These three identifiers are used twice: as the exact-where criteria set in the constructor
     * and as the arguments passed back in onUpdateNotificationDone.
     */
    private final String mProducerPkgName;
    private final String mModulePath;
    private final String mNotificationId;

    protected NotificationTableUpdateAction(@NonNull Context context, @NonNull Uri uri, int actionId, @Nullable DatabaseActionCallBack actionCallback,
                                            @NonNull String producerPkgName, @NonNull String modulePath, @NonNull String notificationId) {
        super(context, uri, actionId, actionCallback);
        mProducerPkgName = producerPkgName;
        mModulePath = modulePath;
        mNotificationId = notificationId;
        // Setting the updated time here puts it into the entity before any caller-supplied
        // columns, so the entity starts with this column.
        beginInternalBuildEntity().setUpdatedTime(System.currentTimeMillis()).endBuildEntity();
        // The default filter matches a row only when all three identifiers are equal;
        // buildExactlyWhere can still replace it with an _id filter.
        beginBuildExactlyWhere()
                .setProducerPkgName(mProducerPkgName)
                .setModulePath(mModulePath)
                .setNotificationId(mNotificationId)
                .endBuildExactlyWhere();
    }

    public static NotificationTableUpdateAction create(@NonNull Context context, @NonNull Uri uri, int actionId, @Nullable DatabaseActionCallBack actionCallback,
                                                       @NonNull String producerPkgName, @NonNull String modulePath, @NonNull String notificationId) {
        return new NotificationTableUpdateAction(context, uri, actionId, actionCallback, producerPkgName, modulePath, notificationId);
    }

    /**
     * mUri is reassigned, so the later update call and the producer-name lookup on error both see
     * the URI with arg_module_path appended.
     */
    @Override
    public ActionProcessor after(ActionProcessor processor) {
        //远程消费者的参数存储在URI
        mUri = mUri.buildUpon().appendQueryParameter("arg_module_path", mModulePath).build();
        return super.after(processor);
    }

    @Override
    public NotificationEntityBuilderDelegate<NotificationTableUpdateAction> beginBuildEntity() {
        return super.beginBuildEntity();
    }

    @Override
    public NotificationEntityBuilderDelegate<NotificationTableUpdateAction> beginBuildExactlyWhere() {
        return super.beginBuildExactlyWhere();
    }

    @Override
    public String buildExactlyWhere() {
        // A valid _id query parameter takes priority over the three-field filter; for example
        // _id=" 42 " is trimmed and parsed, giving "_id = 42".
        String id = mUri.getQueryParameter("_id");
        if (!TextUtils.isEmpty(id)) {
            try {
                return "_id = " + Long.parseLong(id.trim());
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "buildExactlyWhere: invalid _id=" + id);
            }
        }
        return super.buildExactlyWhere();
    }

    /**
     * Each call creates a new delegate bound to this action, so the builder setters can return
     * this action.
     */
    @Override
    protected NotificationEntityBuilderDelegate<NotificationTableUpdateAction> createBuildEntity() {
        return new NotificationEntityBuilderDelegate<>(this);
    }

    @Override
    protected NotificationEntityBuilderDelegate<NotificationTableUpdateAction> createBuildExactlyWhere() {
        return new NotificationEntityBuilderDelegate<>(this);
    }

    @Override
    public Integer executeOnCurrentThread(int triggeredReason) {
        // The base update sets mExecuteResult. The callback still runs when the base returned
        // early, for example with no provider or no values, and then reports the value left in
        // mExecuteResult, 0 from construction on a first run.
        super.executeOnCurrentThread(triggeredReason);
        if (mDatabaseActionCallBack != null) {
            mDatabaseActionCallBack.onUpdateNotificationDone(mActionId, mTriggeredReason, mProducerPkgName, mModulePath, mNotificationId, mExecuteResult);
        }
        return mExecuteResult;
    }

    @Override
    public int getType() {
        // 2002 tells this action apart from RegisterTableUpdateAction, which returns 2001.
        return 2002;
    }

    @Override
    public String toString() {
        // Includes both the inherited state and this action's identifiers; the base class logs
        // this string at the start of every execution.
        return "NotificationTableUpdateAction{" +
                "mProducerPkgName='" + mProducerPkgName + '\'' +
                ", mModulePath='" + mModulePath + '\'' +
                ", mNotificationId='" + mNotificationId + '\'' +
                ", mContext=" + mContext +
                ", mUri=" + mUri +
                ", mDatabaseActionCallBack=" + mDatabaseActionCallBack +
                ", mTriggeredReason=" + mTriggeredReason +
                ", mActionId=" + mActionId +
                ", mTableEntityBuilder=" + mTableEntityBuilder +
                ", mExactlyWhereBuilder=" + mExactlyWhereBuilder +
                ", mOverrideRawWhereClause='" + mOverrideRawWhereClause + '\'' +
                ", mExecuteResult=" + mExecuteResult +
                '}';
    }
}
