package com.vivo.analytics.request;

import org.json.JSONObject;

/** Outcome of one report request; called on the request thread. */
public interface RequestListener2 {
    void onSuccess(JSONObject data);

    void onFailure(RequestError error);
}
