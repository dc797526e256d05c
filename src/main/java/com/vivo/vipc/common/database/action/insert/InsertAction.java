/*
 * Inserts one row through a content provider on the calling thread and reports the outcome through
 * an optional callback. Subclasses fill the row with the entity builder inherited from
 * DatabaseAction. executeOnCurrentThread turns that row into ContentValues, acquires an unstable
 * provider client for mUri, inserts, and stores the returned row Uri in mExecuteResult. Failures
 * are logged and passed to a callback method rather than thrown.
 */
package com.vivo.vipc.common.database.action.insert;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.DeadObjectException;
import android.support.annotation.Nullable;

import com.vivo.vipc.common.database.action.base.DatabaseAction;
import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.internal.utils.LogUtils;

public abstract class InsertAction<IA extends InsertAction, AEBD extends DatabaseAction.EntityBuilderDelegate>
        extends DatabaseAction<IA, AEBD, Uri> {
    private static final String TAG = "InsertAction";

    protected InsertAction(Context context, Uri uri, int actionId, @Nullable DatabaseActionCallBack databaseActionCallBack) {
        super(context, uri, actionId, databaseActionCallBack);
    }

    /**
     * Final and always throws, so no insert subclass can carry a selection.
     */
    @Override
    protected final IA overrideRawWhereClause(String s) {
        throw new UnsupportedOperationException(
                "insert action doesn't need overrideRawWhereClause clause");
    }

    @Override
    public final AEBD createBuildExactlyWhere() {
        throw new UnsupportedOperationException("insert action doesn't need where clause");
    }

    /**
     * The lint suppression silences the constant check for the returned literal; concrete inserts
     * override this value.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public Uri executeOnCurrentThread(int processorExecuteReason) {
        LogUtils.d(TAG, "executeOnCurrentThread:" + this);
        // When the producer check fails, no client is acquired and mExecuteResult is returned as
        // it stands.
        if (!checkProducerAndNotify()) {
            LogUtils.d(TAG, "executeOnCurrentThread: provider doesn't exist");
            return mExecuteResult;
        }
        ContentProviderClient contentProviderClient = null;
        try {
            ContentValues entity = buildContentValues();
            // A null or empty row skips the provider call; finally still runs but has no client to
            // release.
            if (entity == null || entity.size() == 0) {
                LogUtils.d(TAG, "executeOnCurrentThread: values is invalid");
                return mExecuteResult;
            }

            // An unstable client lets a crash of the provider process surface here as
            // DeadObjectException instead of also killing the caller.
            contentProviderClient = mContext.getContentResolver().acquireUnstableContentProviderClient(mUri);
            // mExecuteResult is overwritten only when insert returns normally, so any exception
            // leaves its earlier value.
            mExecuteResult = contentProviderClient.insert(mUri, entity);

        } catch (DeadObjectException deadObjectException) {
            LogUtils.e(TAG, "executeOnCurrentThread: DeadObjectException=" + deadObjectException);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onProducerUnavailable(1003, mActionId,mTriggeredReason,
                        VipcDbConstants.getProducerPkgNameFromUri(mUri));
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            LogUtils.e(TAG, "executeOnCurrentThread: illegalArgumentException=" + illegalArgumentException);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onProducerUnavailable(1003, mActionId,mTriggeredReason,
                        VipcDbConstants.getProducerPkgNameFromUri(mUri));
            }
        } catch (Exception exception) {
            LogUtils.e(TAG, "executeOnCurrentThread: exception=" + exception);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onDatabaseError(mActionId,mTriggeredReason, exception, null);
            }
        } catch (UnsatisfiedLinkError e) {
            LogUtils.e(TAG, "executeOnCurrentThread: error=" + e);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onDatabaseError(mActionId,mTriggeredReason,  null, e);
            }
        } finally {
            if (contentProviderClient != null) {
                // A failing release is only logged, so it cannot replace the result or escape the
                // method.
                try {
                    contentProviderClient.release();
                } catch (Exception o) {
                    LogUtils.e(TAG, "executeOnCurrentThread: closeUnstableContentProvider:" + o);
                }
            }
        }
        LogUtils.d(TAG, "executeOnCurrentThread: result=" + mExecuteResult);
        return mExecuteResult;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("InsertAction{");
        sb.append("mContext=").append(mContext);
        sb.append(", mUri=").append(mUri);
        sb.append(", mDatabaseActionCallBack=").append(mDatabaseActionCallBack);
        sb.append(", mActionId=").append(mActionId);
        sb.append(", mTableEntityBuilder=").append(mTableEntityBuilder);
        sb.append(", mExactlyWhereBuilder=").append(mExactlyWhereBuilder);
        sb.append(", mOverrideRawWhereClause='").append(mOverrideRawWhereClause).append('\'');
        sb.append(", mExecuteResult=").append(mExecuteResult);
        sb.append('}');
        return sb.toString();
    }


}
