package com.vivo.railwaysdk.event.data;

import androidx.annotation.Keep;

/**
 * A request event: requestType names the request, delayTime an optional delay.
 */
@Keep
public class RequestEventData extends EventData {
    private String requestType;
    private String delayTime;

    public String getRequestType() {
        return requestType;
    }

    public String getDelayTime() {
        return delayTime;
    }
}
