/*
 * Proceeds with the chain and, when monitoring applies, swaps the response body for a
 * ProgressResponseBody keyed by the request_id in the listener's captured data, so that download
 * progress and outcome can be reported later. Otherwise the response passes through unchanged.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;

import org.json.JSONObject;

import java.io.IOException;

public class NetworkMonitorInterceptor implements Interceptor {
    public final OkHttpClient client;
    public final MonitorEventListener eventListener;
    public final Call call;

    public NetworkMonitorInterceptor(OkHttpClient client, MonitorEventListener listener, Call call) {
        this.client = client;
        this.eventListener = listener;
        this.call = call;
    }

    public final boolean shouldMonitor(Request request, Response response) {
        // contentLength() returns -1 when the length is unknown, which still counts as
        // monitorable; only a body of known length 0 is skipped.
        return null != request
                && eventListener.isEnabled()
                && null != response
                && null != response.body()
                && response.body().contentLength() != 0;
    }

    public Response wrapResponseBody(Request request, Response response) {
        // The data is built before shouldMonitor is checked, so B() must return a builder even
        // when monitoring is off.
        JSONObject requestsInfo = eventListener.B().build().getData();
        if (shouldMonitor(request, response) && null != requestsInfo && requestsInfo.has("request_id")) {
            try {
                String requestId = requestsInfo.getString("request_id");
                return response.newBuilder().body(new ProgressResponseBody(client, call, requestId, request, response, eventListener)).build();
            } catch (Exception e) {
                // Any failure while wrapping falls back to returning the unwrapped response.
                e.printStackTrace();
            }
        }
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return wrapResponseBody(chain.request(), chain.proceed(chain.request()));
    }


}
