/*
 * Runs queued work on one shared background thread. The static block starts the HandlerThread and
 * binds a Handler to its looper when the class loads, so post always has a live handler. Runnables
 * run one at a time, in the order they were posted.
 */
package com.vivo.health.speakengine.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class HeavyWorkerThread {
    private static HandlerThread workerThread = new HandlerThread("Favorite-HeavyWorkerThread");
    private static Handler workerHandler;

    public static class InstanceHolder {
        private static HeavyWorkerThread instance = new HeavyWorkerThread();
    }

    public static HeavyWorkerThread getInstance() {
        return InstanceHolder.instance;
    }

    private HeavyWorkerThread() {
    }

    public void post(Runnable runnable) {
        workerHandler.post(runnable);
    }

    static {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }
}
