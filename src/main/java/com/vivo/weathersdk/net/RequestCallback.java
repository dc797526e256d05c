/*
 * Caller-side callback that receives either the parsed result or the Volley error.
 */
package com.vivo.weathersdk.net;

import com.android.volley.VolleyError;

public interface RequestCallback<T> {
    void onSuccess(T info);

    void onError(VolleyError errorInfo);
}
