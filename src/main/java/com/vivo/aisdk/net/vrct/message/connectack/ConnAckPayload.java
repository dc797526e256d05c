package com.vivo.aisdk.net.vrct.message.connectack;

import java.util.Map;

/** Settings the server sends with an accepted connect (audctr, audlen, pcmnum, ...). */
public class ConnAckPayload {
    private final Map<String, String> payload;

    public ConnAckPayload(Map<String, String> payload) {
        this.payload = payload;
    }

    public Map<String, String> getPayload() {
        return payload;
    }
}
