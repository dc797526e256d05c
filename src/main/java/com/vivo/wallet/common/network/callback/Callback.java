package com.vivo.wallet.common.network.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives one request of OkHttpUtils. onBefore, onResponse or onError, and onAfter run on the main
 * thread, in that order; parseNetworkResponse runs on the network thread.
 *
 * @param <T> what the response body is turned into
 */
public abstract class Callback<T> {

    /**
     * Before the request is sent.
     */
    public void onBefore(Request request, int id) {
    }

    /**
     * After onResponse or onError.
     */
    public void onAfter(int id) {
    }

    /**
     * Turns a successful response into the callback's type.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
