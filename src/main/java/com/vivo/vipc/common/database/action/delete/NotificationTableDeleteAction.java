/*
 * Deletes notification rows for one producer package and module path, optionally narrowed to a
 * notification id, and reports the count through onDeleteNotificationDone. The where builder is
 * filled in the constructor, so the filter is fixed once the action exists. after() adds the
 * module path to the URI as a query parameter before handing off to the base.
 * executeOnCurrentThread runs the shared delete and then the callback.
 */
package com.vivo.vipc.common.database.action.delete;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.common.database.action.untils.NotificationEntityBuilderDelegate;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import com.vivo.vipc.common.database.processor.ActionProcessor;

public final class NotificationTableDeleteAction
        extends DeleteAction<NotificationTableDeleteAction, NotificationEntityBuilderDelegate<NotificationTableDeleteAction>> {

    private static final String TAG = "NotificationTableDeleteAction";

    /**
     * These three values are kept so the completion callback can echo back exactly the values the
     * where clause was built from.
     */
    private final String mProducerPkgName;
    private final String mModulePath;
    private final String mNotificationId;


    protected NotificationTableDeleteAction(
            @NonNull Context applicationContext,
            @NonNull Uri uri,
            int actionId,
            @Nullable DatabaseActionCallBack databaseActionCallBack,
            @NonNull String producerPkgName,
            @Nullable String modulePath,
            @Nullable String notificationId,
            boolean isModulePathFuzzyMode
    ) {
        super(applicationContext, uri, actionId, databaseActionCallBack);
        this.mProducerPkgName = producerPkgName;
        this.mModulePath = modulePath;
        this.mNotificationId = notificationId;

        // The fuzzy flag is not stored on the action. Only the builder keeps it, and the builder's
        // code decides how the module path is matched.
        beginBuildExactlyWhere()
                .setProducerPkgName(mProducerPkgName)
                .setModulePath(mModulePath)
                .setNotificationId(mNotificationId)
                .setIsModulePathFuzzyMode(isModulePathFuzzyMode)
                .endBuildExactlyWhere();
    }


    /**
     * Passes every argument through unchanged, including the fuzzy-mode flag.
     */
    public static NotificationTableDeleteAction create(
            @NonNull Context applicationContext,
            @NonNull Uri uri,
            int actionId,
            @Nullable DatabaseActionCallBack databaseActionCallBack,
            @NonNull String producerPkgName,
            @NonNull String modulePath,
            @Nullable String notificationId,
            boolean isModulePathFuzzyMode
    ) {
        return new NotificationTableDeleteAction(
                applicationContext, uri, actionId, databaseActionCallBack, producerPkgName, modulePath, notificationId, isModulePathFuzzyMode
        );
    }

    @Override
    public ActionProcessor after(ActionProcessor actionProcessor) {
        // mUri is replaced before the base after() runs, so the base, and any delete on this
        // action that comes later, see the URI with arg_module_path appended.
        mUri = mUri.buildUpon()
                .appendQueryParameter("arg_module_path", mModulePath)
                .build();
        return super.after(actionProcessor);
    }


    @Override
    public NotificationEntityBuilderDelegate<NotificationTableDeleteAction> beginBuildExactlyWhere() {
        // This is an unchecked cast. It holds only because createBuildExactlyWhere returns a
        // NotificationEntityBuilderDelegate, which is what makes the chained setters in the
        // constructor reachable.
        return (NotificationEntityBuilderDelegate) super.beginBuildExactlyWhere();
    }

    @Override
    protected NotificationEntityBuilderDelegate<NotificationTableDeleteAction> createBuildExactlyWhere() {
        return new NotificationEntityBuilderDelegate<>(this);
    }

    @Override
    public Integer executeOnCurrentThread(int triggeredReason) {
        // The base return value can be ignored because the count is also stored in mExecuteResult.
        // The callback fires even when the delete failed or was skipped; for a fresh action the
        // count is then 0.
        super.executeOnCurrentThread(triggeredReason);
        if (mDatabaseActionCallBack != null) {
            mDatabaseActionCallBack.onDeleteNotificationDone(mActionId, mTriggeredReason, mProducerPkgName, mModulePath, mNotificationId, mExecuteResult);
        }
        return mExecuteResult;
    }


    /**
     * This is the code for this action type. The register-table delete returns 4001, and the
     * abstract base returns 0.
     */
    @Override
    public int getType() {
        return 4002;
    }

    @Override
    public String toString() {
        return "NotificationTableDeleteAction{" +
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
