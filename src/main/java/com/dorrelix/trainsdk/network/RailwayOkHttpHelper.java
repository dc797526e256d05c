/*
 * Sends HTTP GET and JSON POST requests through one shared OkHttp client and reports the results
 * to an IRailwayNetCallBack. A lazily created singleton owns a dedicated handler thread. Responses
 * with a status are passed through postParams onto that thread. Transport failures call onFailed
 * directly on OkHttp's callback thread. If the client cannot be built, a request is dropped and no
 * callback is made.
 */
package com.dorrelix.trainsdk.network;

import android.os.Handler;
import android.os.HandlerThread;

import com.dorrelix.trainsdk.business.api.IRailwayNetCallBack;
import com.dorrelix.trainsdk.common.LogTool;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OkHttp请求帮助类
 */
public class RailwayOkHttpHelper {
    public static final String TAG = "OkHttpHelper";

    /**
     * The looper belongs to a thread started in the constructor, so success and failure handlers
     * for received responses run off the main thread.
     */
    private Handler mHandler;
    /**
     * Code passed to onFailed when the request fails before any HTTP status arrives, keeping it
     * apart from real status codes.
     */
    public static int HTTP_ERROR = -1;
    public static int HTTP_SUCCESS = 0;

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Static and shared, and rebuilt by get or post if it is null.
     */
    private static OkHttpClient sOkHttpClient;

    public RailwayOkHttpHelper() {
        HandlerThread handlerThread = new HandlerThread("RailwayOkHttpClient");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        initOkhttp();
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed helper
     * to other threads.
     */
    private volatile static RailwayOkHttpHelper sHelper;

    public static RailwayOkHttpHelper getInstance() {
        if (sHelper == null) {
            synchronized (RailwayOkHttpHelper.class) {
                if (sHelper == null) {
                    sHelper = new RailwayOkHttpHelper();
                }
            }
        }
        return sHelper;
    }

    private void initOkhttp() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 10 * 1000 ms gives 10-second read and connect timeouts. With connection retry
            // disabled, a failed connection is reported once through onFailure.
            sOkHttpClient = builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS).connectTimeout(10 * 1000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(false).build();
        } catch (Exception e) {
            // A null client makes get and post try to build it again before giving up.
            sOkHttpClient = null;
        }
    }

    /**
     * 提交Get的请求
     */
    public void get(String url, Map<String, Object> map, final IRailwayNetCallBack callback) {
        if (sOkHttpClient == null) {
            initOkhttp();
        }

        // If the rebuild also failed, the request is silently dropped and the callback is never
        // invoked.
        if (sOkHttpClient == null) {
            return;
        }

        // The parameters go into the query string, since a GET carries no body.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        // Each value goes through String.valueOf, so a null value is sent as the text "null". For
        // example, {"page": 2} appends ?page=2 to the URL.
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder().url(urlBuilder.build()).build();

        sOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's thread, not mHandler, unlike the response path.
                if (callback == null) {
                    return;
                }
                callback.onFailed(HTTP_ERROR, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean isSuccessFul = response.isSuccessful();
                // The body is read fully into a string on OkHttp's thread before the hand-off.
                // Non-2xx responses still deliver their body and status code, to onFailed.
                postParams(callback, isSuccessFul, response.code(), response.body().string());
            }
        });

    }

    private void postParams(final IRailwayNetCallBack callback, final boolean isSuccess, final int code, final String content) {
        LogTool.d(TAG, "postParams callback: " + callback + "isSuccess : " +
            isSuccess + "code : " + code + "content : " + content);

        if (callback == null) {
            return;
        }

        // Posting here means a slow callback blocks only this handler thread, not OkHttp's
        // dispatcher.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    callback.onSuccess(code, content);
                } else {
                    callback.onFailed(code, content);
                }
            }
        });
    }

    /**
     * Builds a form-encoded body from each entry's toString. A null or empty map gives an empty
     * form.
     */
    private RequestBody appendBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params == null || params.isEmpty()) {
            return builder.build();
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        return builder.build();
    }

    /**
     * 提交Post的请求
     */

    public void post(String url, JSONObject map, final IRailwayNetCallBack callback) {
        if (sOkHttpClient == null) {
            initOkhttp();
        }

        if (sOkHttpClient == null) {
            return;
        }

        // A null JSONObject is sent as an empty body that still carries the JSON media type.
        String requestBodyJson = "";
        if (map != null) {
            requestBodyJson = map.toString();
        }
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, requestBodyJson);

        LogTool.d(TAG, "params: " + requestBodyJson);

        // "Connection: close" asks the server to close the connection after this response instead
        // of keeping it for reuse.
        Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json; charset=UTF-8")
            .addHeader("Accept", "application/json").addHeader("Connection", "close").post(requestBody).build();

        sOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogTool.d(TAG, "onFailure callback: " + callback);
                if (callback != null) {
                    callback.onFailed(HTTP_ERROR, e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogTool.d(TAG, "onResponse response: " + response);
                // A null response is reported as failed with code -1 and empty content, through
                // the handler thread.
                if (response == null) {
                    postParams(callback, false, -1, "");
                    return;
                }
                boolean isSuccessFul = response.isSuccessful();
                String body = "";
                // A missing body is passed on as an empty string, so callbacks never receive null
                // content from this path.
                if (response.body() != null) {
                    body = response.body().string();
                }
                postParams(callback, isSuccessFul, response.code(), body);
            }
        });

    }

}
