/*
 * Starts network query threads one at a time and routes their results back to listeners on the
 * main thread. Each query gets an increasing integer token, and a QueryNetThreadRecord stored
 * under that token in mThreads holds the query's state, flags, thread and listener. Starting a
 * query first stops and unregisters the earlier ones. The exception is when the current query is
 * still running with the priority flag; then no new thread is started. The thread posts its
 * outcome to InnerHandler with the token in arg1, and the handler calls the listener and then
 * drops the record, so later or stopped results are ignored.
 */
package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.NetworkConnectivityException;
import com.vivo.upgradelibrary.utils.PrinterHelperUtils;
import com.vivo.upgradelibrary.utils.Singleton;

import java.util.HashMap;
import java.util.Map;

public class QueryNetThreadFactory {
    private static final String TAG = "QueryNetThreadFactory";
    public static final int QUERY_STATE_NONE = -1;
    public static final int QUERY_STATE_RUNNING = 0;
    public static final int QUERY_STATE_STOPPED = 1;
    public static final int QUERY_STATE_REMOVED = 2;
    /**
     * newInstance is how the holder builds the factory, and the constructor in turn creates the
     * main-thread handler.
     */
    private static final Singleton<QueryNetThreadFactory> sSingletonInstance = new Singleton<QueryNetThreadFactory>() {
        @Override
        protected QueryNetThreadFactory newInstance() {
            LogPrinter.print(TAG, "sSingletonInstance", "newInstance");
            return new QueryNetThreadFactory();
        }
    };
    /**
     * Counter behind produceToken. It is pre-incremented, so the first token is 1, and tokens stay
     * clear of NO_TOKEN (-1) as long as the int does not overflow.
     */
    private static int sToken = 0;
    private static int NO_TOKEN = -1;
    /**
     * Token of the last thread started by createQueryThreadInstance. It is not reset when that
     * record is released, so isCurrentThreadHigherPriority also checks that the token is still a
     * key in mThreads.
     */
    private static int sCurToken = NO_TOKEN;
    /**
     * Live records by token. Entries are removed when a result is handled or when
     * stopAllQueryThread visits them, so a missing key means the query is finished, cancelled or
     * was never registered.
     */
    private Map<Integer, QueryNetThreadRecord> mThreads = new HashMap<>();

    /**
     * Bound to the main looper in init, so listener callbacks run on the main thread whichever
     * thread started the query.
     */
    private Handler mHandler = null;

    private QueryNetThreadFactory() {
        init();
    }

    public static QueryNetThreadFactory getFactoryInstance() {
        return sSingletonInstance.getInstance();
    }

    /**
     * Returns null when the module is cleared or when a running priority query blocks the request;
     * otherwise the returned thread has already been started.
     */
    public static QueryNetThread getQueryThreadInstance(
            Context context, String checkUrl, CollectNetRequestParamsManager.RequestType requestType, int flags, OnQueryListener onQueryListener) throws NetworkConnectivityException {
        if (UpgrageModleHelper.isCleared()) {
            return null;
        }
        return sSingletonInstance.getInstance().createQueryThreadInstance(context, checkUrl, requestType, flags, onQueryListener);
    }

    /**
     * Same start path as getQueryThreadInstance, for callers that only need the listener callbacks
     * and not the thread.
     */
    public static void runQueryThread(Context context, String checkUrl, CollectNetRequestParamsManager.RequestType requestType,
                                      int flags, OnQueryListener onQueryListener) throws NetworkConnectivityException {
        if (UpgrageModleHelper.isCleared()) {
            return;
        }
        sSingletonInstance.getInstance().createQueryThreadInstance(context, checkUrl, requestType, flags, onQueryListener);
    }

    /**
     * Stops and unregisters the factory's queries before handing the instance back to the holder,
     * so their later results find no record and reach no listener.
     */
    public static void releaseInstance() {
        sSingletonInstance.getInstance().stopAllQueryThread();
        sSingletonInstance.releaseInstance();
    }

    private void init() {
        mHandler = new InnerHandler(Looper.getMainLooper());
    }

    private QueryNetThread createQueryThreadInstance(Context context, String checkUrl, CollectNetRequestParamsManager.RequestType requestType,
                                                     int flags, OnQueryListener onQueryListener) throws NetworkConnectivityException {
        LogPrinter.print(TAG, "createQueryThreadInstance");
        // A running query with the priority flag wins: the new request is dropped and null
        // returned, and the current query is left untouched.
        if (isCurrentThreadHigherPriority()) {
            return null;
        }

        // Earlier queries are cancelled and their records removed before the new token is issued,
        // so InnerHandler drops their results.
        stopAllQueryThread();

        int token = produceToken();
        QueryNetThread queryNetThread = new QueryNetThread(context, checkUrl, requestType, mHandler, flags, token);
        // The record is registered before start(), so it already exists when the thread posts its
        // result. sCurToken is set only once the thread is running.
        registerQueryThread(token, flags, queryNetThread, onQueryListener);
        queryNetThread.start();
        sCurToken = token;
        return queryNetThread;
    }

    /**
     * True only when the last started token still has a record, that record is RUNNING, and its
     * flags contain the bit tested below. Example: a query started with that bit and not yet
     * answered blocks new requests; once its result is handled the record is gone and the next
     * request proceeds.
     */
    private boolean isCurrentThreadHigherPriority() {
        if (sCurToken != NO_TOKEN && mThreads.containsKey(sCurToken)) {
            QueryNetThreadRecord record = mThreads.get(sCurToken);
            // 当前查询仍在运行且带有高优先级标志
            if (record.state == QUERY_STATE_RUNNING && UpgrageModleHelper.containsFlag(record.flags, 67108864)) {
                return true;
            }
        }

        return false;
    }

