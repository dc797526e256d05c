/*
 * Holds per-request monitoring records until the response body has been read, then adds download
 * figures and hands each record to the call's O() receiver. reportOrCache sends a record at once
 * when the body is missing or empty. Otherwise it keeps the record in an in-memory cache under its
 * request_id. ProgressResponseBody later calls reportDownloadSuccess or reportDownloadFailure with
 * the same id, and these look the record up, add HTTP/2 details, sizes and times, and pass it to
 * sendReport.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.internal.connection.RealConnection;
import com.vivo.network.okhttp3.internal.http2.Http2Codec;
import com.vivo.network.okhttp3.vivo.cache.FIFOLimitedMenoryCache;
import com.vivo.network.okhttp3.vivo.cache.LimitedMemoryCache;
import com.vivo.network.okhttp3.vivo.utils.ActivityThread;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetworkUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    public static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
    public LimitedMemoryCache cache = null;
    public String reportTag = "";

    private ReportManager() {
        cache = new FIFOLimitedMenoryCache();
    }

    public static ReportManager getInstance() {
        return ReportManager.SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is built when SingletonHolder is first initialized, and JVM class initialization
     * makes that happen only once, even with concurrent callers.
     */
    public static class SingletonHolder {
        public static final ReportManager INSTANCE = new ReportManager();

        public static ReportManager getInstance() {
            return INSTANCE;
        }
    }

    public final boolean handleEmptyResponse(Response response, EventListener listener) {
        // A length of -1 (unknown) does not count as empty, so such responses are cached rather
        // than sent at once.
        if (null != response && null != response.body() && 0 != response.body().contentLength()) {
            return false;
        }

        listener.N(System.currentTimeMillis());
        return true;
    }

    public void reportOrCache(OkHttpClient client, Call call, Response response, JSONObject requestsInfo, MonitorEventListener listener) {
        if (null == client || null == response || null == requestsInfo) {
            return;
        }

        try {
            // An empty body gets no ProgressResponseBody wrapper and so no download report, so the
            // record is sent now.
            if (handleEmptyResponse(response, listener)) {
                sendReport(client, call, response, requestsInfo);
                return;
            }

            if (requestsInfo.has("request_id")) {
                String requestId = requestsInfo.getString("request_id");
                // A record without a non-empty request_id is neither cached nor sent, since the
                // download reports find records only by that id.
                if (!TextUtils.isEmpty(requestId)) {
                    cache.put(requestId, requestsInfo);
                }
            }
        } catch (Exception e) {
            LogUtils.e("ReportManager", e.toString());
        } catch (OutOfMemoryError e) {
            LogUtils.e("ReportManager", e.toString());
        }
    }

    public final void fillConnectionInfo(Call call, JSONObject requestInfo) throws JSONException {
        // Only multiplexed connections get the extra HTTP/2 fields; any other connection leaves
        // the record unchanged.
        if (null == call.M() || null == call.M().getConnection() || !call.M().getConnection().isMultiplexed()) return;

        RealConnection connection = call.M().getConnection();

        // getJSONArray throws JSONException when requests_info is absent; the download reports
        // catch it, log it and send nothing.
        JSONArray retryRequestInfoArray = requestInfo.getJSONArray("requests_info");
        for (int i = 0; i < retryRequestInfoArray.length(); i++) {
            // Only entries whose connection_id equals the connection's hashCode get the connection
            // figures; stream figures are added only when an Http2Codec is present.
            if (retryRequestInfoArray.getJSONObject(i).getInt("connection_id") == connection.hashCode()) {
                retryRequestInfoArray.getJSONObject(i).put("h2_connection_concurrent_stream_count", connection.k().F());
                retryRequestInfoArray.getJSONObject(i).put("h2_connection_unacknowledged_bytes_read", connection.k().z());
                retryRequestInfoArray.getJSONObject(i).put("h2_connection_bytes_write_in_left_window", connection.k().w());

                if (null != call.M().getHttp2Codec()) {
                    Http2Codec http2Codec = call.M().getHttp2Codec();
                    retryRequestInfoArray.getJSONObject(i).put("h2_stream_id", http2Codec.e().hashCode());
                    retryRequestInfoArray.getJSONObject(i).put("h2_stream_unacknowledged_bytes_read", http2Codec.e().k());
                    retryRequestInfoArray.getJSONObject(i).put("h2_stream_bytes_write_in_left_window", http2Codec.e().g());
                }
            }
        }
    }

    public void reportDownloadSuccess(OkHttpClient client, Call call, Response response, String requestId, long bytesRead, long readTime, long downloadTime) {
        // Returns early for a missing client, an empty id, or an id with no cached record, for
        // example when reportOrCache sent that record at once.
        if (null == client || TextUtils.isEmpty(requestId)) {
            return;
        }

        JSONObject requestInfo = cache.get(requestId);

        if (null == requestInfo) {
            return;
        }
        try {
            fillConnectionInfo(call, requestInfo);
            requestInfo.put("download_size", bytesRead);
            requestInfo.put("download_read_time", readTime);
            requestInfo.put("download_time", downloadTime);
            sendReport(client, call, response, requestInfo);
        } catch (Exception e) {
            LogUtils.e("ReportManager", e.toString());
        }
    }

    public void reportDownloadFailure(OkHttpClient client, Call call, Response response, String requestId, long bytesRead, long readTime, long downloadTime, String exception) {
        // An empty exception text also skips the report.
        if (null == client || TextUtils.isEmpty(requestId) || TextUtils.isEmpty(exception)) {
            return;
        }

        JSONObject requestInfo = cache.get(requestId);

        if (null == requestInfo) {
            return;
        }

        try {
            fillConnectionInfo(call, requestInfo);
            requestInfo.put("download_size", bytesRead);
            requestInfo.put("download_read_time", readTime);
            requestInfo.put("download_time", downloadTime);
            requestInfo.put("download_exception", exception);
            sendReport(client, call, response, requestInfo);
        } catch (Exception e) {
            LogUtils.e("ReportManager", e.toString());
        }
    }

    public void sendReport(OkHttpClient client, Call call, Response response, JSONObject requestInfo) throws JSONException {
        // Nothing is sent for an empty record or when the call has no O() receiver.
        if (null == requestInfo || requestInfo.length() <= 0) return;

        if (null == call || null == call.O()) return;

        //请求结束的时间戳单位为毫秒
        requestInfo.put("request_end_time", System.currentTimeMillis());

        // network_available reflects connectivity when the report is sent, not when the request
        // started.
        if (NetworkUtils.isNetworkConnected(ActivityThread.currentApplication())) {
            requestInfo.put("network_available", 1);
        } else {
            requestInfo.put("network_available", 0);
        }

        // Entries from call.getTags() are written last and overwrite same-named keys, including
        // request_end_time and network_available.
        if (null != call.getTags()) {
            for (Map.Entry<String, Object> entry : call.getTags().entrySet()) {
                requestInfo.put(entry.getKey(), entry.getValue());
            }
        }
        call.O().onDataReceived(response, requestInfo);
    }
}
