/*
 * Builds a POST whose body is the content of one file. A file must be set before the request is
 * built, and the media type defaults to octet-stream.
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.exception.IllegalUseException;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST whose body is one file. */
public class PostFileRequestBuilder extends BaseRequestBuilder<PostFileRequestBuilder> {
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    private File file;

    public PostFileRequestBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFileRequestBuilder file(File file) {
        this.file = file;
        return this;
    }

    public PostFileRequestBuilder mediaType(MediaType mediaType) {
        mMediaType = mediaType;
        return this;
    }

    @Override
    public Request doBuildRequest() {
        // Without a file there is no body, so the build stops here with IllegalUseException.
        if (file == null) {
            throw new IllegalUseException("should invoke file(@NotNull) before buildRequest()");
        }
        // The body holds only a reference to the file; OkHttp reads the file when the request is
        // written, so the file must still exist at that point.
        RequestBody body = RequestBody.create(file, mMediaType != null ? mMediaType : MEDIA_TYPE_STREAM);
        return RequestBuilders.withHeaders(new Request.Builder().url(mUrl).post(body), mHeaders, mTag).build();
    }
}
