/*
 * Registers the calling app's module by inserting one row with its type, package name, version
 * code and name, module path, layout path, wake-up flag, SDK version string and encrypt type. The
 * package and version values come from the Context, not from the caller. Before processing, after
 * adds the source type and package name to the Uri. After the insert, executeOnCurrentThread
 * passes the result Uri to onRegisterModuleDone.
 */
package com.vivo.vipc.common.database.action.insert;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.common.database.action.untils.RegisterEntityBuilderDelegate;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import com.vivo.vipc.common.database.processor.ActionProcessor;
import com.vivo.vipc.common.utils.BuildInfo;

public final class RegisterTableInsertAction
        extends InsertAction<RegisterTableInsertAction, RegisterEntityBuilderDelegate<RegisterTableInsertAction>> {
    private static final String TAG = "RegisterTableInsertAction";

    /**
     * Written to the row and also sent as the arg_source_type query parameter.
     */
    private final int mType;
    private final String mPkgName;
    private final String mModulePath;
    /**
     * Stored in reserved integer column 2 and shown in toString; it is not added to the Uri.
     */
    private final int mEncryptType;

    protected RegisterTableInsertAction(@NonNull Context context,
                              @NonNull Uri uri,
                              int actionId,
                              @Nullable DatabaseActionCallBack databaseActionCallBack,
                              int type,
                              @NonNull String modulePath,
                              @NonNull String nuwaLayoutPath,
                              final int wakeUpFlag,
                              int encryptType) {
        super(context, uri, actionId, databaseActionCallBack);
        mType = type;
        // Read after super so that mContext is already set; this is the app's own package, which
        // callers cannot choose.
        mPkgName = BuildInfo.getPackageName(mContext);
        mModulePath = modulePath;
        mEncryptType = encryptType;
        beginInternalBuildEntity()
                .setType(mType)
                .setPkgName(mPkgName)
                .setVersionCode(BuildInfo.getPackageVersionCode(mContext))
                .setVersionName(BuildInfo.getPackageVersionName(mContext))
                .setModulePath(mModulePath)
                .setWakeUpFlag(1)
                .setNuwaLayoutPath(nuwaLayoutPath)
                .setWakeUpFlag(wakeUpFlag)
                .setSdkVersion("2.0.0.2")
                .setReservedInt2(mEncryptType)
                .endBuildEntity();
    }

    /**
     * Passes straight through to the constructor; nuwaLayoutPath may be null here.
     */
    public static RegisterTableInsertAction create(@NonNull final Context context,
                                   @NonNull final Uri uri,
                                   int actionId,
                                   @Nullable final DatabaseActionCallBack completeProcessor,
                                   final int type,
                                   @NonNull final String modulePath,
                                   @Nullable final String nuwaLayoutPath,
                                   final int wakeUpFlag,
                                   final int encryptType) {
        return new RegisterTableInsertAction(context, uri, actionId, completeProcessor, type,
                modulePath, nuwaLayoutPath,wakeUpFlag, encryptType);
    }

    @Override
    public ActionProcessor after(ActionProcessor actionProcessor) {
        mUri = mUri.buildUpon()
                .appendQueryParameter("arg_source_type", String.valueOf(mType))
                .appendQueryParameter("arg_pkg_name", mPkgName)
                .build();
        return super.after(actionProcessor);
    }

    /**
     * Narrows the return type to the register builder, so callers can chain its setters without a
     * cast.
     */
    @Override
    public RegisterEntityBuilderDelegate<RegisterTableInsertAction> beginBuildEntity() {
        return super.beginBuildEntity();
    }

    @Override
    protected RegisterEntityBuilderDelegate<RegisterTableInsertAction> createBuildEntity() {
        // Supplies the builder the base class uses, bound to this action.
        return new RegisterEntityBuilderDelegate<>(this);
    }

    /**
     * Distinct from the base's 0 and from the notification insert's 1002.
     */
    @Override
    public int getType() {
        return 1001;
    }

    @Override
    public Uri executeOnCurrentThread(int processorExecuteReason) {
        // The result is read from mExecuteResult. The done callback fires even after a failure and
        // carries the type and package name fixed at construction.
        super.executeOnCurrentThread(processorExecuteReason);
        if (mDatabaseActionCallBack != null) {
            mDatabaseActionCallBack.onRegisterModuleDone(mActionId, mTriggeredReason,mType, mPkgName, mModulePath, mExecuteResult);
        }
        return mExecuteResult;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RegisterTableInsertAction{");
        sb.append("mType=").append(mType);
        sb.append("mEncryptType=").append(mEncryptType);
        sb.append(", mPkgName='").append(mPkgName).append('\'');
        sb.append(", mModulePath='").append(mModulePath).append('\'');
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
