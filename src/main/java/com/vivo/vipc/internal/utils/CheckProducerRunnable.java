package com.vivo.vipc.internal.utils;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.vivo.vipc.common.database.constants.VipcDbConstants;

/**
 * A @CheckProducerRunnable checks whether the provider of a producer exists and reports the
 * producer state to the given handler. When the producer is absent it retries in an exponential
 * time-scale until the maximum number of retries is reached, then reports the failure.
 *
 * <p>Through invoking start/stop method, SDK can start the checking process or stop the pending
 * retries when it doesn't need them any more.
 */
public class CheckProducerRunnable implements Runnable {
    private static final String TAG = "CheckProducerRunnable";
    private Context mContext;
    private String mProducerPkgName;
    private Handler handler;
    private String mAuthority;
    private ExponentialBackoff backoff;

    private CheckProducerRunnable(Context context, String producerPkgName, Handler
            handler, long maxExponentialMaximum,
            int maximumBackoffs) {
        this.mContext = context;
        this.mProducerPkgName = producerPkgName;
        // For package "com.example" the authority checked is "com.example.vipc".
        this.mAuthority = this.mProducerPkgName + ".vipc";
        this.handler = handler;
        // The backoff reposts this runnable to the handler, so run() executes on the handler's
        // thread.
        this.backoff = ExponentialBackoff.from(this.handler, this,
                maxExponentialMaximum, maximumBackoffs);
    }

    public static CheckProducerRunnable from(@NonNull Context context, @NonNull String
            producerPkgName, @NonNull Handler handler, long exponentialMaximum, int
            maximumBackoffs) {
        return new CheckProducerRunnable(context, producerPkgName, handler, exponentialMaximum,
                maximumBackoffs);
    }

    /**
     * Start to check the state, and retry some time in an exponential time-scale,
     * base on the checking truth.
     */
    public void startCheck() {
        // The first check runs after the backoff's initial delay (5 s from this factory), not
        // immediately.
        LogUtils.d(TAG, "startCheck: for " + mProducerPkgName);
        if (null != backoff) {
            backoff.start();
        }
    }

    /**
     * When SDK don't need to retry any more, it can call this method to stop re-check anything.
     */
    public void stopCheck() {
        LogUtils.d(TAG, "stopCheck: for " + mProducerPkgName);
        if (null != backoff) {
            backoff.stop();
        }
    }

    public void recycle() {
        LogUtils.d(TAG, "recycle");
        if (null != backoff) {
            // Pending posts are removed before the backoff drops its handler, so no queued check
            // runs after the fields below are cleared.
            backoff.stop();
            backoff.recycle();
            backoff = null;
        }

        if (null != mContext) {
            mContext = null;
        }

        if (null != mProducerPkgName) {
            mProducerPkgName = null;
        }

        if (null != mAuthority) {
            mAuthority = null;
        }

        if (null != handler) {
            handler = null;
        }
    }

    @Override
    public void run() {
        // Exactly one outcome per run: report found (10002), schedule another retry, or report
        // exhaustion (10001) and stop.
        if (VipcDbConstants.checkProviderExist(mContext, mAuthority)) {
            LogUtils.d(TAG, "run: producer exist for " + mProducerPkgName);
            SomeArgs args = SomeArgs.obtain();
            args.argi1 = 1002;
            args.arg1 = mProducerPkgName;
            handler.obtainMessage(10002, args).sendToTarget();
        } else if (null != backoff && backoff.isInRange()) {
            // tell backoff that check fail (for every check), indeed the backoff will cancel all
            // callback to retry with a exponential time-scale.
            LogUtils.d(TAG, "run: producer not exist and retry for " + mProducerPkgName);
            backoff.notifyFailed();
        } else {
            // tell SDK that following checking has nothing to do!
            if (null == handler) {
                LogUtils.e(TAG, "unexpected state, maybe we're already recycled");
                return;
            }
            LogUtils.d(TAG, "run: producer not exist and retry max failed " + mProducerPkgName);
            SomeArgs args = SomeArgs.obtain();
            args.argi1 = 1002;
            args.argi2 = -2;
            args.argi3 = -1;
            args.arg1 = mProducerPkgName;
            handler.obtainMessage(10001, args).sendToTarget();
        }
    }

    @Override
    public String toString() {
        return "CheckProducerRunnable{" +
                "mContext=" + mContext +
                ", mProducerPkgName='" + mProducerPkgName + '\'' +
                ", mAuthority='" + mAuthority + '\'' +
                '}';
    }
}
