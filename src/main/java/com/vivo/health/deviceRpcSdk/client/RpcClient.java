package com.vivo.health.deviceRpcSdk.client;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.deviceRpcSdk.data.Request;
import com.vivo.health.deviceRpcSdk.data.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls an app on the phone through the content provider it publishes under
 * "&lt;package&gt;.devicerpc": the request's action is the method, its data the argument; the
 * answer bundle carries "code" and "data". Calls run one after another on a worker thread, and the
 * callback gets null when the app cannot be reached.
 */
public class RpcClient {

    private static final String TAG = "RpcClient";
    public static final String AUTHORITY_SUFFIX = ".devicerpc";
    public static final String KEY_REQUEST_ID = "requestId";
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";

    private static volatile RpcClient instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface Callback {
        void onResponse(Response response);
    }

    public static RpcClient getInstance() {
        if (instance == null) {
            synchronized (RpcClient.class) {
                if (instance == null) {
                    instance = new RpcClient();
                }
            }
        }
        return instance;
    }

    public void callAsync(Request request, Callback callback) {
        executor.execute(() -> {
            Response response = call(request);
            if (callback != null) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * Runs on the calling thread; null when the target app publishes no provider or fails.
     */
    public Response call(Request request) {
        Context context = CommonInit.INSTANCE.getApplication();
        if (context == null || request == null || request.getPackageName() == null) {
            return null;
        }
        Uri uri = Uri.parse("content://" + request.getPackageName() + AUTHORITY_SUFFIX);
        Bundle extras = new Bundle();
        extras.putString(KEY_REQUEST_ID, request.getId());
        try {
            Bundle result = context.getContentResolver().call(uri, request.getAction(), request.getData(), extras);
            if (result == null) {
                return null;
            }
            return new Response(request.getId(), result.getInt(KEY_CODE, -1), result.getString(KEY_DATA));
        } catch (Exception e) {
            LogUtils.e(TAG, "call " + request.getAction() + " to " + request.getPackageName() + " failed", e);
            return null;
        }
    }
}
