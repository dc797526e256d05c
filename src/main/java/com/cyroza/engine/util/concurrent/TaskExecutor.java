package com.cyroza.engine.util.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs a detection's steps on two worker threads; steps beyond two wait in order.
 */
public final class TaskExecutor extends ThreadPoolExecutor {
    public TaskExecutor() {
        super(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
