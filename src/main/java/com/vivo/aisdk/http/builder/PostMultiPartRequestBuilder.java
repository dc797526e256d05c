/*
 * Builds a multipart/form-data POST. Every param becomes a text field first, and then each added
 * file becomes a file part, in the order it was added.
 */
package com.vivo.aisdk.http.builder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A multipart/form-data POST of the params and the added files. */
public class PostMultiPartRequestBuilder extends BaseRequestBuilder<PostMultiPartRequestBuilder> {
    /**
     * Every file part is sent with this type, whatever its file name.
     */
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private static final class Part {
        final String name;
        final String fileName;
        final File file;

        Part(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }

    /**
     * Kept as a list and not a map, so the same field name can carry several files and their order
     * is kept.
     */
    private final List<Part> files = new ArrayList<>();

    public PostMultiPartRequestBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostMultiPartRequestBuilder addFile(String name, String fileName, File file) {
        files.add(new Part(name, fileName, file));
        return this;
    }

    @Override
    public Request doBuildRequest() {
        // FORM gives the multipart/form-data content type that HTML-style uploads use.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // A null param value is sent as an empty field, so the key still reaches the
                // server.
                body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        for (Part part : files) {
            // The fileName becomes the part's filename in Content-Disposition; the file's content
            // is read when the request is sent.
            body.addFormDataPart(part.name, part.fileName, RequestBody.create(part.file, MEDIA_TYPE_STREAM));
        }
        return RequestBuilders.withHeaders(new Request.Builder().url(mUrl).post(body.build()), mHeaders, mTag)
                .build();
    }
}
