package com.vivo.network.okhttp3.internal.http2;

/**
 * The flow-control figures of one HTTP/2 stream.
 */
public final class Http2Stream {
    private final long unacknowledgedBytesRead;
    private final long bytesLeftInWriteWindow;

    public Http2Stream(long unacknowledgedBytesRead, long bytesLeftInWriteWindow) {
        this.unacknowledgedBytesRead = unacknowledgedBytesRead;
        this.bytesLeftInWriteWindow = bytesLeftInWriteWindow;
    }

    /** Bytes read but not yet acknowledged to the peer. */
    public long k() {
        return unacknowledgedBytesRead;
    }

    /** Bytes the peer still lets this side write. */
    public long g() {
        return bytesLeftInWriteWindow;
    }
}
