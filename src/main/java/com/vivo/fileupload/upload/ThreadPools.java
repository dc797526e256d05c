/*
 * Holds three shared executors that are built once when the class loads. Only the cached pool is
 * reachable through execute, which silently drops the task once that pool is shut down or
 * terminated.
 */
package com.vivo.fileupload.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {

    private static final ExecutorService cachedExecutor;
    public final static ExecutorService boundedExecutor;
    public final static ExecutorService singleExecutor;

    static {
        int CORE_POOL_SIZE = 5;
        int MAXIMUM_POOL_SIZE = 10;
        int KEEP_ALIVE_TIME = 1;
        // At most ten tasks can wait here; once ten threads are busy and the queue is full, the
        // executor's default policy rejects any further submission.
        LinkedBlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(
                10);

        boundedExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                poolWorkQueue) {
            {
                // Core threads also exit after one idle second.
                allowCoreThreadTimeOut(true);
            }
        };
        singleExecutor = Executors.newSingleThreadExecutor();
        cachedExecutor = Executors.newCachedThreadPool();
    }

    public static void execute(Runnable task) {
        if (cachedExecutor.isTerminated() || cachedExecutor.isShutdown()) {
        } else {
            cachedExecutor.submit(task);
        }
    }
}
