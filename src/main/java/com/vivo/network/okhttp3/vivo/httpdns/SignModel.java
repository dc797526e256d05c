package com.vivo.network.okhttp3.vivo.httpdns;

/**
 * The signature of an http dns query for one host, valid until its deadline (seconds since the epoch).
 */
public class SignModel {
    private final long timestamp;
    private final String host;
    private final String sign;

    public SignModel(long timestamp, String host, String sign) {
        this.timestamp = timestamp;
        this.host = host;
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getHost() {
        return host;
    }

    public String getSign() {
        return sign;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() / 1000 >= timestamp;
    }
}
