/*
 * Builds the JSON object for one request inside a capture record. The Builder starts from
 * createDefaultRequestInfo and owns two sub-builders. setNetworkRouteInfo attaches the route
 * builder's object under network_route_info, and the DNS builder's objects are numbered and
 * collected into dns_info. For each DNS attempt the caller fills the DNS builder, calls addDnsInfo
 * and then resetDnsInfoBuilder, and commitDnsInfos places the collected array. Guarded setters
 * drop values outside their range so the -1 or empty default remains.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureRequestInfoManager {
    /**
     * These are the keys a consumer can always expect. The keys written through put, except
     * h2_stream_id, appear only after their setters run, as do optimal_routing_model_flag and
     * dns_from_cache.
     */
    public static JSONObject createDefaultRequestInfo() {
        JSONObject requestInfo = new JSONObject();
        try {
            requestInfo.put("http_response_code", -1);
            requestInfo.put("range_request_header", "");
            requestInfo.put("content_length", -1L);
            requestInfo.put("request_url", "");
            requestInfo.put("server_ip", "");
            requestInfo.put("protocol_name", "");
            requestInfo.put("tcp_connect_time", -1L);
            requestInfo.put("ssl_connect_time", -1L);
            requestInfo.put("connection_id", -1);
            requestInfo.put("connection_create_time", -1L);
            requestInfo.put("connection_idle_time", -1L);
            requestInfo.put("h2_connection_concurrent_stream_count", -1);
            requestInfo.put("h2_connection_unacknowledged_bytes_read", -1L);
            requestInfo.put("h2_connection_bytes_write_in_left_window", -1L);
            requestInfo.put("h2_stream_id", "");
            requestInfo.put("h2_stream_unacknowledged_bytes_read", -1L);
            requestInfo.put("h2_stream_bytes_write_in_left_window", -1L);
            requestInfo.put("receive_response_time", -1L);
            requestInfo.put("request_consume_time", -1L);
            // network_route_info and dns_info start as empty containers. setNetworkRouteInfo and
            // commitDnsInfos replace them rather than merging into them.
            requestInfo.put("network_route_info", new JSONObject());
            requestInfo.put("exception_info", "");
            requestInfo.put("dns_type", -1);
            requestInfo.put("dns_info", new JSONArray());
        } catch (JSONException e) {
            LogUtils.e("CaptureRequestInfoManager", e.toString());
        }
        return requestInfo;
    }

    public static class Builder {
        public JSONObject data;
        /**
         * DNS attempts appended so far, placed into data only by commitDnsInfos.
         */
        public JSONArray dnsInfos;
        public CaptureRouteInfoManager.Builder routeInfoBuilder;
        public CaptureDnsInfoManager.Builder dnsInfoBuilder;

        public Builder() {
            data = CaptureRequestInfoManager.createDefaultRequestInfo();
            dnsInfos = new JSONArray();
            routeInfoBuilder = new CaptureRouteInfoManager.Builder();
            dnsInfoBuilder = new CaptureDnsInfoManager.Builder();
        }

        public JSONObject getData() {
            return data;
        }

        public CaptureDnsInfoManager.Builder getDnsInfoBuilder() {
            return dnsInfoBuilder;
        }

        /**
         * Needed after each addDnsInfo so the next attempt gets its own object instead of editing
         * the one already appended.
         */
        public void resetDnsInfoBuilder() {
            dnsInfoBuilder = new CaptureDnsInfoManager.Builder();
        }

        public void commitDnsInfos() {
            // Skipped when empty, leaving the default empty array. After one commit, data refers
            // to this same array, so later appends show up too.
            if (dnsInfos.length() > 0) {
                try {
                    data.put("dns_info", dnsInfos);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void addDnsInfo() {
            if (dnsInfoBuilder != null && dnsInfoBuilder.getData() != null) {
                try {
                    // Numbering starts at 1 and comes from the array size before appending: an
                    // empty array gives 1, and after two attempts the third gets 3. Without a
                    // reset in between, this renumbers the object already in the array.
                    dnsInfoBuilder.getData().put("dns_order", dnsInfos.length() + 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dnsInfos.put(dnsInfoBuilder.getData());
            }
        }

        public CaptureRouteInfoManager.Builder getRouteInfoBuilder() {
            return routeInfoBuilder;
        }

        public void setNetworkRouteInfo() {
            if (routeInfoBuilder != null && routeInfoBuilder.getData() != null) {
                try {
                    // Stores the route builder's object itself, so route fields set afterwards
                    // also appear. No method here replaces routeInfoBuilder.
                    data.put("network_route_info", routeInfoBuilder.getData());
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setDnsType(int dnsType) {
            // 0 is a valid type. Only negative values leave -1.
            if (dnsType >= 0) {
                try {
                    data.put("dns_type", dnsType);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setRequestUrl(String requestUrl) {
            if (requestUrl != null) {
                try {
                    data.put("request_url", requestUrl);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setServerIp(String serverIp) {
            if (serverIp != null) {
                try {
                    data.put("server_ip", serverIp);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setProtocolName(String protocolName) {
            if (protocolName != null) {
                try {
                    data.put("protocol_name", protocolName);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setTcpConnectTime(long tcpConnectTime) {
            // This setter and those through setConnectionIdleTime need a positive value. 0 or a
            // negative value keeps -1.
            if (tcpConnectTime > 0) {
                try {
                    data.put("tcp_connect_time", tcpConnectTime);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setSslConnectTime(long sslConnectTime) {
            if (sslConnectTime > 0) {
                try {
                    data.put("ssl_connect_time", sslConnectTime);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setConnectionId(int connectionId) {
            if (connectionId > 0) {
                try {
                    data.put("connection_id", connectionId);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setConnectionCreateTime(long connectionCreateTime) {
            if (connectionCreateTime > 0) {
                try {
                    data.put("connection_create_time", connectionCreateTime);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setConnectionIdleTime(long connectionIdleTime) {
            if (connectionIdleTime > 0) {
                try {
                    data.put("connection_idle_time", connectionIdleTime);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setContentLength(long contentLength) {
            // Written for any value, including negative ones.
            try {
                data.put("content_length", contentLength);
            } catch (JSONException e) {
                LogUtils.e("CaptureRequestInfoManager", e.toString());
            }
        }

        public void setOptimalRoutingModelFlag(String optimalRoutingModelFlag) {
            try {
                data.put("optimal_routing_model_flag", optimalRoutingModelFlag);
            } catch (JSONException e) {
                LogUtils.e("CaptureRequestInfoManager", e.toString());
            }
        }

        public void setDnsFromCache(boolean dnsFromCache) {
            try {
                data.put("dns_from_cache", dnsFromCache);
            } catch (JSONException e) {
                LogUtils.e("CaptureRequestInfoManager", e.toString());
            }
        }

        public void setReceiveResponseTime(long receiveResponseTime) {
            if (receiveResponseTime > 0) {
                try {
                    data.put("receive_response_time", receiveResponseTime);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setRequestConsumeTime(long requestConsumeTime) {
            if (requestConsumeTime > 0) {
                try {
                    data.put("request_consume_time", requestConsumeTime);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setExceptionInfo(String exceptionInfo) {
            if (exceptionInfo != null) {
                try {
                    data.put("exception_info", exceptionInfo);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setHttpResponseCode(int httpResponseCode) {
            // Only codes above 100 are kept: 100 itself leaves -1, while 101 or 200 is stored.
            if (httpResponseCode > 100) {
                try {
                    data.put("http_response_code", httpResponseCode);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        public void setRangeRequestHeader(String rangeRequestHeader) {
            // Null and empty strings are both skipped.
            if (!TextUtils.isEmpty(rangeRequestHeader)) {
                try {
                    data.put("range_request_header", rangeRequestHeader);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRequestInfoManager", e.toString());
                }
            }
        }

        // The fields below are written as given.

        public void setBodyBytesSent(long bodyBytesSent) {
            put("body_bytes_sent", bodyBytesSent);
        }

        public void setStreamId(String streamId) {
            put("h2_stream_id", streamId);
        }

        public void setDnsServerIp(String dnsServerIp) {
            put("dns_server_ip", dnsServerIp);
        }

        public void setErrorCode(long errorCode) {
            put("error_code", errorCode);
        }

        public void setDnsPredictError(String dnsPredictError) {
            put("dns_predict_error", dnsPredictError);
        }

        public void setContentEncoding(String contentEncoding) {
            put("content_encoding", contentEncoding);
        }

        public void setFingerPrintReportTime(long fingerPrintReportTime) {
            put("finger_print_report_time", fingerPrintReportTime);
        }

        public void setHost(String host) {
            put("host", host);
        }

        public void setRequestId(long requestId) {
            put("request_id", requestId);
        }

        /**
         * Shared by the unguarded setters. A failed put is logged, not thrown.
         */
        private void put(String key, Object value) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                LogUtils.e("CaptureRequestInfoManager", e.toString());
            }
        }
    }
}
