package com.vivo.vipc.internal.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * The ExponentialBackoff class is an implementation of a retry strategy that retry some times in
 * an exponential time-scale, the mechanism is abbreviated follows:
 * <br><b>We set a initialized delay X, start to check something with this delay, try some
 * times as following:</b>
 * <br><i>1. delay = X ms.</i>
 * <br><i>2. delay = X * 2 ms.</i>
 * <br><i>3. delay = X * 2^2 ms.</i>
 * <br><i>4. delay = X * 2^3 ms.</i>
 * <br><i>......</i>
 * <br><i>. delay = X * 2^n ms.</i>
 * <br><b>when the retry times reaches the maximum allowed, it is no longer in range</b>
 * <br><b>NOTICES:</b> every exponential delay is capped by the maximum delay, and every retry
 * applies a jitter to desynchronize the checking moment with the following equation,
 * <br><i>backoff time = (Math.random() + 1) / 2 * exponentialDelay</i>
 * <br>so that the real <i>backoff time</i> can be [exponentialDelay / 2, exponentialDelay)
 */
public class ExponentialBackoff {
    private static final String TAG = "ExponentialBackoff";
    /**
     * Default first delay 5000 ms; retries double it, capped by maxDelay.
     */
    private static final long initialBackoff = TimeUnit.SECONDS.toMillis(5);
    private static final long maxBackoff = TimeUnit.MINUTES.toMillis(5);
    private static final long defaultInitialBackoff = initialBackoff;
    /**
     * Cap used by fromForever(): retries there never wait more than 60 minutes.
     */
    public static final long maxForeverBackoff = TimeUnit.MINUTES.toMillis(60);

    private final long initialDelay;
    private final long maxDelay;
    /**
     * Base of the growth: with 2 and an initial delay of 5000 ms, retry n waits about 5000 * 2^n
     * ms.
     */
    private final int multiplier;
    /**
     * Number of retries after the first check; -2 means no limit, and 0 or any other negative
     * value allows none.
     */
    private final int maximumBackoffs;
    private long currentDelay;

    private int retryCounter = 0;
    private Handler handler;
    private Runnable callback;

    public ExponentialBackoff(long initialDelay, long maxDelay, int multiplier, int
            maximumBackoffs, @NonNull Handler handler, @NonNull Runnable callback) {
        this.initialDelay = initialDelay;
        this.maxDelay = maxDelay;
        this.multiplier = multiplier;
        this.handler = handler;
        this.callback = callback;
        this.maximumBackoffs = maximumBackoffs;
    }

    public ExponentialBackoff(long initialDelay, long maxDelay, int multiplier, int
            maximumBackoffs, @NonNull Looper looper, @NonNull Runnable callback) {
        this(initialDelay, maxDelay, multiplier, maximumBackoffs, new Handler(looper), callback);
    }

    public static ExponentialBackoff from(long internalDelay, long maxDelay, int multiplier, int
            maximumBackoffs, @NonNull Handler handler, @NonNull Runnable callback) {
        return new ExponentialBackoff(internalDelay, maxDelay, multiplier, maximumBackoffs,
                handler, callback);
    }

    /**
     * @param handler        the handler the retry tasks are posted to.
     * @param callback       the check task to run.
     * @param maxExponential the maximum delay between two checks.
     * @param maximumBackoffs how many times we try to check.
     */
    public static ExponentialBackoff from(@NonNull Handler handler, @NonNull Runnable callback,
            long maxExponential, int maximumBackoffs) {
        return new ExponentialBackoff(initialBackoff, maxExponential, 2, maximumBackoffs,
                handler, callback);
    }

    /**
     * @param handler  the handler the retry tasks are posted to.
     * @param callback the check task to run.
     */
    public static ExponentialBackoff from(@NonNull Handler handler, @NonNull Runnable callback) {
        // With 10 retries, up to 11 checks run in total: the first plus 10 retries.
        return new ExponentialBackoff(initialBackoff, maxBackoff, 2, 10, handler, callback);
    }

    /**
     * @param looper   the looper of the thread the retry tasks run on.
     * @param callback the check task to run.
     */
    public static ExponentialBackoff from(@NonNull Looper looper, @NonNull Runnable callback) {
        return new ExponentialBackoff(initialBackoff, maxBackoff, 2, 10, looper, callback);
    }

    /**
     * Creates a backoff that retries forever.
     *
     * @param looper   the looper of the thread the retry tasks run on.
     * @param callback the check task to run.
     */
    public static ExponentialBackoff fromForever(@NonNull Looper looper, @NonNull Runnable
            callback) {
        return new ExponentialBackoff(defaultInitialBackoff, maxForeverBackoff, 2, -2, looper,
                callback);
    }

    /**
     * start to apply the first check, this should be triggered up backoff mechanism.
     */
    public void start() {
        // Resets the count so a restarted check gets its full retry budget again.
        retryCounter = 0;
        currentDelay = initialDelay;
        // Any pending post of the callback is removed first, so repeated start() calls leave a
        // single scheduled check.
        handler.removeCallbacks(callback);
        LogUtils.d(TAG, "start: delay=" + currentDelay);
        handler.postDelayed(callback, currentDelay);
    }

    /**
     * just simply stop anything and set state to the start point.
     * this should interrupt the back-off mechanism.
     */
    public void stop() {
        LogUtils.d(TAG, "stop");
        retryCounter = 0;
        handler.removeCallbacks(callback);
    }

    /**
     * notify that current backoff check has failed and prepare to try next exponential backoff
     * retry.
     */
    public void notifyFailed() {
        retryCounter++;
        // Worked numbers with 5000 ms, 2 and a 300000 ms cap: retry 1 gives 10000 ms, retry 6
        // gives 320000 ms which is capped to 300000. In the forever case the double grows past the
        // long range; the cast saturates at Long.MAX_VALUE and the min still caps it.
        long exponentialDelay = Math.min(maxDelay, (long) (initialDelay * Math.pow(multiplier,
                retryCounter)));

        // Math.random() is in [0, 1), so the factor is in [0.5, 1): 10000 ms becomes a delay
        // between 5000 and 9999 ms. The first check after start() is not jittered.
        currentDelay = (long) ((Math.random() + 1.0) / 2.0 * exponentialDelay);
        LogUtils.d(TAG, "notifyFailed: delay=" + currentDelay);

        handler.removeCallbacks(callback);
        handler.postDelayed(callback, currentDelay);
    }

    /**
     * check whether we are in a valid backoff process.
     *
     * @return returns true when we are in a valid backoff process and give a chance to retry,
     * returns false when we are not and just return absent result.
     */
    public boolean isInRange() {
        LogUtils.d(TAG, "isInRange: mRetryCounter=" + retryCounter + ",mMaximumBackoffs=" +
                maximumBackoffs);
        // -2 means retry forever
        boolean flag = (retryCounter < maximumBackoffs || maximumBackoffs == -2);
        LogUtils.d(TAG, "isInRange:" + flag);
        return flag;
    }

    /**
     * Afterwards start(), stop() and notifyFailed() dereference a null handler, so call this only
     * after stop() and never reuse the instance.
     */
    public void recycle() {
        LogUtils.d(TAG, "recycle");
        if (null != callback) {
            callback = null;
        }

        if (null != handler) {
            handler = null;
        }
    }
}
