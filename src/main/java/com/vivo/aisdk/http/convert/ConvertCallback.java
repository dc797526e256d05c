package com.vivo.aisdk.http.convert;

import com.vivo.aisdk.base.AISdkCallback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Converts a response and hands the result to the callback. A response that is not 2xx reports
 * its HTTP code, a conversion failure code 12009; the response is closed either way.
 */
public class ConvertCallback<P> {
    public static final int CODE_CONVERT_ERROR = 12009;

    private final IConverter<P> converter;
    private final AISdkCallback<P> callback;

    public ConvertCallback(IConverter<P> converter, AISdkCallback<P> callback) {
        this.converter = converter;
        this.callback = callback;
    }

    public AISdkCallback<P> getCallback() {
        return callback;
    }

    public void parseNetworkResponse(Response response) {
        try {
            if (!response.isSuccessful()) {
                callback.onError(response.code(), "http error " + response.code() + " " + response.message());
                return;
            }
            P result;
            try {
                result = converter.convert(response);
            } catch (IOException | RuntimeException e) {
                callback.onError(CODE_CONVERT_ERROR, "convert error: " + e.getMessage());
                return;
            }
            callback.onSuccess(result);
        } finally {
            response.close();
        }
    }
}
