/*
 * Builds a single notification row from its constructor arguments and inserts it with the
 * InsertAction steps. The constructor stamps the creation and update times from the current clock
 * and stores the encrypt type in the second reserved integer column. Before processing, after adds
 * the module path to the target Uri as a query parameter. After the insert, executeOnCurrentThread
 * reports the producer, module, notification id and result Uri to the callback.
 */
package com.vivo.vipc.common.database.action.insert;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.common.database.action.untils.NotificationEntityBuilderDelegate;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import com.vivo.vipc.common.database.processor.ActionProcessor;

public final class NotificationTableInsertAction
        extends InsertAction<NotificationTableInsertAction, NotificationEntityBuilderDelegate<NotificationTableInsertAction>> {
    private static final String TAG = "NotificationTableInsertAction";

    /**
     * Kept for the done callback and toString as well as the row, so they report the ids exactly
     * as given here.
     */
    private final String mProducerPkgName;
    private final String mModulePath;
    private final String mNotificationId;
    private final int mEncryptType;

    /**
     * Protected in a final class, so outside the package create is the way to build one; the row
     * is complete once the constructor returns.
     */
    protected NotificationTableInsertAction(@NonNull Context context,
                                         @NonNull Uri uri,
                                         int actionId,
                                         @Nullable DatabaseActionCallBack databaseActionCallBack,
                                         @NonNull String producerPkgName,
                                         @NonNull String modulePath,
                                         @NonNull String notificationId,
                                         @NonNull String nuwaJsonContent,
                                         @Nullable String nuwaDeeplinkContent,
                                         int androidPriority,
                                         long expiredTime,
                                         int encryptType) {
        super(context, uri, actionId, databaseActionCallBack);
        mProducerPkgName = producerPkgName;
        mModulePath = modulePath;
        mNotificationId = notificationId;
        mEncryptType = encryptType;
        // Fills the row in one builder chain; the deeplink may be null, as its annotation allows,
        // and the expired time is stored as passed with no check against the created time.
        beginInternalBuildEntity()
                .setProducerPkgName(mProducerPkgName)
                .setModulePath(mModulePath)
                .setNotificationId(mNotificationId)
                .setNuwaJsonContent(nuwaJsonContent)
                .setDeepLink(nuwaDeeplinkContent)
                .setPriority(androidPriority)
                .setCreatedTime(System.currentTimeMillis())
                .setUpdatedTime(System.currentTimeMillis())
                .setExpiredTime(expiredTime)
                .setReservedInt2(mEncryptType)
                .endBuildEntity();
    }

    /**
     * Passes every argument straight through in the same order; completeProcessor becomes the
     * action's callback.
     */
    public static NotificationTableInsertAction create(@NonNull final Context context,
                                                  @NonNull final Uri uri,
                                                  int actionId,
                                                  @Nullable final DatabaseActionCallBack completeProcessor,
                                                  @NonNull final String producerPkgName,
                                                  @NonNull final String modulePath,
                                                  @NonNull final String notificationId,
                                                  @NonNull final String nuwaContent,
                                                  @Nullable final String nuwaDeeplinkContent,
                                                  final int androidPriority,
                                                  final long expiresTime,
                                                  final int encryptType) {
        return new NotificationTableInsertAction(context, uri, actionId, completeProcessor,
                producerPkgName, modulePath, notificationId, nuwaContent, nuwaDeeplinkContent,
                androidPriority,
                expiresTime,
                encryptType);
    }

    @Override
    public ActionProcessor after(ActionProcessor actionProcessor) {
        mUri = mUri.buildUpon()
                .appendQueryParameter("arg_module_path", mModulePath)
                .build();
        return super.after(actionProcessor);
    }

    /**
     * Narrows the return type to the notification builder, so callers can chain its setters
     * without a cast.
     */
    @Override
    public NotificationEntityBuilderDelegate<NotificationTableInsertAction> beginBuildEntity() {
        return super.beginBuildEntity();
    }

    /**
     * Supplies the builder the base class uses, bound to this action.
     */
    @Override
    protected NotificationEntityBuilderDelegate<NotificationTableInsertAction> createBuildEntity() {
        return new NotificationEntityBuilderDelegate<>(this);
    }

    /**
     * Type code distinct from the base's 0 and from the register insert's 1001.
     */
    @Override
    public int getType() {
        return 1002;
    }

    @Override
    public Uri executeOnCurrentThread(int processorExecuteReason) {
        // The return value is ignored because the base also stores it in mExecuteResult. The done
        // callback then fires on every path, including early returns and failures, so one insert
        // can produce both an error callback and a done callback.
        super.executeOnCurrentThread(processorExecuteReason);
        if (mDatabaseActionCallBack != null) {
            mDatabaseActionCallBack.onInsertNotificationDone(mActionId,
                    mTriggeredReason,mProducerPkgName ,mModulePath, mNotificationId,mExecuteResult);
        }
        return mExecuteResult;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NotificationTableInsertAction{");
        sb.append("mProducerPkgName='").append(mProducerPkgName).append('\'');
        sb.append(", mEncryptType=").append(mEncryptType);
        sb.append(", mModulePath='").append(mModulePath).append('\'');
        sb.append(", mNotificationId='").append(mNotificationId).append('\'');
        sb.append(", mContext=").append(mContext);
        sb.append(", mUri=").append(mUri);
        sb.append(", mDatabaseActionCallBack=").append(mDatabaseActionCallBack);
        sb.append(", mTriggeredReason=").append(mTriggeredReason);
        sb.append(", mActionId=").append(mActionId);
        sb.append(", mTableEntityBuilder=").append(mTableEntityBuilder);
        sb.append(", mExactlyWhereBuilder=").append(mExactlyWhereBuilder);
        sb.append(", mOverrideRawWhereClause='").append(mOverrideRawWhereClause).append('\'');
        sb.append(", mExecuteResult=").append(mExecuteResult);
        sb.append('}');
        return sb.toString();
    }
}
