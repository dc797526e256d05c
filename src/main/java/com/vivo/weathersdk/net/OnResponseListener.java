/*
 * One object receives both the parsed result and, through Response.ErrorListener, Volley's error.
 */
package com.vivo.weathersdk.net;

import com.android.volley.Response;

public interface OnResponseListener<T> extends Response.ErrorListener {
    public abstract void onSuccessResponse(T successResponse);
}
