package com.vivo.network.okhttp3.internal.http2;

/**
 * The flow-control figures of an HTTP/2 connection.
 */
public final class Http2Connection {
    private final int openStreamCount;
    private final long unacknowledgedBytesRead;
    private final long bytesLeftInWriteWindow;

    public Http2Connection(int openStreamCount, long unacknowledgedBytesRead, long bytesLeftInWriteWindow) {
        this.openStreamCount = openStreamCount;
        this.unacknowledgedBytesRead = unacknowledgedBytesRead;
        this.bytesLeftInWriteWindow = bytesLeftInWriteWindow;
    }

    /** The streams open at once. */
    public int F() {
        return openStreamCount;
    }

    /** Bytes read but not yet acknowledged to the peer. */
    public long z() {
        return unacknowledgedBytesRead;
    }

    /** Bytes the peer still lets this side write. */
    public long w() {
        return bytesLeftInWriteWindow;
    }
}
