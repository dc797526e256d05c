/*
 * Mutable result of one network probe: its HTTP status and response, its timing, and flags for
 * connection, security and whether the result came from cache. WifiDetector.scanNetwork stamps the
 * duration on it and hands it to reportResult, which reads the index.
 */
package com.cyroza.engine.wifi.data;

import com.cyroza.engine.net.http.HttpResponse;

public final class ScanResponse {
    private int code;
    private boolean connected;
    private boolean done;
    private long duration;
    private boolean fromCache;
    /**
     * An index of 2 makes WifiDetector.reportResult log a MITM id and report result 2 without
     * running NetworkChecker.
     */
    private int index;
    private boolean ready;
    private HttpResponse response;
    private boolean secure;

    public final int getIndex() {
        return this.index;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    public final void setResponse(HttpResponse response) {
        this.response = response;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setSecure(boolean secure) {
        this.secure = secure;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final boolean isFromCache() {
        return this.fromCache;
    }

    public final boolean isSecure() {
        return this.secure;
    }

    public final HttpResponse getResponse() {
        return this.response;
    }

    public final int getCode() {
        return this.code;
    }

    public final boolean isReady() {
        return this.ready;
    }

    /**
     * ready and done only ever go from false to true. No method resets them, so each probe needs a
     * fresh object.
     */
    public final void markReady() {
        this.ready = true;
    }

    public final boolean isDone() {
        return this.done;
    }

    public final void markDone() {
        this.done = true;
    }
}
