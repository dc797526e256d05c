/*
 * Carries one request outcome from the HttpCallback back to the caller: the HttpConnect that ran
 * it, a result code, the raw response text and the parsed bean.
 */
package com.evmerel.account.base.net;

/**
 * @Description: 网络请求响应，即Json 数据对应的实体类
 */

public class HttpResponseData<T> {

    HttpConnect mHttpConnect;
    /**
     * 200 on success as set by RequestAsyncTask; otherwise an HttpConnect code such as -1, -2, -3
     * or 201, with response and bean left null.
     */
    int mHttpResponseCode;
    String mHttpResponse;
    T mHttpResponseBean;

    public HttpResponseData(HttpConnect httpConnect, int code, String httpResponse, T httpResponseBean) {
        mHttpConnect = httpConnect;
        mHttpResponseCode = code;
        mHttpResponse = httpResponse;
        mHttpResponseBean = httpResponseBean;
    }

    public HttpConnect getHttpConnect() {
        return mHttpConnect;
    }

    public void setHttpConnect(HttpConnect httpConnect) {
        mHttpConnect = httpConnect;
    }

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public void setHttpResponseCode(int httpResponseCode) {
        mHttpResponseCode = httpResponseCode;
    }

    public String getHttpResponse() {
        return mHttpResponse;
    }

    public void setHttpResponse(String httpResponse) {
        mHttpResponse = httpResponse;
    }

    public T getHttpResponseBean() {
        return mHttpResponseBean;
    }

    public void setHttpResponseBean(T httpResponseBean) {
        mHttpResponseBean = httpResponseBean;
    }
}
