/*
 * Runs posted Runnables one at a time, in post order, on a single background HandlerThread named
 * "secard" that starts when the singleton is first built and is never stopped.
 */
package com.vivo.pay.base.secard.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 后台线程
 */
public class BgThreadUtil {

    private static volatile BgThreadUtil instance = null;

    private BgThreadUtil() {
        handlerThread = new HandlerThread("secard");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    HandlerThread handlerThread = null;
    private Handler handler = null;
    private Handler postHandler = null;


    public static BgThreadUtil get() {
        // Double-checked locking; instance is volatile so other threads only see it after it is
        // fully built.
        if (null == instance) {
            synchronized (BgThreadUtil.class) {
                if (null == instance) {
                    instance = new BgThreadUtil();
                }
            }
        }
        return instance;
    }

    public void post(final Runnable postContext) {
        // handler is set in the constructor, so after get() this check always passes.
        if (handler != null) {
            handler.post(postContext);
        }
    }
}
