/*
 * Holds one shared, bounded thread pool for heavy background work. Tasks enter through execute on
 * the singleton, while the static reset and shutDown act on the same queue and executor.
 */
package com.vivo.globalsearch.model.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 资源重的后台线程
 */
public class HeavyWorkerTask {

    public static final HeavyWorkerTask instance = new HeavyWorkerTask();
    // 核心容量
    private static final int CORE_POOL_SIZE = 4;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 最大容量
    public static final int MAXIMUM_POOL_SIZE = 2 * CPU_COUNT + 1;
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "HeavyWorkerTask #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Work queue; new tasks are discarded if the queue is already full.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(256);
    public static final ExecutorService executor;

    static {
        // When the queue is full and all maximum threads are busy, DiscardPolicy drops the task
        // with no exception. Idle threads, core ones included, end after 60 seconds.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 60L, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardPolicy());
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    public static HeavyWorkerTask getInstance() {
        return instance;
    }

    /**
     * 清空队列中的任务
     */
    public static void reset() {
        Logit.d("GlobalSearch.HeavyWorkerTask", " clear sPoolWorkQueue ");
        // Only tasks still waiting are removed; tasks already running keep going.
        workQueue.clear();
    }

    /**
     * 在已提交执行的任务被执行完成之后关闭执行器
     */
    public static void shutDown(){
        if(executor!=null){
            // After shutdown, further execute calls go to DiscardPolicy and are dropped silently.
            executor.shutdown();
        }
    }


    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
