/*
 * Holds one executor for background network work, built once when the class loads; each call to
 * getInstance returns the same pool.
 */
package com.vivo.aisdk.net.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The network layer's worker pool: four threads that end after 30 idle seconds. */
public final class LocalThreadPool {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ThreadPoolExecutor POOL;

    static {
        // The queue has no bound, so a fifth concurrent task waits rather than adding a thread.
        // Threads are daemons named ai-net-1, ai-net-2 and so on.
        POOL = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread thread = new Thread(r, "ai-net-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        // Lets the core threads exit too, so an idle pool holds no threads.
        POOL.allowCoreThreadTimeOut(true);
    }

    private LocalThreadPool() {
    }

    public static ExecutorService getInstance() {
        return POOL;
    }
}