    /**
     * For each record whose thread is alive and not already STOPPED, marks it STOPPED and asks the
     * thread to stop. Every visited record then has its thread and listener cleared and is removed
     * from mThreads.
     */
    public void stopAllQueryThread() {
        LogPrinter.print(TAG, "stopAllQueryThread");
        for (Map.Entry<Integer, QueryNetThreadRecord> entry : mThreads.entrySet()) {
            QueryNetThreadRecord queryNetThreadRecord = entry.getValue();
            int token = entry.getKey();
            QueryNetThread queryNetThread = queryNetThreadRecord.obj;
            if (queryNetThread != null && QUERY_STATE_STOPPED != queryNetThreadRecord.state && queryNetThread.isAlive()) {
                queryNetThreadRecord.state = QUERY_STATE_STOPPED;
                queryNetThread.stopQueryThread();
            }

            releaseRecord(token, queryNetThreadRecord);
        }

        PrinterHelperUtils.printMap(mThreads);
    }

    private void unRegisterQueryThread(int token) {
        mThreads.remove(token);
    }

    /**
     * A null thread is ignored, so no record without a thread is stored. New records start in
     * RUNNING.
     */
    private void registerQueryThread(int token, int flags, QueryNetThread queryNetThread, OnQueryListener onQueryListener) {
        if (queryNetThread == null) {
            return;
        }

        QueryNetThreadRecord record = new QueryNetThreadRecord(token, QUERY_STATE_RUNNING, flags, queryNetThread, onQueryListener);
        mThreads.put(token, record);
    }

    private int produceToken() {
        return ++sToken;
    }

    /**
     * Runs after a result is handled. It removes the record, then marks it REMOVED unless it was
     * already STOPPED. Only code still holding the record object sees that state, since the record
     * is no longer in the map.
     */
    private void releaseThread(int token) {
        QueryNetThreadRecord record = mThreads.get(token);
        if (record == null) {
            return;
        }

        releaseRecord(token, record);
        if (record.state != QUERY_STATE_STOPPED) {
            record.state = QUERY_STATE_REMOVED;
        }

        LogPrinter.print(TAG, "releaseThread", record);
    }

    /**
     * Drops the record's references to the thread and listener before unregistering, so a record
     * kept elsewhere no longer points at them.
     */
    private void releaseRecord(int token, QueryNetThreadRecord record) {
        if (record == null) {
            return;
        }
        record.listener = null;
        record.obj = null;
        unRegisterQueryThread(token);
    }

    public interface OnQueryListener {
        void onQueryDoneListener(Object obj, int token);

        void onQueryFailedListener(int token);
    }

    /**
     * Bookkeeping for one query. state takes one of the QUERY_STATE_* values and flags keeps the
     * flags the query was started with.
     */
    public static class QueryNetThreadRecord {
        public int token = -1;
        public int state = QUERY_STATE_NONE;
        public int flags = -1;
        public QueryNetThread obj = null;
        public OnQueryListener listener = null;

        public QueryNetThreadRecord(int mToken, int mState, int mflags, QueryNetThread mObj, OnQueryListener mListener) {
            token = mToken;
            state = mState;
            flags = mflags;
            obj = mObj;
            listener = mListener;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(30);
            sb.append(" token:").append(token);
            sb.append(" state:").append(getStateString(state));
            sb.append(" obj:").append(obj);
            return sb.toString();
        }

        /**
         * Maps a state to its constant's name for logs; any other value yields QUERY_STATE_UNKNOW.
         */
        public static String getStateString(int state) {
            String strState;
            switch (state) {
                case QUERY_STATE_NONE:
                    strState = "QUERY_STATE_NONE";
                    break;
                case QUERY_STATE_RUNNING:
                    strState = "QUERY_STATE_RUNNING";
                    break;
                case QUERY_STATE_STOPPED:
                    strState = "QUERY_STATE_STOPPED";
                    break;
                case QUERY_STATE_REMOVED:
                    strState = "QUERY_STATE_REMOVED";
                    break;
                default:
                    strState = "QUERY_STATE_UNKNOW";
                    break;
            }
            return strState;
        }
    }

    /**
     * Non-static so it can read the enclosing factory's mThreads. It runs on the looper passed in,
     * which init makes the main looper.
     */
    public class InnerHandler extends Handler {
        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogPrinter.print(TAG, "InnerHandler", "handleMessage");
            // The thread reports its token in arg1 and its outcome as a QueryState ordinal in
            // what.
            int token = msg.arg1;
            QueryNetThreadRecord record = mThreads.get(token);
            // isStopped returns true for a missing record and is tested before record.listener is
            // read, so a result for a removed token returns here instead of throwing. Results are
            // also ignored once the module is cleared.
            if (UpgrageModleHelper.isCleared() || isStopped(token) || record.listener == null) {
                return;
            }

            if (msg.what == QueryNetThread.QueryState.FAILED.ordinal()) {
                record.listener.onQueryFailedListener(token);
            } else if (msg.what == QueryNetThread.QueryState.PRASE_DONE.ordinal()) {
                record.listener.onQueryDoneListener(msg.obj, token);
            }
            // Any message that passes the checks releases the record, even one whose what is
            // neither FAILED nor PRASE_DONE, so a token's listener is called at most once.
            releaseThread(token);
        }

        private boolean isStopped(int token) {
            QueryNetThreadRecord rec = mThreads.get(token);
            if (rec == null || rec.state == QUERY_STATE_STOPPED) {
                return true;
            }
            return false;
        }
    }
}
