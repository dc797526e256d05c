/*
 * Tracks one pending LiveData fetch. Each instance takes a unique fetchId from a shared counter
 * and holds the caller's listener. It can also schedule itself on the main handler as a timeout.
 * onGet hands a result to the listener at most once, by taking the listener out under the lock.
 * run posts a timeout result to the consumer, tagged with this fetch's fetchId and cmd.
 */
package com.vivo.vipc.internal.livedata;

import com.vivo.vipc.internal.taskexecutor.DefaultTaskExecutor;
import com.vivo.vipc.internal.utils.LogUtils;
import com.vivo.vipc.livedata.LiveData;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 获取LiveData数据请求,通过fetchId唯一标识该任务
 */
public class LiveDataFetcher implements LiveData.GetListener, Runnable {

    /**
     * fetchId生成器 从1开始，每个新的Fetcher生成之后自增加1
     */
    static final AtomicLong fetchIdGenerator = new AtomicLong(1);

    /**
     * fetch统计器
     */
    public static AtomicLong fetchCounter = new AtomicLong(0);

    private int cmd;

    private String bizId;

    private volatile LiveData.GetListener listener;

    final long fetchId;

    private boolean timeoutPending = false;

    private final long timeoutMillis;

    private BaseLiveDataConsumer consumer;

    public LiveDataFetcher(BaseLiveDataConsumer consumer, String bizId, int cmd, long timeoutMillis, LiveData.GetListener listener) {
        this.cmd = cmd;
        this.bizId = bizId;
        this.listener = listener;
        // getAndIncrement hands out ids in creation order, so the first fetcher gets 1, the next
        // 2, and so on.
        this.fetchId = fetchIdGenerator.getAndIncrement();
        this.consumer = consumer;
        this.timeoutMillis = timeoutMillis;
    }

    public void logBegin() {
        LogUtils.i(TAG, "onBegin():bizId=" + bizId + ",cmd=" + cmd);
    }
    public void startTimeout2() {
        LogUtils.d(TAG, "startTimeout():bizId=" + bizId + ",cmd=" + cmd);

        synchronized (this) {
            // If onGet has already cleared the listener, the result is in and no timeout is
            // scheduled.
            if (listener != null) {
                timeoutPending = true;
                DefaultTaskExecutor.getInstance().getMainHandler().postDelayed(this, timeoutMillis);
            }
        }
    }

    public void cancelTimeout() {
        DefaultTaskExecutor.getInstance().getMainHandler().removeCallbacks(this);
    }

    @Override
    public void onGet(boolean success, LiveData data) {
        LiveData.GetListener l;
        // Reading and clearing the listener under the same lock as startTimeout2 means only the
        // first onGet call delivers; later calls see null and do nothing.
        synchronized (this) {
            l = listener;
            listener = null;
        }
        if (l != null) {
            // The delayed callback is removed only if startTimeout2 actually scheduled one.
            if (timeoutPending) {
                cancelTimeout();
            }
            l.onGet(success, data);
        }
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "timeout happen:bizId=" + bizId + ",cmd=" + cmd);

        // Builds a failed result with error code -6 and a timeout message. It copies fetchId and
        // cmd so the consumer can match it to this request.
        SimpleLiveData st = new SimpleLiveData(null,-6, "time out from producer!");
        st.fetchId = fetchId;
        st.cmd = cmd;
        consumer.postFetchResult(st);
    }

    private static final String TAG = "LiveDataFetcher";
}
