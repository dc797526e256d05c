/*
 * Posts work either to the Android main thread or to one shared background thread that starts when
 * the class loads, and lets callers cancel posted work or ask which of the two threads they are
 * on. The background thread is a HandlerThread whose looper backs sWorkerHandler, so every worker
 * task runs on it one at a time, in posting order. The nested Runnable wraps a task with a name,
 * logs it and renames the background thread it runs on. It also catches anything the task throws,
 * so the exception never reaches the looper. A null task is logged and dropped instead of posted.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

public class ThreadUtilsEx {
    public static Handler sUiHandler = new Handler(Looper.getMainLooper());
    public static Handler sWorkerHandler = null;

    static {
        // start() must come before getLooper(): on a thread that is not alive getLooper returns
        // null, and once the thread is started it waits until the looper is ready.
        HandlerThread workerThread = new HandlerThread("netWork_sdk");
        workerThread.start();
        sWorkerHandler = new Handler(workerThread.getLooper());
    }

    public static void enqueueUi(Runnable runnable) {
        if (runnable != null && null != sUiHandler) {
            sUiHandler.post(runnable);
        } else {
            LogUtils.e("ThreadUtilsEx", "runnable or sUiHandler is null");
        }
    }

    /**
     * The delay is counted from now, so 500 runs the task about half a second later on the main
     * thread, after any work already queued for that time.
     */
    public static void enqueueUiDelay(Runnable runnable, long delayMillis) {
        if (runnable != null && null != sUiHandler) {
            sUiHandler.postDelayed(runnable, delayMillis);
        } else {
            LogUtils.e("ThreadUtilsEx", "runnable or sUiHandler is null");
        }

    }

    public static void enqueueWorker(Runnable runnable) {
        if (runnable != null && sWorkerHandler != null) {
            sWorkerHandler.post(runnable);
        } else {
            LogUtils.e("ThreadUtilsEx", "runnable or sWorkerHandler is null");
        }
    }
    public static void enqueueWorkerDelay(Runnable runnable, long delayMillis) {
        if (runnable != null && null != sWorkerHandler) {
            sWorkerHandler.postDelayed(runnable, delayMillis);
        } else {
            LogUtils.e("ThreadUtilsEx", "runnable or sWorkerHandler is null");
        }

    }

    /**
     * Only builds the wrapper and does not post it; pass the result to one of the enqueue methods.
     */
    public static Runnable getRunnable(String name, java.lang.Runnable runnable) {
        return new Runnable(name, runnable);
    }

    public static boolean runningOnUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Compares loopers, so this is true only inside the single background thread created above.
     */
    public static boolean runningOnWorkerThread() {
        return sWorkerHandler != null && sWorkerHandler.getLooper() == Looper.myLooper();
    }

    public static Looper getWorkThreadLoop() {
        if (sWorkerHandler != null) {
            return sWorkerHandler.getLooper();
        }
        return null;
    }

    /**
     * removeCallbacks matches by object identity, so pass the same wrapper instance that was
     * posted; a second wrapper around the same task removes nothing.
     */
    public static void removeWorkerCallbacks(Runnable runnable) {
        if (runnable != null && sWorkerHandler != null) {
            sWorkerHandler.removeCallbacks(runnable);
        } else {
            LogUtils.e("ThreadUtilsEx", "runnable or sWorkerHandler is null");
        }
    }

    public static void removeUiCallbacks(Runnable runnable) {
        if (runnable != null && sUiHandler != null) {
            sUiHandler.removeCallbacks(runnable);
        } else {
            LogUtils.e("ThreadUtilsEx", "runnable or sUiHandler is null");
        }
    }

    /**
     * Because this class shadows the name Runnable, plain tasks are referred to as
     * java.lang.Runnable throughout the file.
     */
    public static class Runnable implements java.lang.Runnable {
        private static final String TAG = "Runnable";
        public String name;
        public java.lang.Runnable delegate;

        /**
         * The delegate stays null here, so run() only logs and renames the thread unless a
         * delegate is assigned to the public field later.
         */
        public Runnable() {
            name = "netWork_sdk_default_runnable";
        }

        public void setThreadName(String name) {
            // The main thread keeps its name; any other thread, including the worker, takes the
            // new name and keeps it after the task ends.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return;
            }
            Thread.currentThread().setName(name);

        }

        @Override
        final public void run() {
            try {
                LogUtils.i(TAG, "netWork_sdk_" + name + " is running");
                setThreadName("netWork_sdk_" + name);
                if (delegate != null) {
                    delegate.run();
                }
            } catch (Throwable t) {
                LogUtils.e(TAG, t);
            }
        }

        public Runnable(String name, java.lang.Runnable delegate) {
            this.name = name;
            this.delegate = delegate;
        }
    }

}
