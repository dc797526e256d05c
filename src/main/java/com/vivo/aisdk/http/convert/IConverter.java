package com.vivo.aisdk.http.convert;

import java.io.IOException;

import okhttp3.Response;

/** Turns a response into the caller's result type. */
public interface IConverter<P> {
    P convert(Response response) throws IOException;
}
