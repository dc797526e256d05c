/*
 * Lazily creates one shared low-priority background HandlerThread and its Handler, and hands the
 * same Handler to every caller until reset tears both down. Creation uses double-checked locking
 * on the class, and the Handler field is volatile so the unlocked fast path sees a fully built
 * instance. After reset, the next getHandler starts a fresh thread with the next index in its
 * name.
 */
package com.vivo.pay.base.common.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 工作线程管理Util类
 *
 */
public class HeavyworkThread {

    /**
     * 线程序号
     */
    private static int threadIndex = 0;
    /**
     * Handler执行线程
     */
    private static HandlerThread handlerThread = null;
    /**
     * 全局工作Handler
     */
    private static volatile Handler handler = null;

    /**
     * M#获取全局单例Handler
     * @return Handler
     */
    public static Handler getHandler() {

        Logger.i("HeavyworkThread", "HeavyworkThread-->getHandler");
        // Fast path without locking. The synchronized block is reached only while no handler
        // exists.
        if (null != handler) {
            return handler;
        }
        synchronized (HeavyworkThread.class) {
            if (null == handlerThread) {
                String threadName = "HeavyworkThread" + threadIndex;
                handlerThread = new HandlerThread(threadName);
                Logger.i("HeavyworkThread", "create HeavyworkThread = " + threadName);
                handlerThread.setPriority(Thread.MIN_PRIORITY);
                handlerThread.start();
                // Incremented after each new thread, so thread names run HeavyworkThread0,
                // HeavyworkThread1 and so on across resets.
                threadIndex++;
            }
            if (null == handler) { //二次检测
                handler = new Handler(handlerThread.getLooper());
                Logger.i("HeavyworkThread", "HeavyworkThread-->getHandler-->sHandler = " + handler.hashCode());
            }

        }
        return handler;
    }

    /**
     * M#重置
     */
    public static void reset() {
        synchronized (HeavyworkThread.class) {
            if (null != handler) {
                Logger.i("HeavyworkThread", "HeavyworkThread-->reset : " + handler.hashCode());
                // Drops all pending work before quitting, so queued tasks are discarded rather
                // than run.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (null != handlerThread) {
                Logger.i("HeavyworkThread", "HeavyworkThread-->reset : " + handlerThread.getName());
                handlerThread.quit();
                handlerThread = null;
            }
        }
    }
}
