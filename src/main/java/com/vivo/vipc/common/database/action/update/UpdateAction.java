/*
 * Holds the shared update path for the table-specific update actions. A subclass sets the entity
 * values and where criteria; executeOnCurrentThread turns them into ContentValues and a selection,
 * then calls update on a content provider client for mUri. The number of updated rows is kept in
 * mExecuteResult, which starts at 0 and is what every path returns. A failed update changes
 * nothing in mExecuteResult. Failures go to the callback: a dead provider process or
 * IllegalArgumentException as producer unavailable, other exceptions and link errors as database
 * errors.
 */
package com.vivo.vipc.common.database.action.update;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentValues;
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
 * UA is the concrete action type returned by builder chains, AEBD is its entity builder delegate,
 * and Integer is the row-count result type.
 */
public abstract class UpdateAction<UA extends UpdateAction, AEBD extends DatabaseAction.EntityBuilderDelegate> extends DatabaseAction<UA, AEBD, Integer> {
    private static final String TAG = UpdateAction.class.getSimpleName();

    protected UpdateAction(Context context, Uri uri, int actionId, @Nullable DatabaseActionCallBack actionCallback) {
        super(context, uri, actionId, actionCallback);
        // Starting at 0 means early returns and failed updates report zero rows unless an earlier
        // run stored a count.
        mExecuteResult = 0;
    }

    @Override
    public Integer executeOnCurrentThread(int triggeredReason) {
        LogUtils.d(TAG, "executeOnCurrentThread:" + this);
        // When this check fails no client is acquired and the current result, 0 on a first run, is
        // returned.
        if (!checkProducerAndNotify()) {
            LogUtils.d(TAG, "executeOnCurrentThread: provider doesn't exist");
            return mExecuteResult;
        }
        ContentProviderClient contentProviderClient = null;
        try {
            ContentValues values = buildContentValues();
            // A null or empty ContentValues skips the provider call, so an update with no columns
            // is never sent.
            if (values != null && values.size() != 0) {
                // An unstable client is used so that the provider process dying during the call is
                // raised as DeadObjectException instead of taking down this process.
                contentProviderClient = mContext.getContentResolver().acquireUnstableContentProviderClient(mUri);
                // A non-empty raw where clause set on the action replaces the subclass-built exact
                // filter completely.
                String where = TextUtils.isEmpty(mOverrideRawWhereClause) ? buildExactlyWhere() : mOverrideRawWhereClause;
                mExecuteResult = contentProviderClient.update(mUri, values, where, selectionArgsFor(where));
            } else {
                LogUtils.d(TAG, "executeOnCurrentThread: values is invalid");
                return mExecuteResult;
            }
        } catch (DeadObjectException e) {
            LogUtils.e(TAG, "executeOnCurrentThread: DeadObjectException=" + e);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onProducerUnavailable(1003, mActionId, mTriggeredReason, VipcDbConstants.getProducerPkgNameFromUri(mUri));
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            LogUtils.e(TAG, "executeOnCurrentThread: illegalArgumentException=" + illegalArgumentException);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onProducerUnavailable(1003, mActionId, mTriggeredReason, VipcDbConstants.getProducerPkgNameFromUri(mUri));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "executeOnCurrentThread: exception=" + e);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onDatabaseError(mActionId, mTriggeredReason, e, null);
            }
        } catch (UnsatisfiedLinkError error) {
            LogUtils.e(TAG, "executeOnCurrentThread: error=" + error);
            if (mDatabaseActionCallBack != null) {
                mDatabaseActionCallBack.onDatabaseError(mActionId, mTriggeredReason, null, error);
            }
        } finally {
            // Releasing in finally frees the client on every path after it was acquired, and a
            // failing release is only logged so it cannot replace the result.
            if (contentProviderClient != null) {
                try {
                    contentProviderClient.release();
                } catch (Exception e) {
                    LogUtils.e(TAG, "executeOnCurrentThread: closeUnstableContentProvider:" + e);
                }
            }
        }
        return mExecuteResult;
    }

    /**
     * Subclasses override this with their own codes, 2001 and 2002 in this package.
     */
    @Override
    @SuppressLint("WrongConstant")
    public int getType() {
        // 默认为0，具体实现类重写该方法并返回实际类型。
        return 0;
    }

    @Override
    public String toString() {
        return "UpdateAction{" +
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
