package com.vivo.network.okhttp3;

import java.io.IOException;

/**
 * The outcome of an enqueued call; it is told on a background thread.
 */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
