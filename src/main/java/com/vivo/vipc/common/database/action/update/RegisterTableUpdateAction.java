/*
 * Updates the registration row of one module of the calling app on a remote content provider. The
 * filter uses source type, this app's package name and module path. The constructor fixes that
 * filter, and callers add the new column values through beginBuildEntity. Before processing,
 * after() also puts the type and package name into the URI. After the shared update runs,
 * executeOnCurrentThread reports those three values and the row count through onUpdateModuleDone.
 */
package com.vivo.vipc.common.database.action.update;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.common.database.action.untils.RegisterEntityBuilderDelegate;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import com.vivo.vipc.common.database.processor.ActionProcessor;
import com.vivo.vipc.common.utils.BuildInfo;

/**
 * 更新注册表的模块注册信息
 */
public final class RegisterTableUpdateAction extends UpdateAction<RegisterTableUpdateAction, RegisterEntityBuilderDelegate<RegisterTableUpdateAction>> {
    private static final String TAG = RegisterTableUpdateAction.class.getSimpleName();
    private final int mType;
    private final String mPkgName;
    private final String mModulePath;

    protected RegisterTableUpdateAction(@NonNull Context context, @NonNull Uri uri, int actionId, @Nullable DatabaseActionCallBack actionCallback,
                                        int type, @NonNull String modulePath) {
        super(context, uri, actionId, actionCallback);
        mType = type;
        // The package name is not a parameter; it comes from the context through BuildInfo, so
        // this action only targets rows registered under the app that builds it.
        mPkgName = BuildInfo.getPackageName(mContext);
        mModulePath = modulePath;
        // Unlike the notification update, no updated-time column is added here, so the entity
        // holds only what the caller sets.
        beginBuildExactlyWhere()
                .setType(mType)
                .setPkgName(mPkgName)
                .setModulePath(mModulePath)
                .endBuildExactlyWhere();
    }

    public static RegisterTableUpdateAction create(@NonNull Context context, @NonNull Uri uri, int actionId, @Nullable DatabaseActionCallBack actionCallback,
                                                   int type, @NonNull String modulePath) {
        return new RegisterTableUpdateAction(context, uri, actionId, actionCallback, type, modulePath);
    }

    /**
     * Remote consumers read these values from the URI; for example, type 3 appends
     * arg_source_type=3 together with arg_pkg_name. The reassigned mUri is the one the update is
     * sent to.
     */
    @Override
    public ActionProcessor after(ActionProcessor processor) {
        //远程消费者的参数存储在URI
        mUri = mUri.buildUpon()
                .appendQueryParameter("arg_source_type", String.valueOf(mType))
                .appendQueryParameter("arg_pkg_name", mPkgName)
                .build();
        return super.after(processor);
    }

    @Override
    public RegisterEntityBuilderDelegate<RegisterTableUpdateAction> beginBuildEntity() {
        return super.beginBuildEntity();
    }

    @Override
    public RegisterEntityBuilderDelegate<RegisterTableUpdateAction> beginBuildExactlyWhere() {
        return super.beginBuildExactlyWhere();
    }

    /**
     * A new delegate is created per call, bound to this action so chained setters can end by
     * returning it.
     */
    @Override
    protected RegisterEntityBuilderDelegate<RegisterTableUpdateAction> createBuildEntity() {
        return new RegisterEntityBuilderDelegate<>(this);
    }

    @Override
    protected RegisterEntityBuilderDelegate<RegisterTableUpdateAction> createBuildExactlyWhere() {
        return new RegisterEntityBuilderDelegate<>(this);
    }

    @Override
    public Integer executeOnCurrentThread(int triggeredReason) {
        // The callback fires after every run, including the base's early returns, and passes
        // mExecuteResult as the number of updated rows.
        super.executeOnCurrentThread(triggeredReason);
        if (mDatabaseActionCallBack != null) {
            mDatabaseActionCallBack.onUpdateModuleDone(mActionId, mTriggeredReason, mType, mPkgName, mModulePath, mExecuteResult);
        }
        return mExecuteResult;
    }

    @Override
    public int getType() {
        // 2001 tells this action apart from the notification update's 2002.
        return 2001;
    }

    @Override
    public String toString() {
        // The base class logs this string when the update starts, so it includes the type, package
        // and module path.
        return "RegisterTableUpdateAction{" +
                "mType=" + mType +
                ", mPkgName='" + mPkgName + '\'' +
                ", mModulePath='" + mModulePath + '\'' +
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
