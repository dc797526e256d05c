/*
 * Single-method listener that receives a DirectPayload through each onResponse call.
 */
package com.vivo.aisdk.net.vrct;

import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;

public interface IDirectCallback {
    void onResponse(DirectPayload payload);
}
