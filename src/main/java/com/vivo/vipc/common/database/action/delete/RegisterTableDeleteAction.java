/*
 * Removes registration rows matching one source type, a package name and a module path, and
 * reports the count through onUnregisterModuleDone. The package name is not a parameter; it comes
 * from BuildInfo for the context. Type, package and module path feed the where builder at
 * construction. after() repeats the type and package as URI query parameters, and execution runs
 * the shared delete and then the callback.
 */
package com.vivo.vipc.common.database.action.delete;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.common.database.action.untils.RegisterEntityBuilderDelegate;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import com.vivo.vipc.common.database.processor.ActionProcessor;
import com.vivo.vipc.common.utils.BuildInfo;

/**
 * 从注册表删除注册数据，里面包含module
 */
public final class RegisterTableDeleteAction
        extends DeleteAction<RegisterTableDeleteAction, RegisterEntityBuilderDelegate<RegisterTableDeleteAction>> {

    private static final String TAG = "RegisterTableDeleteAction";

    private final int mType;
    /**
     * The package name is read in the constructor rather than supplied, so every delete from this
     * class filters on whatever BuildInfo returns for the context.
     */
    private final String mPkgName;
    private final String mModulePath;

    protected RegisterTableDeleteAction(
            @NonNull Context applicationContext,
            @NonNull Uri uri,
            int actionId,
            @Nullable DatabaseActionCallBack databaseActionCallBack,
            int type,
            @Nullable String modulePath,
            boolean isModulePathFuzzyMode
    ) {
        super(applicationContext, uri, actionId, databaseActionCallBack);
        this.mType = type;
        // mContext is usable here only because the super constructor has already set it, so this
        // line must stay after the call to super.
        this.mPkgName = BuildInfo.getPackageName(mContext);
        this.mModulePath = modulePath;
        // The fuzzy flag goes only to the builder, and RegisterEntityBuilderDelegate decides how
        // it changes module-path matching.
        beginBuildExactlyWhere()
                .setType(mType)
                .setPkgName(mPkgName)
                .setModulePath(mModulePath)
                .setIsModulePathFuzzyMode(isModulePathFuzzyMode)
                .endBuildExactlyWhere();
    }


    public static RegisterTableDeleteAction create(@NonNull Context applicationContext,
                                                   @NonNull Uri uri,
                                                   int actionId,
                                                   @Nullable DatabaseActionCallBack databaseActionCallBack,
                                                   int type,
                                                   @Nullable String modulePath,
                                                   boolean isModulePathFuzzyMode
    ) {
        return new RegisterTableDeleteAction(applicationContext, uri, actionId, databaseActionCallBack, type, modulePath, isModulePathFuzzyMode);
    }

    @Override
    public ActionProcessor after(ActionProcessor actionProcessor) {
        // The type is sent as its decimal string, so 2 becomes arg_source_type=2. Unlike the
        // notification delete, the module path is not added to the URI.
        mUri = mUri.buildUpon()
                .appendQueryParameter("arg_source_type", String.valueOf(mType))
                .appendQueryParameter("arg_pkg_name", mPkgName)
                .build();
        return super.after(actionProcessor);
    }


    @Override
    public RegisterEntityBuilderDelegate<RegisterTableDeleteAction> beginBuildExactlyWhere() {
        // This is an unchecked cast. It relies on createBuildExactlyWhere returning a
        // RegisterEntityBuilderDelegate, which is what lets the constructor call setType and
        // setPkgName.
        return (RegisterEntityBuilderDelegate) super.beginBuildExactlyWhere();
    }

    @Override
    protected RegisterEntityBuilderDelegate<RegisterTableDeleteAction> createBuildExactlyWhere() {
        return new RegisterEntityBuilderDelegate<>(this);
    }


    @Override
    public Integer executeOnCurrentThread(int triggeredReason) {
        // The callback fires whether or not the delete ran. The count reported is mExecuteResult,
        // which is 0 for a fresh action whose delete failed or was skipped.
        super.executeOnCurrentThread(triggeredReason);
        if (mDatabaseActionCallBack != null) {
            mDatabaseActionCallBack.onUnregisterModuleDone(mActionId, mTriggeredReason, mType, mPkgName, mModulePath, mExecuteResult);
        }
        return mExecuteResult;
    }


    @Override
    public int getType() {
        return 4001;
    }


    @Override
    public String toString() {
        return "RegisterTableDeleteAction{" +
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
