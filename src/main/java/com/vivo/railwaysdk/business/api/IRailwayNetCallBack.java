/*
 * Receives a network result as URL, headers and body, or an openId with token.
 */
package com.vivo.railwaysdk.business.api;

import android.os.Bundle;

public interface IRailwayNetCallBack {
    void onResult(String url, Bundle header, String data);

    void onResponse(String openId, String token);
}
