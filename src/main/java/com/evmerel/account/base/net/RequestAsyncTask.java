/*
 * Runs one request on an AsyncTask: doInBackground creates an HttpConnect and passes this task as
 * its HttpCallback, so onRequestSuccess and onRequestFailed run on the worker thread and turn the
 * outcome into an HttpResponseData. onPostExecute then hands code 200 to
 * RequestCallBack.onResponse and any other code to onFailure on the main thread.
 */
package com.evmerel.account.base.net;

import android.os.AsyncTask;

import com.evmerel.account.base.utils.BaseLib;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * @Description: 网络请求异步任务类，实现了回调接口，需要提供回调泛型的类型
 */

public class RequestAsyncTask<T> extends AsyncTask<Void, Void, HttpResponseData<T>> implements HttpCallback<T> {

    /**
     * Two attempts in total, since HttpConnect counts the first try.
     */
    private static final int DEFAULT_RETRY_TIMES = 2;
    private RequestCallBack<T> mRequestCallBack;

    private Method mMethod;
    private HashMap<String, String> mParams;
    private boolean mAppendCommonParams;
    private String mUrl;
    private Gson mGson;

    public RequestAsyncTask(Method method, String url, HashMap<String, String> params,
                            boolean appendCommonParams, RequestCallBack<T> requestCallBack) {
        mRequestCallBack = requestCallBack;
        mMethod = method;
        mParams = params;
        mAppendCommonParams = appendCommonParams;
        mUrl = url;
        mGson = new Gson();
    }

    @Override
    protected HttpResponseData<T> doInBackground(Void... xx) {
        HttpConnect<T> httpConnect = new HttpConnect<>(BaseLib.getContext());
        return httpConnect.connect(mMethod, mUrl, mParams, this, mAppendCommonParams, DEFAULT_RETRY_TIMES);
    }

    @Override
    protected void onPostExecute(HttpResponseData<T> responseData) {
        super.onPostExecute(responseData);
        // Not null here, because this task is always passed as the callback and HttpConnect then
        // returns a callback result.
        if (responseData.getHttpResponseCode() == 200) {
            if (mRequestCallBack != null) {
                mRequestCallBack.onResponse(responseData.getHttpResponse(), responseData.mHttpResponseBean);
            }
        } else {
            if (mRequestCallBack != null) {
                // Only the code, such as -2, 201 or -3, is forwarded; the exception is a fresh
                // placeholder.
                mRequestCallBack.onFailure(responseData.getHttpResponseCode(), new UnsupportedOperationException());
            }
        }
    }

    @Override
    public  HttpResponseData<T> onRequestSuccess(HttpConnect httpConnect, String msg) {
        try {
            Object bean;
            //根据返回的类型与请求所用的回调匹配,如果是返回是String类型，直接返回json；
            //如果是JavaBean类型，直接转换返回bean
            if (String.class == mRequestCallBack.getType()) {
                bean = msg;
            } else {
                bean = mGson.fromJson(msg, mRequestCallBack.getType());
            }
            // Gson returns null for an empty body, so that case also falls through to -3.
            if (bean != null) {
                return new HttpResponseData<T>(httpConnect, 200, msg, (T) bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
         }
        return new HttpResponseData<T>(httpConnect, -3, null, null);
    }

    @Override
    public HttpResponseData<T> onRequestFailed(HttpConnect httpConnect, int errorNo, Exception e) {
        return new HttpResponseData<T>(httpConnect, errorNo, null, null);
    }
}
