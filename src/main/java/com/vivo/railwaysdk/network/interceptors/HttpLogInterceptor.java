/*
 * An OkHttp interceptor that logs each call's request headers, method, cache control and HTTPS
 * flag, plus its response headers, status code and elapsed time, all at debug level. The URL, the
 * request body and a response-body preview are logged only when LogTool reports private debug
 * logging on. The last request body, response preview and media type are also stored in public
 * fields. Because these fields are shared, concurrent calls through one instance overwrite each
 * other's values.
 */
package com.vivo.railwaysdk.network.interceptors;

import com.vivo.railwaysdk.common.LogTool;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpLogInterceptor implements Interceptor {
    public final Charset charset = StandardCharsets.UTF_8;

    /**
     * These fields hold only the latest call's values. responseBody is set only when a preview was
     * read.
     */
    public String requestBody, responseBody;
    public MediaType mediaType;

    @Override
    public Response intercept(Chain chain) throws IOException {
        StringBuilder logInfo = new StringBuilder();

        Request request = chain.request();
        logInfo.append("request header:").append(request.headers())
                .append("\n")
                .append("method:").append(request.method())
                .append("\n")
                .append("cacheControl:").append(request.cacheControl())
                .append("\n")
                .append("isHttps:").append(request.isHttps());

        String requestParams = null;
        RequestBody requestRequestBody = request.body();
        if (requestRequestBody != null) {
            // The body is written into a throwaway buffer so it can be turned into text. The
            // charset comes from the content type and falls back to UTF-8 when none is declared.
            try (Buffer requestBuffer = new Buffer()){
                requestRequestBody.writeTo(requestBuffer);
                Charset charset = this.charset;
                mediaType = requestRequestBody.contentType();
                if (mediaType != null) {
                    charset = mediaType.charset(this.charset);
                }
                requestParams = requestBuffer.readString(charset);
                requestBody = requestParams;
            }
        }

        LogTool.d("HttpLogInterceptor", logInfo.toString());
        // Read once, so the request and response halves of the log use the same setting.
        boolean privLogDebugOn = LogTool.isPrivLogDebugOn();
        if (privLogDebugOn) {
            String requestContent = "======================================\n" +
                    "------request url:" + request.url() +
                    "\n" +
                    "------request parameters:" + requestParams;
            LogTool.d("HttpLogInterceptor", requestContent);
        }

        // log request and its result
        logInfo = new StringBuilder();
        long requestStartNsTimes = System.nanoTime();
        Response response = chain.proceed(request);
        long requestEndNsTimes = System.nanoTime();
        // The elapsed nanoseconds are converted to milliseconds, so 250,000,000 ns is logged as
        // 250ms.
        long costTimes = TimeUnit.NANOSECONDS.toMillis(requestEndNsTimes - requestStartNsTimes);

        ResponseBody responseBody = response.body();
        String responseText = null;
        // contentLength is -1 when the length is unknown, and -1 is below 3072, so bodies of
        // unknown length are previewed too.
        if (responseBody.contentLength() < 3 * 1024 && privLogDebugOn) { //仅仅打印少于3k的预览

            BufferedSource source = responseBody.source();
            // Asks the source to buffer the whole body. Reading from a clone of that buffer leaves
            // the original bytes unconsumed, so the caller can still read the full response body.
            source.request(Long.MAX_VALUE);
            //noinspection deprecation
            try (Buffer buffer = source.buffer()) {

                Charset charset = this.charset;
                mediaType = responseBody.contentType();
                if (mediaType != null) {
                    try {
                        charset = mediaType.charset(this.charset);
                    } catch (UnsupportedCharsetException exception) {
                        LogTool.getStackTraceString(exception);
                    }
                }

                try(Buffer cloneBuffer = buffer.clone()) {
                    responseText = cloneBuffer.readString(charset);
                    this.responseBody = responseText;
                }
            }
        }


        logInfo.append("response header:").append(response.headers())
                .append("\n")
                .append("response code:").append(response.code())
                .append("\n")
                .append("response time:").append(costTimes).append("ms");
        LogTool.d("HttpLogInterceptor", logInfo.toString());

        if (privLogDebugOn) {
            String responseContent = "------request url:" + request.url() +
                    "\n" +
                    "------response body:" + responseText;

            LogTool.d("HttpLogInterceptor", responseContent);
        }
        return response;
    }
}
