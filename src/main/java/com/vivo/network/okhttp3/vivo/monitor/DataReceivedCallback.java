/*
 * Declares a callback that receives a response together with its JSON data object.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.Response;

import org.json.JSONObject;

public interface DataReceivedCallback {
    void onDataReceived(Response response, JSONObject data);
}
