/*
 * Holds one process-wide executor for the SDK, shared through getInstance; threads are created on
 * demand and numbered in creation order.
 */
package com.vivo.speechsdk.base.thread;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's shared cached pool: threads are made on demand and end after 60 idle seconds. */
public final class DefaultThreadCachePool {
    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * With no core threads and a SynchronousQueue nothing is queued: each task goes to an idle
     * thread or a new one.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), runnable -> {
                Thread thread = new Thread(runnable, "speechsdk-pool-" + COUNT.incrementAndGet());
                // Daemon threads do not keep the JVM alive.
                thread.setDaemon(true);
                return thread;
            });

    private DefaultThreadCachePool() {
    }

    public static ThreadPoolExecutor getInstance() {
        return EXECUTOR;
    }
}
