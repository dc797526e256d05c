/*
 * Hands out one shared Executor that runs tasks on the Android main thread by posting them to a
 * Handler bound to the main Looper. A lazily created singleton, stored with compare-and-set, holds
 * that executor, and mainThread() is the only public way to reach it.
 */
package com.vivo.vipc.databus.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public class AndroidScheduler {

    private static final AtomicReference<AndroidScheduler> instance = new AtomicReference<AndroidScheduler>();
    private final Executor mainThreadExecutor;

    private AndroidScheduler() {
        this.mainThreadExecutor = new MainThreadExecutor();
    }

    /**
     * Racing callers may each build an instance, but compareAndSet stores only the first. Any
     * loser loops, reads the stored one and returns it.
     */
    private static AndroidScheduler getInstance() {
        while (true) {
            AndroidScheduler current = instance.get();
            if (current != null) {
                return current;
            }

            current = new AndroidScheduler();
            if (instance.compareAndSet(null, current)) {
                return current;
            }
        }
    }

    public static Executor mainThread() {
        return getInstance().mainThreadExecutor;
    }

    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override public void execute(Runnable r) {
            handler.post(r);
        }
    }

}
