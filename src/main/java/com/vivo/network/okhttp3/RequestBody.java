package com.vivo.network.okhttp3;

/**
 * The body a request sends.
 */
public final class RequestBody {
    final okhttp3.RequestBody body;

    RequestBody(okhttp3.RequestBody body) {
        this.body = body;
    }

    /** The text as a body, encoded in the type's charset (UTF-8 when the type names none). */
    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(okhttp3.RequestBody.create(content, contentType == null ? null : contentType.type));
    }
}
