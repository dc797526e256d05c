/*
 * Adds the caller's headers and tag to any request builder. Every builder above calls it just
 * before build().
 */
package com.vivo.aisdk.http.builder;

import java.util.Map;

import okhttp3.Request;

/** Parts every request builder shares. */
final class RequestBuilders {
    private RequestBuilders() {
    }

    static Request.Builder withHeaders(Request.Builder builder, Map<String, String> headers, Object tag) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header replaces any earlier value of the same name, so a name set twice keeps
                // only its last value.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }
}
