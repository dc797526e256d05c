package com.vivo.hiboard.share.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for the share SDK's slow work (decoding and compressing images); posted
 * runnables run on it one at a time.
 */
public final class HeavyWorkerThread {
    private static Handler handler;

    private HeavyWorkerThread() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("ShareSDK-HeavyWorkerThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
