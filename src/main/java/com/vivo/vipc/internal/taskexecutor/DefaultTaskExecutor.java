/*
 * Lazily builds one shared holder of three task runners: a Handler on the main looper, a single
 * background thread that runs tasks one at a time in submission order, and a pool that hands each
 * task straight to a thread.
 */
package com.vivo.vipc.internal.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultTaskExecutor implements TaskExecutor {
    /**
     * Returns the current instance of {@code DefaultTaskExecutor}.
     *
     * @return The instance of {@code DefaultTaskExecutor}
     */
    public synchronized static DefaultTaskExecutor getInstance() {
        // Synchronized, so racing first calls still create just one instance.
        if (null == instance) {
            instance = new DefaultTaskExecutor();
        }
        return instance;
    }

    /**
     * The private constructor.
     */
    private DefaultTaskExecutor() {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        // SynchronousQueue stores no tasks, so each execute reuses an idle thread or starts a new
        // one; threads above the one core thread exit after 60 idle seconds.
        threadPoolExecutor = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void executeOnSingleThread(Runnable runnable) {
        singleThreadExecutor.execute(runnable);
    }

    public void executeOnThreadPool(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    private final ExecutorService singleThreadExecutor;
    private final Handler mainHandler;
    private final ExecutorService threadPoolExecutor;
    private static DefaultTaskExecutor instance;
}
