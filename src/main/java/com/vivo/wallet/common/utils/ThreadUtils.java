/*
 * Routes work either to the shared ThreadPool executor or to the main thread through one Handler
 * on the main looper, which also lets callers cancel main-thread posts they made.
 */
package com.vivo.wallet.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.vivo.wallet.common.threadpool.ThreadPool;

public class ThreadUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler()
    {
        return sHandler;
    }

    /**
     *执行在线程池中
     * @param runnable
     */
    public static void execute(@NonNull Runnable runnable)
    {
        ThreadPool.THREADPOOLEXECUTOR.execute(runnable);
    }

    /**
     * 执行到主线程切
     * @param runnable
     */
    public static void executeOnMain(@NonNull Runnable runnable)
    {
        sHandler.post(runnable);
    }

    /**
     * 执行到主线程切
     * @param runnable
     * @param delayTime
     */
    public static void executeOnMain(@NonNull Runnable runnable, long delayTime)
    {
        // The delay is in milliseconds, and the runnable still runs on the main thread.
        sHandler.postDelayed(runnable, delayTime);
    }

    /**
     * 删除runnable
     * @param runnable
     */
    public static void removeCallbacks(Runnable runnable) {
        // Removes only pending posts of this exact runnable instance; a run already started or
        // finished is unaffected.
        sHandler.removeCallbacks(runnable);
    }
}
