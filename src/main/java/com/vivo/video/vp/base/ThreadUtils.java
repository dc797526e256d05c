/*
 * Provides three shared executors behind static getters. The main-thread executor posts to a
 * Handler on the main Looper. The serial executor runs tasks one at a time, in submission order,
 * on a backing pool. The bounded concurrent pool runs tasks in parallel. runInAsyncThread uses the
 * concurrent pool only when called from the main thread and otherwise runs the task inline.
 */
package com.vivo.video.vp.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * vp线程工具类
 */
public class ThreadUtils {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 4 processors give 9 core threads.
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Once all core threads are busy, up to ten tasks wait here before extra threads up to 128 are
     * created. When the queue and all 128 threads are full, DiscardOldestPolicy drops the
     * longest-waiting queued task to admit the new one.
     */
    public static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(10);
    public static final Executor MAIN_THREAD_EXECUTOR = new MainThreadExecutor();
    public static final Executor IO_THREAD_EXECUTOR = new SerialExecutor();
    /**
     * Threads above the core count exit after one idle second.
     */
    public static final Executor TASK_THREAD_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            128,
            1,
            TimeUnit.SECONDS,
            POOL_WORK_QUEUE,
            new NormalAsyncThreadFactory(),
            new ThreadPoolExecutor.DiscardOldestPolicy()
    );
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return MAIN_HANDLER;
    }

    public static int getCorePoolSize() {
        return CORE_POOL_SIZE;
    }

    public static BlockingQueue getPoolWorkQueue() {
        return POOL_WORK_QUEUE;
    }

    /**
     * 串行异步执行器
     * 该执行器底层是一个工作队列，每次只会从队列取出一个任务
     * @return 串行异步执行器
     */
    @NonNull
    public static Executor getIOThread() {
        return IO_THREAD_EXECUTOR;
    }

    /**
     * 主线程Handler
     */
    @NonNull
    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * 串行主线程执行器
     * @return 主线程执行器
     */
    @NonNull
    public static Executor getMainThread() {
        return MAIN_THREAD_EXECUTOR;
    }

    /**
     * 并发异步执行器
     * 该执行器底层是一个线程池，其核心线程为CPU核心数的2倍+1，
     * 最大线程数为128。
     * @return 并发异步执行器
     */
    @NonNull
    public static Executor getTaskThread() {
        return TASK_THREAD_EXECUTOR;
    }

    public static boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * From a background thread the task runs synchronously and blocks the caller. From the main
     * thread it is queued on the concurrent pool, where DiscardOldestPolicy can drop it under
     * load.
     */
    public static void runInAsyncThread(Runnable runnable){
        if (isMainThread()){
            getTaskThread().execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 主线程串行执行器
     *
     */
    public static class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {}

        @Override
        public void execute(@NonNull Runnable command) {
            getHandler().post(command);
        }
    }

    /**
     * 异步线程执行器
     *
     */
    public static class SerialExecutor implements Executor {
        public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
            public final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "ugc_serial_executor" + threadNumber.getAndIncrement());
            }
        };
        /**
         * The queue is unbounded, so this pool never grows past its core size and never rejects a
         * task. Because core timeout is allowed, idle threads exit after 30 seconds.
         */
        public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
                ThreadUtils.getCorePoolSize(),
                128,
                30,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                THREAD_FACTORY
        );

        public final ArrayDeque<Runnable> mTasks;
        /**
         * Task currently handed to the pool, or null when nothing is running; guarded by this
         * object's monitor.
         */
        public Runnable mActive;

        static {
            // 设置核心线程也可能被回收
            ((ThreadPoolExecutor) THREAD_POOL_EXECUTOR).allowCoreThreadTimeOut(true);
        }

        private SerialExecutor() {
            mTasks = new ArrayDeque<>();
        }

        /**
         * Called both from execute and from the finally block of each wrapped task. The next task
         * is therefore submitted only after the previous one finishes, which keeps tasks serial
         * even though the pool has several threads.
         */
        public synchronized void scheduleNext() {
            if ((mActive = mTasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }

        @Override
        public synchronized void execute(Runnable command) {
            // The try/finally runs scheduleNext even if the task throws, so one failing task does
            // not stall the queue.
            mTasks.offer(() -> {
                try {
                    command.run();
                } finally {
                    scheduleNext();
                }
            });
            // Starts the chain only when idle; otherwise the running task's finally block picks
            // this task up.
            if (mActive == null) {
                scheduleNext();
            }
        }
    }

    /**
     * 普通异步线程命名工厂类
     *
     */
    public static class NormalAsyncThreadFactory implements ThreadFactory {
        private NormalAsyncThreadFactory() {}

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new NormalAsyncThread(r);
        }
    }

    /**
     * 普通异步线程
     *
     */
    public static class NormalAsyncThread extends Thread {
        public NormalAsyncThread(@NonNull Runnable r) {
            super(r, "ugc_async_executor");
        }

        @Override
        public void run() {
            // Sets default priority before the pool's worker loop starts on this thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            super.run();
        }
    }
}
