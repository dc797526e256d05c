package com.vivo.fileupload.net.http;

import com.vivo.fileupload.net.http.callback.ResponseCallback;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request, executed synchronously on the caller's thread.
 */
public final class RequestCall {
    private final OkHttpClient client;
    private final Request request;

    public RequestCall(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Returns true when a response came back (it went to callback.onSuccess), false when the request
     * failed (callback.onError was told).
     */
    public boolean execute(ResponseCallback callback) {
        try (Response response = client.newCall(request).execute()) {
            callback.onSuccess(callback.convertResponse(response));
            return true;
        } catch (IOException e) {
            callback.onError(ResponseCallback.CODE_NO_RESPONSE, e);
            return false;
        }
    }
}
