/*
 * Builds the network_route_info object for one request. createDefaultRouteInfo sets domain,
 * resolve time, server address list and port to unset markers, and the Builder overwrites them
 * when values pass the setter guards. CaptureRequestInfoManager.Builder attaches the object
 * returned by getData to its request.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureRouteInfoManager {

    public static JSONObject createDefaultRouteInfo() {
        JSONObject app = new JSONObject();
        try {
            app.put("domain", "");
            app.put("dns_resolve_time", -1L);
            app.put("server_ip_address_list", "");
            app.put("port", -1);
        } catch (JSONException e) {
            LogUtils.e("CaptureRouteInfoManager", e.toString());
        }
        return app;
    }

    public static class Builder {
        public JSONObject data;

        public Builder() {
            data = CaptureRouteInfoManager.createDefaultRouteInfo();
        }

        public void setDomain(String domain) {
            if (domain != null) {
                try {
                    data.put("domain", domain);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRouteInfoManager", e.toString());
                }
            }
        }

        public void setDnsResolveTime(long dnsResolveTime) {
            // Only positive times are written, so 0 keeps -1.
            if (dnsResolveTime > 0) {
                try {
                    data.put("dns_resolve_time", dnsResolveTime);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRouteInfoManager", e.toString());
                }
            }
        }

        public void setServerIpAddressList(String[] serverIpAddressList) {
            // A null or empty array leaves the empty-string default.
            if (serverIpAddressList != null && serverIpAddressList.length > 0) {
                StringBuilder serverIpStr = new StringBuilder();
                for (String ip : serverIpAddressList) {
                    serverIpStr.append(ip);
                    serverIpStr.append(",");
                }
                try {
                    data.put("server_ip_address_list", serverIpStr.toString());
                } catch (JSONException e) {
                    LogUtils.e("CaptureRouteInfoManager", e.toString());
                }
            }
        }

        public void setPort(int port) {
            // Port 0 and negative ports keep -1.
            if (port > 0) {
                try {
                    data.put("port", port);
                } catch (JSONException e) {
                    LogUtils.e("CaptureRouteInfoManager", e.toString());
                }
            }
        }

        public void setWebSocketCode(int webSocketCode) {
            try {
                // web_socket_code has no default and is written for any value, so the key exists
                // only after this call.
                data.put("web_socket_code", webSocketCode);
            } catch (JSONException e) {
                LogUtils.e("CaptureRouteInfoManager", e.toString());
            }
        }

        public JSONObject getData() {
            return data;
        }

    }
}
