/*
 * Turns an asynchronous action into a blocking call with a timeout and retries. doAction calls
 * onAction, which must start work that ends with finish(success). finish stores the result and
 * releases the latch that awaitWithTimeout waits on for up to timeoutMs. A failed or timed-out
 * attempt is retried until maxRetryCount retries have run, each on a new latch and after
 * getRetryDelay's pause.
 */
package com.vivo.health.devices.watch.dependence;

import com.vivo.health.lib.ble.Config;
import com.vivo.health.lib.ble.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbsWaitTask extends AbsTask {

    private static final boolean verbose = false;
    protected CountDownLatch latch = new CountDownLatch(1);
    protected long timeoutMs;
    protected AtomicBoolean result;

    /**
     * Counts retries after the first attempt; the default of zero means a single attempt.
     */
    protected int maxRetryCount;
    protected AtomicInteger retryCount;

    protected boolean timedOut;

    public AbsWaitTask(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        result = new AtomicBoolean(false);
        retryCount = new AtomicInteger(0);
    }

    protected boolean awaitWithTimeout() {
        return awaitLatch(timeoutMs);
    }

    /**
     * On a timeout or an interrupt the stored result is still returned. timedOut is updated only
     * when the wait returns normally.
     */
    protected boolean awaitLatch(long timeout) {
        try {
            boolean r = latch.await(timeout, TimeUnit.MILLISECONDS);
            timedOut = !r;
            if (!r) {
                Log.w("AbsWaitTask", getTaskName() + " await timeout[" + timeout + "]");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result.get();
    }

    public void finish(boolean success) {
        result.set(success);
        latch.countDown();
    }

    protected abstract void onAction();

    @Override
    public final boolean doAction() {
        retryCount.set(0);
        boolean success;
        do {
            if (retryCount.get() > 0) {
                // A used latch is already at zero and would let the next wait return at once, so
                // each retry gets a fresh one before onAction runs.
                latch = new CountDownLatch(1);
                long delay = getRetryDelay(retryCount.get());
                Log.w("AbsWaitTask", getTaskName() + " retry again. retry-count:" + retryCount + "/" + maxRetryCount + "+" + delay);
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            onAction();
            success = awaitWithTimeout();

            if (retryCount.get() > 0 && retryCount.get() <= maxRetryCount && success) {
                Log.d("AbsWaitTask", getTaskName() + " success after retry, retry-count:" + retryCount.get() + "/" + maxRetryCount);
            }
            // With maxRetryCount 2, attempts run at counts 0, 1 and 2, so there are at most three
            // in all.
            retryCount.incrementAndGet();
        } while (retryCount.get() <= maxRetryCount && !success);

        if (!success) {
            android.util.Log.w("AbsWaitTask", "onAction failed. task:" + getTaskName());
        } else {
            if (verbose || Config.debugMode) {
                android.util.Log.v("AbsWaitTask", "onAction success. task:" + getTaskName());
            }
        }
        return success;
    }

    /**
     * Pause before a retry, given the retry number starting at 1; zero skips the sleep.
     */
    protected long getRetryDelay(int count) {
        return 0;
    }


}
