/*
 * Creates the worker threads for EventPoolExecutor, each with a numbered name, normal priority,
 * non-daemon status, and a handler that prints uncaught exceptions.
 */
package com.velriTro.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadFactory implements ThreadFactory {
    /**
     * Shared by all factories, so each new factory takes the next pool number; the first factory's
     * first thread is "trainNegativeScreen No.1, thread No.1".
     */
    public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    public final ThreadGroup group;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;

    public DefaultThreadFactory() {
        SecurityManager securityManager = System.getSecurityManager(); //安全管理工具
        this.group = Thread.currentThread().getThreadGroup(); // 使用当前线程组

        this.namePrefix = "trainNegativeScreen No." + POOL_NUMBER.getAndIncrement() + ", thread No.";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String name = this.namePrefix + this.threadNumber.getAndIncrement();
        Thread thread = new Thread(this.group, runnable, name, 0L); //0 为不指定栈大小
        // A new thread inherits daemon status and priority from the creating thread, so both are
        // reset here; 5 equals Thread.NORM_PRIORITY.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }

        if (thread.getPriority() != 5) {
            thread.setPriority(5);
        }
        thread.setUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
        });
        return thread;
    }
}
