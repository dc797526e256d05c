package com.vivo.vipc.consumer.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.vipc.internal.livedata.LiveDataMananger;
import com.vivo.vipc.internal.manager.AbstractManager;
import com.vivo.vipc.internal.utils.LogUtils;
import com.vivo.vipc.internal.utils.SomeArgs;

/**
 * The consumer side of the data bus in this process: one worker thread that handles what the
 * observers of producers' tables report. A LiveData change (message 8103) is read back and handed to
 * the LiveData consumers.
 */
public class ConsumerManager extends AbstractManager {
    private static final String TAG = "ConsumerManager";

    /** What an observer posts when a producer's LiveData row changed: arg1 the row uri, arg2 the producer. */
    public static final int MSG_LIVE_DATA_CHANGED = 8103;

    private static volatile ConsumerManager sInstance;

    /** Hears when consumers misuse the bus. */
    public interface ConsumerExceptionHandler {
        /** More fetches are pending than the bus expects (over 1000). */
        void tooHeavyFetch(int pendingCount);
    }

    private final Handler workHandler;
    private final ConsumerExceptionHandler exceptionHandler = new ConsumerExceptionHandler() {
        @Override
        public void tooHeavyFetch(int pendingCount) {
            LogUtils.w(TAG, "too many pending fetches: " + pendingCount);
        }
    };

    private ConsumerManager(Context context) {
        super(context);
        HandlerThread thread = new HandlerThread("vipc-consumer");
        thread.start();
        workHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleWorkMessage(msg);
            }
        };
    }

    /**
     * The process's manager, made on the first call with a context. With a null context it is the
     * existing manager, or null when none was made yet.
     */
    public static ConsumerManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            synchronized (ConsumerManager.class) {
                if (sInstance == null) {
                    sInstance = new ConsumerManager(context);
                }
            }
        }
        return sInstance;
    }

    public Handler getWorkHandler() {
        return workHandler;
    }

    public ConsumerExceptionHandler getConsumerExceptionHandler() {
        return exceptionHandler;
    }

    private void handleWorkMessage(Message msg) {
        SomeArgs args = (SomeArgs) msg.obj;
        try {
            if (msg.what == MSG_LIVE_DATA_CHANGED) {
                LiveDataMananger.getInstance().doLiveDataUriNotify(mContext, (Uri) args.arg1, (String) args.arg2);
            } else {
                // Table changes of other kinds reach ConsumerCallbacks, of which this process has none.
                LogUtils.d(TAG, "handleWorkMessage: no consumer for message " + msg.what);
            }
        } finally {
            if (args != null) {
                args.recycle();
            }
        }
    }
}
