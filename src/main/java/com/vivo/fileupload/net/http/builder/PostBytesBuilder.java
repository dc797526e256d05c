package com.vivo.fileupload.net.http.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST whose body is the given bytes as they are.
 */
public class PostBytesBuilder extends RequestBuilder {
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    public byte[] content;

    @Override
    protected Request buildRequest(Request.Builder builder) {
        byte[] body = content != null ? content : new byte[0];
        return builder.url(url).post(RequestBody.create(body, OCTET_STREAM)).build();
    }
}
