/*
 * Runs background work on one shared low-priority HandlerThread that starts when the class is
 * first loaded. post and postDelayed queue runnables on it in order, and getHandler exposes the
 * same handler for callers that need it directly.
 */
package com.vivo.framework.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public final class AsyncHandler {

    private static final HandlerThread handlerThread = new HandlerThread("AsyncHandler");
    private static final Handler handler;

    static {
        handlerThread.start();
        // The priority is applied after start, on the already running thread.
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The base Handler's handleMessage does nothing, so plain messages are ignored
                // here; posted runnables still run because they bypass handleMessage.
                super.handleMessage(msg);
            }
        };
    }


    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable r) {
        handler.post(r);
    }

    public static void postDelayed(Runnable r, int delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    private AsyncHandler() {
    }
}
