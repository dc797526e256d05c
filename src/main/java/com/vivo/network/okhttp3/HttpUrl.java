/*
 * Wraps an okhttp3.HttpUrl and forwards host, port, scheme and text to it.
 */
package com.vivo.network.okhttp3;

/**
 * An http or https URL (OkHttp's HttpUrl underneath).
 */
public final class HttpUrl {
    final okhttp3.HttpUrl url;

    HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    public String host() {
        return url.host();
    }

    /**
     * OkHttp gives 80 or 443 when the URL names no port.
     */
    public int port() {
        return url.port();
    }

    public boolean isHttps() {
        return url.isHttps();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
