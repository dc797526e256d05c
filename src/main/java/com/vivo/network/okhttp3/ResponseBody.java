package com.vivo.network.okhttp3;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okio.BufferedSource;

/**
 * The body of a response, read once from its source.
 */
public abstract class ResponseBody implements Closeable {
    public abstract MediaType contentType();

    /** The length in bytes, or -1 when unknown. */
    public abstract long contentLength();

    public abstract BufferedSource source();

    /** Reads the whole body as text in its charset (UTF-8 when it names none) and closes it. */
    public final String string() throws IOException {
        try (BufferedSource source = source()) {
            MediaType type = contentType();
            Charset charset = type == null ? null : type.type.charset(null);
            return source.readString(charset == null ? StandardCharsets.UTF_8 : charset);
        }
    }

    @Override
    public void close() {
        try {
            source().close();
        } catch (IOException ignored) {
            // closing quietly, as a body is often closed in a finally block
        }
    }

    /** A body read from an OkHttp body. */
    static ResponseBody of(okhttp3.ResponseBody body) {
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return MediaType.of(body.contentType());
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                return body.source();
            }

            @Override
            public void close() {
                body.close();
            }
        };
    }
}
