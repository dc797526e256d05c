/*
 * Provides one lazily created, process-wide thread pool that hands each task straight to a thread
 * and logs any exception a task ends with. getInstance builds the pool on first use. afterExecute
 * runs on the worker thread after every task and recovers failures that submit() would otherwise
 * keep inside the returned Future.
 */
package com.vivo.pay.base.util;

import com.alibaba.android.arouter.thread.DefaultThreadFactory;
import com.vivo.pay.base.common.util.Logger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultThreadCachePool extends ThreadPoolExecutor {

    /**
     * Marked volatile so that a thread seeing a non-null instance in the double-checked
     * getInstance also sees a fully constructed pool.
     */
    private static volatile DefaultThreadCachePool instance;

    public DefaultThreadCachePool() {
        // With no core threads and a SynchronousQueue, each task needs an idle thread or a new
        // one. Once 32 threads are busy, the next task is rejected with
        // RejectedExecutionException, and idle threads end after 30 seconds.
        super(
                /* corePoolSize *///线程池核心线程数
                0,
                /*maximumPoolSize *///最大线程数，也是缓存最大值
                32,
                /*keepAliveTime *///当线程数量大于corePoolSize时，执行一个空任务后，存活的时间
                30, TimeUnit.SECONDS,
                //传入任务的队列
                new SynchronousQueue<Runnable>(),
                /*threadFactory *///自定义一个线程工厂类
                new DefaultThreadFactory() {}
        );//默认的拒绝策略是AbortPolicy
    }

    public static DefaultThreadCachePool getInstance() {
        // The second null check inside the lock stops two racing callers from each building a
        // pool.
        if (instance == null) {
            synchronized (DefaultThreadCachePool.class) {
                if (instance == null) {
                    instance = new DefaultThreadCachePool();
                }
            }
        }
        return instance;
    }

    /**
     * 在任务执行之前可以获取当前线程和runnable对象
     * @param t
     * @param r
     */
    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
    }

    /**
     * 执行之后可以获取异常信息，子线程的异常无法直接被捕获，所以需要在此处查看
     * @param r
     * @param t
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Tasks from submit() are FutureTasks that catch their own exceptions, so t arrives null.
        // Calling get() on the finished future returns at once and rethrows the stored failure,
        // with the real cause unwrapped from ExecutionException.
        if (t == null && r instanceof Future<?>) {
            try {
                ((Future<?>) r).get();
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // Restores the interrupt flag so the worker thread's interrupted state is not
                // lost.
                Thread.currentThread().interrupt(); // ignore/reset
            }
        }
        // Errors are only logged here; nothing is rethrown.
        if (t != null) {
            Logger.d("DefaultThreadCachePool", "Running Thread happen exception ! Thread [" + Thread.currentThread().getName() + "] msg--[" + t.getMessage() + "]");
        }
    }

    /**
     * 方法用于提交不需要返回值的任务，所以无法判断任务是否被线程池执行成功与否；
     * @param r
     */
    @Override
    public void execute(Runnable r) {
        super.execute(r);
    }

}
