/*
 * Wraps a response body so that reading it measures the download and reports the result through
 * ReportManager under the request's requestId. Length and type come from the wrapped body, and
 * source() wraps that body's source once in a counting ForwardingSource. Each read adds to the
 * byte count and to the time spent inside read. A failed read, a short body or close sends a
 * report, and reaching the expected length or end of stream stamps the read-complete time on the
 * listener.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheDataBase;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public final OkHttpClient client;
    public final String requestId;
    public BufferedSource bufferedSource;
    public Request request;
    public Response response;
    public EventListener listener;
    public Call call;

    public ProgressResponseBody(OkHttpClient client, Call call, String requestId, Request request, Response response, EventListener listener) {
        this.client = client;
        this.requestId = requestId;
        this.request = request;
        this.response = response;
        this.listener = listener;
        this.call = call;
    }

    public final void cacheRequestHost(Request request) {
        // Requests with no URL host leave the HostCacheDataBase untouched; otherwise the host's
        // entry for the current network id is removed.
        if (null != request && null != request.url() && !TextUtils.isEmpty(request.url().host())) {
            int netWorkId = NetEnvironmentParamsManager.getInstance().getNetworkId();
            HostCacheDataBase.getInstance().removeEntry(request.url().host(), netWorkId);
        }
    }

    public final Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            public long bytesRead = 0;
            public long readTime = 0;
            // startTime is taken when the source is wrapped, on the first source() call, so the
            // download time includes gaps between reads.
            public long startTime = System.currentTimeMillis();

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long curReadTime = System.currentTimeMillis();
                long read = 0;
                try {
                    read = super.read(sink, byteCount);
                } catch (IOException e) {
                    if (null != call) {
                        cacheRequestHost(call.request());
                    }
                    ReportManager.getInstance().reportDownloadFailure(client, call, response, requestId, bytesRead, readTime, System.currentTimeMillis() - startTime, e.getClass().toString());
                    e.printStackTrace();
                    throw e;
                }
                // readTime sums only the time spent inside read, e.g. three 10 ms reads over 200
                // ms give readTime 30 and a download time of about 200.
                readTime += System.currentTimeMillis() - curReadTime;
                bytesRead += read != -1 ? read : 0;
                long contentLength = contentLength();
                // With an unknown length (-1) only the end-of-stream read marks completion.
                if (contentLength < 0) {
                    if (read == -1) {
                        //download finish
                        listener.N(System.currentTimeMillis());
                    }
                    return read;
                }
                // With a known length, completion is stamped once the count reaches it, e.g. reads
                // of 60 and 40 out of 100 stamp on the second read, before the -1 read.
                if (bytesRead == contentLength) {
                    listener.N(System.currentTimeMillis());
                    return read;
                }
                // The stream ended below the expected length, e.g. at 80 of 100 bytes, so a
                // failure is reported.
                if (read == -1) {
                    ReportManager.getInstance().reportDownloadFailure(client, call, response, requestId, bytesRead, readTime, System.currentTimeMillis() - startTime, "Content-length dismatch");
                }
                return read;
            }

            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    // Because this runs in finally, the success report is sent even when closing
                    // the underlying source throws.
                    ReportManager.getInstance().reportDownloadSuccess(client, call, response, requestId, bytesRead, readTime, System.currentTimeMillis() - startTime);
                }
            }
        };
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    @Override
    public BufferedSource source() {
        // The wrapper is created once, so every caller shares one counting source and its totals.
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(wrapSource(response.body().source()));
        }
        return bufferedSource;
    }
}
