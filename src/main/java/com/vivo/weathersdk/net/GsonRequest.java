/*
 * A Volley request that sends an object's toString as a UTF-8 JSON body and uses Gson to turn the
 * JSON reply into an instance of a given class. A success goes through deliverResponse to the
 * OnResponseListener. A parse failure becomes a ParseError, and because the same listener is
 * passed to the superclass as the error listener, Volley reports it on that listener's error side.
 * cancel clears the success listener under a lock that deliverResponse also takes, so a cancelled
 * request delivers no success.
 */
package com.vivo.weathersdk.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import vivo.util.VLog;

public class GsonRequest<T> extends Request<T> {
    /**
     * Guards mOnResponseListener between cancel and deliverResponse, which can be called from
     * different threads.
     */
    private final Object mLock = new Object();
    private Gson mGson;
    private Class<T> mClass;
    private OnResponseListener<T> mOnResponseListener;
    private Object requestBody;
    private static final String TAG = "WeatherOnlineBaseImpl/GsonRequest";

    /**
     * Constructor
     *
     * @param method          request method
     * @param url             request url
     * @param requestBody     request body
     * @param clazz           return data class
     * @param listener        response listener
     */
    public GsonRequest(int method, String url, Object requestBody, Class<T> clazz, OnResponseListener<T> listener) {
        super(method, url, listener);
        this.requestBody = requestBody;
        mGson = new Gson();
        mClass = clazz;
        mOnResponseListener = listener;
        // A default policy: 7500 ms timeout, one retry, multiplier 1.0; setRetryPolicy replaces it.
        setRetryPolicy(new DefaultRetryPolicy(7500, 1, 1.0F));
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>(1);
        // Asks the server to close the connection after each response instead of keeping it open.
        headers.put("Connection", "close");
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        VLog.d(TAG, "getBody:" + requestBody);
        byte[] body = null;
        try {
            // getParamsEncoding is Volley's parameter charset, UTF-8 unless overridden; if that
            // charset is unsupported, the body is null.
            body = requestBody.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the Content-Type header, or utf-8 when the header
            // gives none.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            VLog.d(TAG, "parseNetworkResponse,jsonString:" + jsonString);
            return Response.success(mGson.fromJson(jsonString, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(T response) {
        OnResponseListener<T> listener;
        synchronized (mLock) {
            // Reads the listener under the lock but calls it outside the lock, so listener code
            // never runs while the lock is held.
            listener = mOnResponseListener;
        }
        if (listener != null) {
            listener.onSuccessResponse(response);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (mLock) {
            mOnResponseListener = null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json;charset=UTF-8";
    }
}
