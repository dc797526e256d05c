/*
 * Wraps another RequestBody and reports its content type but writes no bytes, so a request built
 * with it carries the wrapped type and an empty payload.
 */
package com.vivo.wallet.common.network.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * 包装原始的 RequestBody，只透传其 contentType
 */

public class SecurityRequestBody extends RequestBody {

    private RequestBody mOriginalRequestBody;

    public SecurityRequestBody(RequestBody originalRequestBody) {
        this.mOriginalRequestBody = originalRequestBody;
    }

    @Override
    public MediaType contentType() {
        return mOriginalRequestBody != null ? mOriginalRequestBody.contentType() : null;
    }

    /**
     * contentLength is not overridden, so OkHttp's default of -1 applies.
     */
    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // 不写入任何内容
    }
}
