/*
 * Moves request work onto one shared background pool. submitRequest adds the app id to the
 * caller's parameter map and queues a DataRequestTask built from that same map. requestData first
 * builds a fresh map holding a fixed sdkversion and the payload under data. The pool is created
 * once in the static initializer and shared by every caller in the process.
 */
package com.vivo.analytics.request;

import android.content.Context;

import com.vivo.analytics.util.ConfigManager;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 执行请求任务
 *
 */
public final class DataRequestExecutor {
    private final static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Gives two to four core threads: 8 processors give min(7, 4) = 4, and 1 processor gives
     * min(0, 4) = 0, which is raised to 2.
     */
    private final static int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    private final static int maximumPoolSize = (cpuCount * 2) + 1;

    private final static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private final static ThreadFactory threadFactory = new DataThreadFactory();

    private final static Executor executor;

    static {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize, 30, TimeUnit.SECONDS,
                workQueue, threadFactory);
        // Core threads also exit after 30 idle seconds, so an idle app keeps no sending threads
        // alive.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    private DataRequestExecutor() {
    }

    /**
     * 发送请求到线程池中
     *
     * @param params 请求参数
     * @param flag   标志，1 压缩，2 加密
     */
    public static void submitRequest(Context context, String url, HashMap<String, String> params, RequestListener2 listener, int flag) {
        params.put("appId", String.valueOf(ConfigManager.getInstance(context).getAppId()));
        try {
            // An Error thrown while queuing is swallowed, and the listener then never hears about
            // this request.
            executor.execute(new DataRequestTask(context, listener, url, params, flag));
        } catch (Error e) {
            // 线程池提交失败时忽略
        }
    }

    public static void requestData(Context context, String url, String data, RequestListener2 listener, int flag) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("sdkversion", "1030");
        params.put("data", data);

        submitRequest(context, url, params, listener, flag);
    }

}
