/*
 * Wraps an OkHttp request, and its builder wraps an OkHttp builder and forwards each setting to
 * it. The wrapped URL is built once at construction.
 */
package com.vivo.network.okhttp3;

/**
 * An HTTP request: URL, method, headers and an optional body.
 */
public final class Request {
    /**
     * Package-private so the sending step can pass the underlying OkHttp request straight to
     * OkHttp.
     */
    final okhttp3.Request request;
    private final HttpUrl url;

    Request(okhttp3.Request request) {
        this.request = request;
        this.url = new HttpUrl(request.url());
    }

    public HttpUrl url() {
        return url;
    }

    /**
     * Starts from OkHttp's builder of this request, so the new request keeps the URL, method,
     * headers and body unless they are changed.
     */
    public Builder newBuilder() {
        return new Builder(request.newBuilder());
    }

    @Override
    public String toString() {
        return request.toString();
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder;

        public Builder() {
            this(new okhttp3.Request.Builder());
        }

        Builder(okhttp3.Request.Builder builder) {
            this.builder = builder;
        }

        /** Throws IllegalArgumentException when the URL is not an http or https URL. */
        public Builder url(String url) {
            // OkHttp parses the URL here, so a malformed URL fails at this call rather than at
            // build().
            builder.url(url);
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Builder post(RequestBody body) {
            // Unwraps the body; a null body makes this throw a NullPointerException.
            builder.post(body.body);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
