package com.norsabex.flightsdk.business.api;

/**
 * Result of a flight network call: a result code and the answer (or error) text.
 */
public interface INorsabexNetCallBack {
    void onFailed(int resultCode, String resultContent);

    void onSuccess(int resultCode, String resultContent);
}
