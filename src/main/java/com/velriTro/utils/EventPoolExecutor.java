/*
 * One lazily created, shared thread pool runs every TrainApi request; idle threads, core ones
 * included, stop after 30 seconds.
 */
package com.velriTro.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EventPoolExecutor extends ThreadPoolExecutor {
    public final static int MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * Set by calling getInstance during class initialization. MAX_POOL_SIZE must be initialized
     * first, or it would still be 0 and the constructor would throw.
     */
    public static volatile EventPoolExecutor INSTANCE = getInstance();


    public EventPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // 被拒绝的任务直接丢弃
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, (r, executor) -> {});
    }


    public static EventPoolExecutor getInstance() {
        if (INSTANCE == null) {
            synchronized (EventPoolExecutor.class) {
                if (INSTANCE == null) {
                    // The unbounded queue holds tasks once two threads are busy, so extra threads
                    // up to MAX_POOL_SIZE are not started.
                    INSTANCE = new EventPoolExecutor(2, MAX_POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new DefaultThreadFactory());
                    INSTANCE.allowCoreThreadTimeOut(true);
                }
            }
        }
        return INSTANCE;
    }
}
