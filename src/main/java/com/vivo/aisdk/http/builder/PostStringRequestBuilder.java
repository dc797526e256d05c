/*
 * Builds a POST with one text body. A null content is sent as an empty body, and a body with no
 * media type given is sent as JSON.
 */
package com.vivo.aisdk.http.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST of one text body, JSON unless another media type is given. */
public class PostStringRequestBuilder extends BaseRequestBuilder<PostStringRequestBuilder> {
    public PostStringRequestBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostStringRequestBuilder content(String content) {
        mContent = content;
        return this;
    }

    public PostStringRequestBuilder mediaType(MediaType mediaType) {
        mMediaType = mediaType;
        return this;
    }

    @Override
    public Request doBuildRequest() {
        // A media type set through mediaType overrides the JSON default.
        MediaType type = mMediaType != null ? mMediaType : MEDIA_TYPE_JSON;
        // A null content gives a zero-length body of the chosen type instead of failing.
        RequestBody body = RequestBody.create(mContent == null ? "" : mContent, type);
        return RequestBuilders.withHeaders(new Request.Builder().url(mUrl).post(body), mHeaders, mTag).build();
    }
}
