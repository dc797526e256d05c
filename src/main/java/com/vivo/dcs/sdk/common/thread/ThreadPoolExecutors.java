/*
 * Runs background work on one process-wide thread pool that is built from static fields when the
 * class loads. The lazily created singleton only passes tasks on to that pool. Up to 32 tasks wait
 * in a queue, and when the queue and every thread are busy, the oldest waiting task is dropped to
 * make room. reset empties the queue, and shutDown stops the pool from taking new work.
 */
package com.vivo.dcs.sdk.common.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import vivo.util.VLog;

public class ThreadPoolExecutors {
    public volatile static ThreadPoolExecutors instance;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to the range 4..8: 4 CPUs give max(4, 3)=4, and 12 CPUs give max(4, min(11, 8))=8.
     */
    public static final int CORE_POOL_SIZE = Math.max(4, Math.min(CPU_COUNT - 1, 8));
    /**
     * Never below CORE_POOL_SIZE: 4 CPUs give 9, and 12 CPUs give 25.
     */
    public static final int MAX_POOL_SIZE = Math.max(CORE_POOL_SIZE, CPU_COUNT * 2 + 1);
    //线程名前缀
    private static final String THREAD_NAME_PREFIX = "HeavyWorkerTask";
    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, THREAD_NAME_PREFIX + " #" + threadNumber.getAndIncrement());
        }
    };
    /**
     * Because the queue is bounded, threads beyond the core count start only once 32 tasks are
     * already waiting.
     */
    public static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>(32);
    /**
     * The static block below lets core threads time out as well, so every thread exits after 30
     * idle seconds. After shutdown, the discard-oldest policy drops new tasks without telling the
     * caller.
     */
    public static final ExecutorService EXECUTOR =
            new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    30L,
                    TimeUnit.SECONDS,
                    WORK_QUEUE,
                    THREAD_FACTORY,
                    new ThreadPoolExecutor.DiscardOldestPolicy());

    static {
        ((ThreadPoolExecutor) EXECUTOR).allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutors getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolExecutors.class) {
                // The second check under the lock, together with the volatile field, keeps two
                // threads from each creating an instance.
                if (instance == null) {
                    instance = new ThreadPoolExecutors();
                }
            }
        }
        return instance;
    }

    public static void reset() {
        VLog.d("GlobalSearch.HeavyWorkerTask", " clear sPoolWorkQueue ");
        // Removes only tasks that have not started; tasks already running carry on.
        WORK_QUEUE.clear();
    }

    public static void shutDown() {
        if (EXECUTOR != null) {
            // Tasks already queued still run; tasks submitted later are discarded.
            EXECUTOR.shutdown();
        }
    }

    public void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
