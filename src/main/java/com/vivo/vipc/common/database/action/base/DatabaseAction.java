package com.vivo.vipc.common.database.action.base;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.vivo.vipc.common.database.api.DatabaseActionCallBack;
import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.common.database.processor.ActionProcessor;
import com.vivo.vipc.internal.crypt.CipherHolder;
import com.vivo.vipc.internal.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One insert, update or delete against a producer's provider. The row's values come from two entity
 * builders (the action's own, filled in its constructor, then the caller's, whose values win) and
 * the rows it touches from the exact-where builder, whose values become the "column=?" conditions.
 *
 * @param <A>    the concrete action
 * @param <AEBD> its builder
 * @param <R>    what executing it yields
 */
public abstract class DatabaseAction<A extends DatabaseAction, AEBD extends DatabaseAction.EntityBuilderDelegate, R> {
    private static final String TAG = "DatabaseAction";

    /** Code given to onProducerUnavailable when no provider answers the action's uri. */
    public static final int CODE_PRODUCER_NOT_EXIST = 1002;

    protected final Context mContext;
    protected Uri mUri;
    protected final DatabaseActionCallBack mDatabaseActionCallBack;
    protected final int mActionId;
    protected int mTriggeredReason;
    protected AEBD mTableEntityBuilder;
    protected AEBD mInternalEntityBuilder;
    protected AEBD mExactlyWhereBuilder;
    protected String mOverrideRawWhereClause;
    protected R mExecuteResult;

    protected DatabaseAction(Context context, Uri uri, int actionId, @Nullable DatabaseActionCallBack databaseActionCallBack) {
        mContext = context;
        mUri = uri;
        mActionId = actionId;
        mDatabaseActionCallBack = databaseActionCallBack;
    }

    /**
     * Collects column values for an action, either as the row it writes or as the row it matches.
     */
    public abstract static class EntityBuilderDelegate<A extends DatabaseAction> {
        protected final A mAction;
        protected final ContentValues mValues = new ContentValues();
        protected boolean mModulePathFuzzyMode;

        protected EntityBuilderDelegate(A action) {
            mAction = action;
        }

        public A endBuildEntity() {
            return mAction;
        }

        public A endBuildExactlyWhere() {
            return mAction;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + mValues;
        }
    }

    /** Replaces the built where clause with this one (values inline, no arguments). */
    protected A overrideRawWhereClause(String whereClause) {
        mOverrideRawWhereClause = whereClause;
        return (A) this;
    }

    protected abstract AEBD createBuildEntity();

    protected abstract AEBD createBuildExactlyWhere();

    /** The kind of action (1001 register insert, 1002 notification insert, ...). */
    public abstract int getType();

    /** Runs the action on the calling thread and returns its result. */
    public abstract R executeOnCurrentThread(int triggeredReason);

    /** Records why the action runs, then runs it on the calling thread. */
    public R execute(int triggeredReason) {
        mTriggeredReason = triggeredReason;
        return executeOnCurrentThread(triggeredReason);
    }

    /** Queues this action on the processor, behind the actions already queued there. */
    public ActionProcessor after(ActionProcessor actionProcessor) {
        actionProcessor.process(this);
        return actionProcessor;
    }

    public AEBD beginBuildEntity() {
        if (mTableEntityBuilder == null) {
            mTableEntityBuilder = createBuildEntity();
        }
        return mTableEntityBuilder;
    }

    protected AEBD beginInternalBuildEntity() {
        if (mInternalEntityBuilder == null) {
            mInternalEntityBuilder = createBuildEntity();
        }
        return mInternalEntityBuilder;
    }

    public AEBD beginBuildExactlyWhere() {
        if (mExactlyWhereBuilder == null) {
            mExactlyWhereBuilder = createBuildExactlyWhere();
        }
        return mExactlyWhereBuilder;
    }

    /**
     * The row to write: the action's own values, then the caller's over them. JSON content of a row
     * with an encrypt type (reserved_int2 above 0) is stored encrypted.
     */
    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        if (mInternalEntityBuilder != null) {
            values.putAll(mInternalEntityBuilder.mValues);
        }
        if (mTableEntityBuilder != null) {
            values.putAll(mTableEntityBuilder.mValues);
        }
        Integer encryptType = values.getAsInteger("reserved_int2");
        String content = values.getAsString("nuwa_json_content");
        if (encryptType != null && encryptType > 0 && content != null) {
            values.put("nuwa_json_content", CipherHolder.encrypt(mContext, content));
        }
        return values;
    }

    /**
     * "column=?" for every value of the exact-where builder, joined with AND; a fuzzy module path
     * matches as a prefix. Empty when nothing was set.
     */
    public String buildExactlyWhere() {
        return exactlyWhereClause();
    }

    private String exactlyWhereClause() {
        StringBuilder where = new StringBuilder();
        if (mExactlyWhereBuilder == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : mExactlyWhereBuilder.mValues.valueSet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append(entry.getKey()).append(isFuzzy(entry.getKey()) ? " LIKE ?" : "=?");
        }
        return where.toString();
    }

    private boolean isFuzzy(String column) {
        return mExactlyWhereBuilder.mModulePathFuzzyMode && "module_path".equals(column);
    }

    /**
     * The arguments for the where clause the action runs with: those of the built "column=?" clause
     * when it is that clause, none for a raw override or a clause a subclass builds itself.
     */
    protected String[] selectionArgsFor(String where) {
        if (mExactlyWhereBuilder == null || where == null || !where.equals(exactlyWhereClause())) {
            return null;
        }
        List<String> args = new ArrayList<>();
        for (Map.Entry<String, Object> entry : mExactlyWhereBuilder.mValues.valueSet()) {
            if (entry.getValue() != null) {
                args.add(isFuzzy(entry.getKey()) ? entry.getValue() + "%" : String.valueOf(entry.getValue()));
            }
        }
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    /**
     * False, after telling the callback (code 1002), when no provider answers the action's uri.
     */
    protected boolean checkProducerAndNotify() {
        if (VipcDbConstants.checkProducerExist(mContext, mUri)) {
            return true;
        }
        LogUtils.w(TAG, "checkProducerAndNotify: no provider for " + mUri);
        if (mDatabaseActionCallBack != null) {
            mDatabaseActionCallBack.onProducerUnavailable(CODE_PRODUCER_NOT_EXIST, mActionId, mTriggeredReason,
                    VipcDbConstants.getProducerPkgNameFromUri(mUri));
        }
        return false;
    }
}
