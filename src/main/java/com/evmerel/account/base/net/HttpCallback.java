package com.evmerel.account.base.net;

/**
 * Turns the outcome of one HttpConnect request into its HttpResponseData.
 */
public interface HttpCallback<T> {

    HttpResponseData<T> onRequestSuccess(HttpConnect httpConnect, String msg);

    HttpResponseData<T> onRequestFailed(HttpConnect httpConnect, int errorNo, Exception e);
}
