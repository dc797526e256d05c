package com.vivo.framework.monitor;

import android.os.SystemClock;

import com.vivo.framework.utils.LogUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Measures pool tasks: how long each waited before it ran and how long it ran. Tasks that waited
 * or ran longer than the threshold are logged; totals are kept for the averages.
 */
public class ThreadPoolMonitor {
    private static final String TAG = "ThreadPoolMonitor";
    private static final long SLOW_THRESHOLD_MS = 1000L;
    private static final ThreadPoolMonitor INSTANCE = new ThreadPoolMonitor();

    private final ThreadLocal<Long> runStart = new ThreadLocal<>();
    private final AtomicLong taskCount = new AtomicLong();
    private final AtomicLong totalWaitMs = new AtomicLong();
    private final AtomicLong totalRunMs = new AtomicLong();

    private ThreadPoolMonitor() {
    }

    public static ThreadPoolMonitor getInstance() {
        return INSTANCE;
    }

    /** @return the submit time, to be passed to the start and end records */
    public long recordSubmit() {
        return SystemClock.elapsedRealtime();
    }

    public void recordStart(long submitTime) {
        long now = SystemClock.elapsedRealtime();
        runStart.set(now);
        long waitMs = now - submitTime;
        totalWaitMs.addAndGet(waitMs);
        if (waitMs > SLOW_THRESHOLD_MS) {
            LogUtils.w(TAG, "task waited " + waitMs + " ms on " + Thread.currentThread().getName());
        }
    }

    public void recordEnd(long submitTime) {
        Long start = runStart.get();
        runStart.remove();
        long now = SystemClock.elapsedRealtime();
        long runMs = now - (start != null ? start : submitTime);
        totalRunMs.addAndGet(runMs);
        long count = taskCount.incrementAndGet();
        if (runMs > SLOW_THRESHOLD_MS) {
            LogUtils.w(TAG, "task ran " + runMs + " ms on " + Thread.currentThread().getName()
                    + ", average wait " + totalWaitMs.get() / count + " ms, average run "
                    + totalRunMs.get() / count + " ms");
        }
    }
}
