/*
 * Single-method listener that receives an NLUDirectPayload through each onResponse call.
 */
package com.vivo.aisdk.net.vrct;

import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;

public interface INLUCallback {
    void onResponse(NLUDirectPayload payload);
}
