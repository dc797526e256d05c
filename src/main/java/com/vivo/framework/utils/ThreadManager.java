/*
 * Sends Runnable tasks to one of several executors, optionally after a delay: the Kotlin coroutine
 * Default or IO dispatcher through ThreadManagerKt, the looper of AsyncHandler's handler, the
 * Android main thread, or RxJava's single scheduler. Every post method first passes the task
 * through wrapWithMonitor, so when monitoring is on the pool monitor sees the task's submit, start
 * and end. Each post returns a Disposable handle, and execute and schedule are IO shortcuts. One
 * shared instance is created lazily by getInstance.
 */
package com.vivo.framework.utils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.vivo.framework.monitor.MonitorCommonUtils;
import com.vivo.framework.monitor.ThreadPoolMonitor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Dispatchers;

public class ThreadManager {
    /**
     * 单例，首次使用时才初始化
     */
    @Nullable
    public static volatile ThreadManager instance;

    /**
     * 线程管理类的静态方法，获取唯一的实例
     */
    public static ThreadManager getInstance ()
    {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // volatile field publishes a fully built object to other threads. The inner check stops
        // two racing first callers from each creating an instance.
        if (null == instance)
        {
            synchronized (ThreadManager.class)
            {
                if (null == instance)
                {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public Disposable postOnDefault(@NonNull @WorkerThread Runnable task)
    {
        Runnable newTask = wrapWithMonitor(task);
        return ThreadManagerKt.INSTANCE.launch(newTask, Dispatchers.getDefault());
    }

    public Disposable postOnDefaultDelayed(@NonNull @WorkerThread Runnable task, long time, @NonNull TimeUnit unit)
    {
        Runnable newTask = wrapWithMonitor(task);
        return ThreadManagerKt.INSTANCE.launchDelayed(newTask, Dispatchers.getDefault(), time,unit);
    }

    public Disposable postOnHandler(@NonNull Runnable task)
    {
        Runnable newTask = wrapWithMonitor(task);
        // The handler is looked up on every call and its Looper wrapped in a new Rx scheduler each
        // time; scheduleDirect then posts the task onto that looper's thread.
        return AndroidSchedulers.from(AsyncHandler.getHandler().getLooper()).scheduleDirect(newTask);
    }

    public Disposable postOnHandlerDelayed(@MainThread @NonNull Runnable task, long time, @NonNull TimeUnit unit)
    {
        Runnable newTask = wrapWithMonitor(task);
        return AndroidSchedulers.from(AsyncHandler.getHandler().getLooper()).scheduleDirect(newTask,time,unit);
    }

    public Disposable postOnIo(@MainThread @NonNull Runnable task)
    {
        Runnable newTask = wrapWithMonitor(task);
        return ThreadManagerKt.INSTANCE.launch(newTask, Dispatchers.getIO());
    }

    public Disposable postOnIoDelayed(@MainThread @NonNull Runnable task, long time, @NonNull TimeUnit unit)
    {
        Runnable newTask = wrapWithMonitor(task);
        return ThreadManagerKt.INSTANCE.launchDelayed(newTask, Dispatchers.getIO(), time,unit);
    }

    public Disposable postOnMainThread(@MainThread @NonNull  Runnable task)
    {
        Runnable newTask = wrapWithMonitor(task);
        return AndroidSchedulers.mainThread().scheduleDirect(newTask);
    }

    public Disposable postOnMainThreadDelayed(@MainThread @NonNull  Runnable task, long time, @NonNull TimeUnit unit)
    {
        Runnable newTask = wrapWithMonitor(task);
        return AndroidSchedulers.mainThread().scheduleDirect(newTask, time, unit);
    }

   public Disposable postOnSingleThread(@NonNull Runnable task)
   {
        Runnable newTask = wrapWithMonitor(task);
       return Schedulers.single().scheduleDirect(newTask);
   }

    /**
     * 开启监控时，用线程池监控包装任务
     */
    public final Runnable wrapWithMonitor(Runnable task) {
        // With monitoring off, the task is returned unchanged and no wrapper is allocated.
        if (!MonitorCommonUtils.isMonitorEnabled()) {
            return task;
        }

        // The submit time is taken now, on the caller's thread, and the same value goes to
        // recordStart and recordEnd, so the monitor can pair both events with this submission.
        long beginTime = ThreadPoolMonitor.getInstance().recordSubmit();
        Runnable newTask = ()->{
            ThreadPoolMonitor.getInstance().recordStart(beginTime);
            try {
                task.run();
            } finally {
                ThreadPoolMonitor.getInstance().recordEnd(beginTime);
            }
        };
        return newTask;
    }

    /** Runs the task on the io pool. */
    public void execute(@NonNull Runnable task) {
        // The Disposable is dropped, so the caller cannot cancel a task posted this way.
        postOnIo(task);
    }

    /** Runs the task on the io pool after the delay. */
    public Disposable schedule(@NonNull Runnable task, long time, @NonNull TimeUnit unit) {
        return postOnIoDelayed(task, time, unit);
    }
}
