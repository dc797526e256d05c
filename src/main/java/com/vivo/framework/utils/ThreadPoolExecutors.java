package com.vivo.framework.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared pool for short background tasks: as many threads as processors (at least two), idle
 * threads end after a minute. {@link #execute(Runnable, int)} and {@link #submit(Runnable, int)}
 * with a type other than 0 run the task on a serial lane of that type instead, so tasks of one
 * type keep their order.
 */
public class ThreadPoolExecutors {
    private static final ThreadPoolExecutors INSTANCE = new ThreadPoolExecutors();

    private final ThreadPoolExecutor executor;
    private final Map<Integer, ExecutorService> lanes = new HashMap<>();

    private ThreadPoolExecutors() {
        int size = Math.max(2, Runtime.getRuntime().availableProcessors());
        AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread thread = new Thread(r, "framework-pool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        executor = new ThreadPoolExecutor(size, size, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), factory);
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutors getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void execute(Runnable task, int type) {
        if (type == 0) {
            execute(task);
        } else {
            lane(type).execute(task);
        }
    }

    /** Like {@link #execute(Runnable, int)}, returning the task's future. */
    public Future<?> submit(Runnable task, int type) {
        return type == 0 ? submit(task) : lane(type).submit(task);
    }

    private ExecutorService lane(int type) {
        synchronized (lanes) {
            ExecutorService lane = lanes.get(type);
            if (lane == null) {
                lane = Executors.newSingleThreadExecutor(r -> {
                    Thread thread = new Thread(r, "framework-lane-" + type);
                    thread.setDaemon(true);
                    return thread;
                });
                lanes.put(type, lane);
            }
            return lane;
        }
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
