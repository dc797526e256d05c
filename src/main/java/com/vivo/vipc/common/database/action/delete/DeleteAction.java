/*
 * Deletes rows through the content provider at mUri on the calling thread and returns how many
 * rows the provider reports as deleted. Subclasses fill the where builder in their constructors,
 * override executeOnCurrentThread to send a completion callback after this one runs, and supply
 * their own type code. Failures are never thrown back to the caller. A dead provider or a rejected
 * argument becomes onProducerUnavailable, and any other exception or an UnsatisfiedLinkError
 * becomes onDatabaseError. In every failure case the result keeps whatever value it already holds.
 */
package com.vivo.vipc.common.database.action.delete;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.DeadObjectException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vivo.vipc.common.database.action.base.DatabaseAction;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.internal.utils.LogUtils;

/**
 * 删除操作，只有一个重要的地方，设置删除完整的where语句逻辑
 */
public abstract class DeleteAction<DA extends DeleteAction, AEBD extends DatabaseAction.EntityBuilderDelegate>
        extends DatabaseAction<DA, AEBD, Integer> {

    private static final String TAG = "DeleteAction";

    /**
     * The result starts at 0. No failure path assigns it, so 0 is what a fresh action returns when
     * the producer check fails or the delete throws.
     */
    protected DeleteAction(Context applicationContext, Uri uri, int actionId, @Nullable DatabaseActionCallBack databaseActionCallBack) {
        super(applicationContext, uri, actionId, databaseActionCallBack);
        mExecuteResult = 0;
    }


    /**
     * Always throws, because a delete carries no row values, only a where clause.
     */
    @Override
    public final AEBD createBuildEntity() {
        throw new UnsupportedOperationException("delete action doesn't need entity");
    }

    /**
     * Runs the delete synchronously and returns mExecuteResult. Errors other than
     * UnsatisfiedLinkError are not caught and still propagate.
     */
    @Override
    public Integer executeOnCurrentThread(int triggeredReason) {
        LogUtils.d(TAG, "executeOnCurrentThread:" + this);
        if (checkProducerAndNotify()) {
            ContentProviderClient contentProviderClient = null;
            try {
                // An unstable client is used so that, if the provider's process dies, the failure
                // shows up here as a DeadObjectException instead of also ending the caller's
                // process.
                contentProviderClient = mContext.getContentResolver().acquireUnstableContentProviderClient(mUri);
                // A non-empty raw where clause replaces the built one; null or empty falls back to
                // buildExactlyWhere(), whose values go as selection args.
                String where = TextUtils.isEmpty(mOverrideRawWhereClause) ? buildExactlyWhere() : mOverrideRawWhereClause;
                mExecuteResult = contentProviderClient.delete(mUri, where, selectionArgsFor(where));
            } catch (DeadObjectException exception) {
                LogUtils.e(TAG, "executeOnCurrentThread: DeadObjectException=" + exception);
                if (mDatabaseActionCallBack != null) {
                    mDatabaseActionCallBack.onProducerUnavailable(1003, mActionId, mTriggeredReason, VipcDbConstants.getProducerPkgNameFromUri(mUri));
                }
            } catch (IllegalArgumentException exception) {
                LogUtils.e(TAG, "executeOnCurrentThread: illegalArgumentException=" + exception);
                if (mDatabaseActionCallBack != null) {
                    mDatabaseActionCallBack.onProducerUnavailable(1003, mActionId, mTriggeredReason, VipcDbConstants.getProducerPkgNameFromUri(mUri));
                }
            } catch (Exception exception) {
                LogUtils.e(TAG, "executeOnCurrentThread: exception=" + exception);
                if (mDatabaseActionCallBack != null) {
                    mDatabaseActionCallBack.onDatabaseError(mActionId, mTriggeredReason, exception, null);
                }
            } catch (UnsatisfiedLinkError error) {
                LogUtils.e(TAG, "executeOnCurrentThread: error=" + error);
                if (mDatabaseActionCallBack != null) {
                    mDatabaseActionCallBack.onDatabaseError(mActionId, mTriggeredReason, null, error);
                }
            } finally {
                if (contentProviderClient != null) {
                    // A failing release is only logged, so an exception thrown from finally cannot
                    // discard the result or hide a failure already reported.
                    try {
                        contentProviderClient.release();
                    } catch (Exception exception) {
                        LogUtils.e(TAG, "executeOnCurrentThread: closeUnstableContentProvider:" + exception);
                    }
                }
            }
            LogUtils.d(TAG, "executeOnCurrentThread: result=" + mExecuteResult);
        } else {
            LogUtils.d(TAG, "executeOnCurrentThread: provider doesn't exist");
        }
        return mExecuteResult;
    }

    /**
     * WrongConstant silences lint's check that the returned value belongs to the declared constant
     * set. The concrete subclasses return their own codes instead.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int getType() {
        return 0;
    }

    /**
     * This string is logged at the start of every execution, so it includes the where builder and
     * the raw override that decide which rows go.
     */
    @Override
    public String toString() {
        return "DeleteAction{" +
                "mContext=" + mContext +
                ", mUri=" + mUri +
                ", mDatabaseActionCallBack=" + mDatabaseActionCallBack +
                ", mActionId=" + mActionId +
                ", mTableEntityBuilder=" + mTableEntityBuilder +
                ", mExactlyWhereBuilder=" + mExactlyWhereBuilder +
                ", mOverrideRawWhereClause='" + mOverrideRawWhereClause + '\'' +
                ", mExecuteResult=" + mExecuteResult +
                '}';
    }
}
