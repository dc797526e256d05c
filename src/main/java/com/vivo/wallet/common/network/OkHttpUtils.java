/*
 * Wraps one shared OkHttpClient for the wallet's requests. A caller builds an OkHttpRequest
 * through get() or post(), then passes it with a Callback to execute. execute enqueues the call
 * and routes every outcome through sendFailResult or sendSuccessResult, both of which move to the
 * main thread through runOnMain. Requests are cancelled by matching their tag in the client's
 * dispatcher.
 */
package com.vivo.wallet.common.network;

import android.os.Handler;
import android.os.Looper;

import com.vivo.wallet.common.network.builder.GetBuilder;
import com.vivo.wallet.common.network.builder.PostFormBuilder;
import com.vivo.wallet.common.network.callback.Callback;
import com.vivo.wallet.common.network.request.OkHttpRequest;
import com.vivo.wallet.common.utils.BaseConstants;
import com.vivo.wallet.common.utils.WLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The wallet's http client: builders for get and form-post requests, sent asynchronously with the
 * answer delivered to a callback on the main thread, and cancelled by tag.
 */
public class OkHttpUtils {

    private static final String TAG = "OkHttpUtils";

    /**
     * Applies to connecting, reading and writing separately.
     */
    private static final long TIMEOUT_SECONDS = 15;

    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        mOkHttpClient = client;
    }

    /**
     * The shared client; its requests go through the SecurityInterceptor while the encrypted
     * channel is on.
     */
    public static OkHttpUtils getInstance() {
        // Double-checked locking; sInstance is volatile, so another thread never sees a half-built
        // instance.
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    // Checked only once, when the client is built; later changes to the flag don't
                    // reach the shared client.
                    if (BaseConstants.isSecurity()) {
                        builder.addInterceptor(new SecurityInterceptor());
                    }
                    sInstance = new OkHttpUtils(builder.build());
                }
            }
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Sends the request. The callback gets onBefore, then onResponse with the parsed body (a 2xx
     * answer) or onError, then onAfter, all on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void execute(final OkHttpRequest okHttpRequest, Callback callback) {
        final Callback finalCallback = callback;
        final int id = okHttpRequest.getId();
        // The OkHttp Request is generated once, on the calling thread, and shared by onBefore and
        // the network call.
        final Request request = okHttpRequest.generateRequest();
        // A null callback still sends the request; only the notifications are skipped.
        if (finalCallback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    finalCallback.onBefore(request, id);
                }
            });
        }
        // enqueue returns at once; the methods below run on an OkHttp worker thread.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, e, finalCallback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled by cancelTag after its answer arrived is still reported
                    // through onError, never onResponse.
                    if (call.isCanceled()) {
                        sendFailResult(call, new IOException("Canceled!"), finalCallback, id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        // A non-2xx status such as 500 becomes an IOException reading "request
                        // failed, response's code is: 500".
                        sendFailResult(call, new IOException("request failed, response's code is: "
                                + response.code()), finalCallback, id);
                        return;
                    }
                    // Parsing runs on the worker thread, before the move to the main thread; any
                    // exception it throws lands in the catch and becomes onError.
                    Object result = finalCallback == null ? null : finalCallback.parseNetworkResponse(response, id);
                    sendSuccessResult(result, finalCallback, id);
                } catch (Exception e) {
                    sendFailResult(call, e, finalCallback, id);
                } finally {
                    // Closes the body on every branch, including after parsing has read it.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResult(final Call call, final Exception e, final Callback callback, final int id) {
        // Logged even when there is no callback to notify.
        WLog.e(TAG, "request " + call.request().url() + " failed: " + e);
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                // onAfter follows onError in the same runnable, so their order holds on the main
                // thread.
                callback.onAfter(id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResult(final Object result, final Callback callback, final int id) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * On the main thread the callback runs inline, so onBefore fires before execute returns; from
     * other threads it is posted.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Cancels every queued or running request sent with this tag.
     */
    public void cancelTag(Object tag) {
        // A null tag cancels nothing.
        if (tag == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            // Matching uses equals, so an equal tag object cancels the call, not only the same
            // instance.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
