/*
 * Builds a POST of form fields. With no files it sends a url-encoded form; otherwise it sends a
 * multipart form with the fields first and then one octet-stream part for each file. Fields
 * collect in insertion order through params and addParam, while callers add files straight to the
 * public files list. Entries with a null value stay in the map but are left out of both encodings.
 */
package com.vivo.fileupload.net.http.builder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST of form fields: url-encoded, or multipart when files are attached.
 */
public class PostFormBuilder extends RequestBuilder {
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private final Map<String, String> params = new LinkedHashMap<>();

    public final List<FileInput> files = new ArrayList<>();

    /** A file sent as the form field key, under the given file name. */
    public static class FileInput {
        public final String key;
        public final String filename;
        public final File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public PostFormBuilder addParam(String key, String value) {
        // Replaces any earlier value for the key without moving it; a null value is stored but
        // never sent.
        params.put(key, value);
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        RequestBody body;
        // Only the file list decides the encoding, so fields alone never produce multipart.
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    form.add(param.getKey(), param.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    multipart.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            for (FileInput input : files) {
                // OkHttp reads the file when the body is written, not here, so the file must still
                // exist when the call executes; the part's content type is
                // application/octet-stream whatever the file holds.
                multipart.addFormDataPart(input.key, input.filename, RequestBody.create(input.file, OCTET_STREAM));
            }
            body = multipart.build();
        }
        return builder.url(url).post(body).build();
    }
}
