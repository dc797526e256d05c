/*
 * Builds the JSON object describing one DNS lookup attempt. createDefaultDnsInfo fills every key
 * with an unset marker, and the Builder overwrites keys whose values pass each setter's guard.
 * CaptureRequestInfoManager.Builder holds one of these builders at a time, appends its object to
 * the request's dns_info array and numbers it through dns_order, which no setter here writes.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class CaptureDnsInfoManager {

    /**
     * -1 marks unset numbers, an empty string unset text and ReportConstants.DEFAULT_BOOL unset
     * flags. dns_order stays -1 until the object is appended to a request.
     */
    public static JSONObject createDefaultDnsInfo() {
        JSONObject dnsInfo = new JSONObject();
        try {
            dnsInfo.put("dns_phase", "");
            dnsInfo.put("dns_status", ReportConstants.DEFAULT_BOOL);
            dnsInfo.put("dns_host", "");
            dnsInfo.put("main_domain", ReportConstants.DEFAULT_BOOL);
            dnsInfo.put("dns_cost", -1L);
            dnsInfo.put("error_info", "");
            dnsInfo.put("dns_result_ip", "");
            dnsInfo.put("http_dns_scheme", "");
            dnsInfo.put("http_dns_status_code", -1);
            dnsInfo.put("http_dns_response_code", -1);
            dnsInfo.put("http_dns_server_ip", "");
            dnsInfo.put("dns_order", -1);
        } catch (JSONException e) {
            // A failed put is logged and the object is returned as far as it was filled.
            VLog.e("CaptureDnsInfoManager", e.toString());
        }
        return dnsInfo;
    }

    public static class Builder {
        /**
         * Handed out by reference from getData, so changes made after the object was appended
         * still reach the appended entry.
         */
        public JSONObject data;

        public Builder() {
            data = CaptureDnsInfoManager.createDefaultDnsInfo();
        }

        public JSONObject getData() {
            return data;
        }

        public void setDnsPhase(String dnsPhase) {
            if (dnsPhase != null) {
                try {
                    data.put("dns_phase", dnsPhase);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDnsInfoManager", e.toString());
                }
            }
        }

        public void setDnsStatus(boolean status) {
            // The two boolean setters, setDnsCost and setHttpDnsStatusCode write unconditionally.
            // A negative cost such as -1 is stored as given.
            try {
                data.put("dns_status", status);
            } catch (JSONException e) {
                LogUtils.e("CaptureDnsInfoManager", e.toString());
            }
        }

        public void setMainDomain(boolean mainDomain) {
            try {
                data.put("main_domain", mainDomain);
            } catch (JSONException e) {
                LogUtils.e("CaptureDnsInfoManager", e.toString());
            }
        }

        public void setDnsHost(String dnsHost) {
            if (dnsHost != null) {
                try {
                    data.put("dns_host", dnsHost);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDnsInfoManager", e.toString());
                }
            }
        }

        public void setDnsCost(long dnsCost) {
            try {
                data.put("dns_cost", dnsCost);
            } catch (JSONException e) {
                LogUtils.e("CaptureDnsInfoManager", e.toString());
            }
        }

        public void setErrorInfo(String errorInfo) {
            if (errorInfo != null) {
                try {
                    data.put("error_info", errorInfo);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDnsInfoManager", e.toString());
                }
            }
        }

        public void setDnsResultIp(String dnsResultIp) {
            // Empty text is skipped as well as null, unlike the other string setters here, which
            // accept empty strings.
            if (dnsResultIp != null && dnsResultIp.length() > 0) {
                try {
                    data.put("dns_result_ip", dnsResultIp);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDnsInfoManager", e.toString());
                }
            }
        }

        public void setHttpDnsScheme(String scheme) {
            if (scheme != null) {
                try {
                    data.put("http_dns_scheme", scheme);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDnsInfoManager", e.toString());
                }
            }
        }

        public void setHttpDnsStatusCode(int statusCode) {
            try {
                data.put("http_dns_status_code", statusCode);
            } catch (JSONException e) {
                LogUtils.e("CaptureDnsInfoManager", e.toString());
            }
        }

        public void setHttpDnsResponseCode(int responseCode) {
            // 0 and above are stored, and a negative code keeps -1. The status code setter above
            // has no such guard.
            if (responseCode >= 0) {
                try {
                    data.put("http_dns_response_code", responseCode);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDnsInfoManager", e.toString());
                }
            }
        }

        public void setHttpDnsServerIp(String httpDnsServerIp) {
            if (httpDnsServerIp != null) {
                try {
                    data.put("http_dns_server_ip", httpDnsServerIp);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDnsInfoManager", e.toString());
                }
            }
        }

    }

}
