/*
 * Lazily created singleton holding two thread pools; as a Scheduler it exposes the worker pool.
 * Both pools hand each task straight to a thread through a SynchronousQueue and have no practical
 * thread limit. So every submit either reuses an idle thread or starts a new one.
 */
package com.vivo.vipc.databus.utils;

import com.vivo.vipc.databus.interfaces.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Schedulers implements Scheduler {
    private ExecutorService dispatcher;
    private ExecutorService worker;
    private volatile static Schedulers instance;

    private Schedulers() {
        // The core size is the CPU count plus one: on 8 CPUs, 9 threads stay alive, and extra
        // threads end after 60 idle seconds.
        dispatcher = new ThreadPoolExecutor(getCpuCount() + 1, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), createThreadFactory("Schedulers Dispatcher", false));
        // The core size is ten per CPU, so 80 on 8 CPUs, and extra threads end after 30 idle
        // seconds.
        worker = new ThreadPoolExecutor(getCpuCount() * 10, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                createThreadFactory("Schedulers", false));
    }

    /**
     * Every thread from one factory carries the same name.
     */
    private static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(daemon);
                return t;
            }
        };
    }

    private static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static Schedulers getInstance() {
        if (instance != null) {
            return instance;
        }
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // threads that take the unsynchronized path.
        synchronized (Schedulers.class) {
            if (instance != null) {
                return instance;
            }

            Schedulers mInstance = new Schedulers();
            instance = mInstance;
            return instance;
        }
    }

    @Override
    public ExecutorService getExecutor() {
        return worker;
    }
}
