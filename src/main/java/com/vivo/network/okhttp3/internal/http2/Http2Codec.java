package com.vivo.network.okhttp3.internal.http2;

/**
 * Encodes one request and decodes its response on an HTTP/2 stream.
 */
public final class Http2Codec {
    private final Http2Stream stream;

    public Http2Codec(Http2Stream stream) {
        this.stream = stream;
    }

    /** The stream the exchange runs on. */
    public Http2Stream e() {
        return stream;
    }
}
