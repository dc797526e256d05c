/*
 * Lazily created singleton whose request method starts one RequestAsyncTask per call.
 */
package com.evmerel.account.base.net;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * @Description: 请求管理类，用来发起网络请求，内部使用异步线程，将结果回调
 */

public class RequestConnectManager {

    /**
     * Volatile so the double-checked locking in getInstance does not publish a partly constructed
     * instance to another thread.
     */
    private volatile static RequestConnectManager INSTANCE;

    private RequestConnectManager() {
    }

    public static RequestConnectManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RequestConnectManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RequestConnectManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * @param type 请求类型 ,GET 方式不加密，POST 加密
     * @param url  请求路径
     * @param params  请求参数
     * @param needCommonData 是否加入公参
     * @param requestCallBack  请求后的回调监听实例
     */
    public <T> RequestAsyncTask request(Method type, String url,
                                        HashMap<String, String> params, boolean needCommonData, RequestCallBack<T> requestCallBack) {
         RequestAsyncTask<T> requestAsyncTask =
                new RequestAsyncTask<T>(type, url, params, needCommonData, requestCallBack);
        // THREAD_POOL_EXECUTOR lets requests run in parallel instead of queuing on AsyncTask's
        // default serial executor; this call must be made on the main thread.
        requestAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return requestAsyncTask;
    }
}
