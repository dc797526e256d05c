/*
 * Creates named daemon threads for requests, numbered from 1, which lower their own priority
 * before running the task.
 */
package com.vivo.analytics.request;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the request threads "analytics-request-N" and runs them at background priority. */
final class DataThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(() -> {
            // The priority is set inside the new thread, since setThreadPriority applies to the
            // calling thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "analytics-request-" + count.incrementAndGet());
        // Daemon threads never keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }
}
