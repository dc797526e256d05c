/*
 * Turns a raw response string into a listener callback. onSuccess normalises the body to a JSON
 * object and reports success only when its stat field reads 200. Every other outcome, including
 * parse failures, goes through onError as a RequestError.
 */
package com.vivo.analytics.request;

import android.content.Context;

import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.JsonUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class HttpRequest extends HttpService {
    private final RequestListener2 listener;

    public HttpRequest(Context context, RequestListener2 listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void onError(RequestError error) {
        EventLogger.logInfo("HttpRequest", " request error : " + error.getErrorCode());
        // With no listener, the error is only logged.
        if (this.listener != null) {
            this.listener.onFailure(error);
        }
    }

    @Override
    public final void onSuccess(HttpResponse response) {
        if (this.listener == null) {
            EventLogger.logError("HttpRequest", "mListener or response is null ...");
            return;
        }

        try {
            JSONObject json = null;

            Object j = new JSONTokener(response.getContent()).nextValue();
            // A body that parses to a bare value rather than an object is wrapped first. The value
            // 1 becomes stat 200, so a body of 1 succeeds, while a body of 404 becomes stat 404
            // and fails with code 1.
            if (j != null && !(j instanceof JSONObject)) {
                String ret = j.toString();
                if ("1".equals(ret)) {
                    response.setContent("{'stat':'200'}");
                } else {
                    response.setContent("{'stat':'" + ret + "'}");
                }
            }
            json = new JSONObject(response.getContent());

            if (json.has("stat") && "200".equals(JsonUtils.getString("stat", json))) {
                this.listener.onSuccess(json);
            } else {
                onError(new RequestError(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(new RequestError(1));
        }
    }
}
