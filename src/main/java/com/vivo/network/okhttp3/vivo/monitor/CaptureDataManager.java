/*
 * Builds the JSON record reported for one monitored call: a top-level object with defaults, plus a
 * requests_info array of per-request objects made by CaptureRequestInfoManager.Builder. The
 * Builder owns the top-level object and a current request builder. Callers fill the request
 * builder, append it with addRequestInfo and start a fresh one with resetRequestInfoBuilder, then
 * call commitRequestsInfo and build. Setters write only values that pass their guard, so rejected
 * input leaves the default in place, and a JSONException is logged rather than thrown.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.content.Context;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.internal.Version;
import com.vivo.network.okhttp3.vivo.httpdns.NetworkSDKConfig;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;
import com.vivo.network.okhttp3.vivo.utils.NetworkUtils;
import com.vivo.network.okhttp3.vivo.utils.ProductInfo;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureDataManager {

    public JSONObject data;

    public CaptureDataManager(Builder builder) {
        // Takes the builder's object by reference, without copying, so later builder calls still
        // change this record.
        data = Builder.getData(builder);
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Defaults mark unset values: -1 for numbers, an empty string for text and
     * ReportConstants.DEFAULT_BOOL for flags. location and client_ip exist only when
     * enableNetState is true. uid and dns_strategy are not created here and appear only once their
     * setters store a value.
     */
    public static JSONObject createCaptureData(boolean enableNetState) {
        JSONObject app = new JSONObject();
        try {
            app.put("request_id", "");
            app.put("use_cronet", ReportConstants.DEFAULT_BOOL);
            app.put("cancel_flag", ReportConstants.DEFAULT_BOOL);
            app.put("decompression_algorithm", "");
            app.put("request_start_time", -1L);
            app.put("request_end_time", -1L);
            app.put("download_size", -1L);
            app.put("download_time", -1L);
            app.put("download_read_time", -1L);
            app.put("download_exception", "");
            app.put("network_type", "");
            app.put("network_available", -1);
            app.put("local_dns_address", "");
            app.put("operator_name", "");
            app.put("connect_prediction_info", "");
            if (enableNetState) {
                app.put("location", "");
                app.put("client_ip", "");
            }
            app.put("proxy_type", "");
            app.put("read_complete_time_stamp", -1L);
            app.put("requests_info", new JSONArray());
            app.put("exception_info", "");
            app.put("app_package_name", "");
            app.put("app_package_version", -1);
            app.put("model_name", "");
            app.put("bbk_model_name", "");
            app.put("network_sdk_version", -1);
        } catch (JSONException e) {
            LogUtils.i("CaptureDataManager", e.toString());
        }
        return app;
    }

    /**
     * Collects one capture record and a list of per-request records. The key set depends on
     * client.isEnabled() at construction, so client must not be null here.
     */
    public static class Builder {
        /**
         * Top-level record, created in the constructor and handed out as is by getData and build.
         */
        public JSONObject data;
        /**
         * Collects per-request objects. It reaches data only through commitRequestsInfo.
         */
        public JSONArray requestsInfo;
        /**
         * The request currently being filled. resetRequestInfoBuilder replaces it.
         */
        public CaptureRequestInfoManager.Builder requestInfoBuilder;
        public OkHttpClient client;

        public Builder(OkHttpClient client) {
            this.client = client;
            data = CaptureDataManager.createCaptureData(client.isEnabled());
            requestsInfo = new JSONArray();
            requestInfoBuilder = new CaptureRequestInfoManager.Builder();
        }

        public static JSONObject getData(Builder capture) {
            return capture.data;
        }

        public void commitRequestsInfo() {
            // With nothing appended, the default empty array stays in place. Once committed, data
            // holds this same array object, so requests appended afterwards also show up without a
            // second commit.
            if (requestsInfo.length() > 0) {
                try {
                    data.put("requests_info", requestsInfo);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDataManager", e.toString());
                }
            }
        }

        public void addRequestInfo() {
            if (requestInfoBuilder != null && requestInfoBuilder.getData() != null) {
                // Appends the request builder's object itself, not a copy. Call
                // resetRequestInfoBuilder before filling the next request. Otherwise further
                // setter calls keep editing the entry already appended, and a second
                // addRequestInfo adds the same object twice.
                requestsInfo.put(requestInfoBuilder.getData());
            }
        }

        public JSONObject getRequestInfo() {
            if (requestInfoBuilder != null && requestInfoBuilder.getData() != null) {
                return requestInfoBuilder.getData();
            } else {
                return null;
            }
        }

        public CaptureRequestInfoManager.Builder getRequestInfoBuilder() {
            return requestInfoBuilder;
        }

        public CaptureDataManager build() {
            // Each build wraps the same data object, so two builds share one record.
            return new CaptureDataManager(this);
        }

        public void resetRequestInfoBuilder() {
            // The previous request object survives only if addRequestInfo already appended it.
            requestInfoBuilder = new CaptureRequestInfoManager.Builder();
        }

        public void setRequestId(String requestId) {
            // Null is ignored, keeping the empty-string default. The other string setters below
            // follow the same rule unless noted.
            if (requestId != null) {
                try {
                    data.put("request_id", requestId);
                } catch (JSONException e) {
                    LogUtils.i("CaptureDataManager", e.toString());
                }
            }
        }

        public void setUid(String uid) {
            // uid has no default, so the key stays absent until a non-null uid arrives.
            if (uid != null) {
                try {
                    data.put("uid", uid);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDataManager", e.toString());
                }
            }
        }

        public void setRequestStartTime(long requestStartTime) {
            // Zero and negative times are ignored: 0 keeps -1, while a positive timestamp is
            // stored.
            if (requestStartTime > 0) {
                try {
                    data.put("request_start_time", requestStartTime);
                } catch (JSONException e) {
                    LogUtils.i("CaptureDataManager", e.toString());
                }
            }
        }

        public void setDnsStrategy(int dnsStrategy) {
            // dns_strategy is added only for values of 0 or more. A negative value leaves the key
            // absent.
            if (dnsStrategy >= 0) {
                try {
                    data.put("dns_strategy", dnsStrategy);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDataManager", e.toString());
                }
            }
        }

        public void setCancelFlag(boolean cancelFlag) {
            // Written unconditionally, replacing the DEFAULT_BOOL placeholder.
            try {
                data.put("cancel_flag", cancelFlag);
            } catch (JSONException e) {
                LogUtils.e("CaptureDataManager", e.toString());
            }
        }

        public void setExceptionInfo(String exception) {
            if (exception != null) {
                try {
                    data.put("exception_info", exception);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDataManager", e.toString());
                }
            }
        }

        public void setLocalDnsAddress(String address) {
            if (address != null) {
                try {
                    data.put("local_dns_address", address);
                } catch (JSONException e) {
                    LogUtils.i("CaptureDataManager", e.toString());
                }
            }
        }

        public void setDecompressionAlgorithm(String algorithm) {
            // Unlike most setters there is no null check, so whatever is passed goes straight to
            // put.
            try {
                data.put("decompression_algorithm", algorithm);
            } catch (JSONException e) {
                LogUtils.e("CaptureDataManager", e.toString());
            }
        }

        public void setNetworkType(String networkType) {
            if (networkType != null) {
                try {
                    data.put("network_type", networkType);
                } catch (JSONException e) {
                    LogUtils.i("CaptureDataManager", e.toString());
                }
            }
        }

        public void setOperatorName(String operatorName) {
            if (operatorName != null) {
                try {
                    data.put("operator_name", operatorName);
                } catch (JSONException e) {
                    LogUtils.i("CaptureDataManager", e.toString());
                }
            }
        }

        /**
         * Also unguarded, like setDecompressionAlgorithm.
         */
        public void setConnectPredictionInfo(String connectPredictionInfo) {
            try {
                data.put("connect_prediction_info", connectPredictionInfo);
            } catch (JSONException e) {
                LogUtils.e("CaptureDataManager", e.toString());
            }
        }

        public void setLocation(String location) {
            // On a record created with enableNetState false, a non-null value adds the location
            // key that the defaults left out. setClientIp does the same for client_ip.
            if (location != null) {
                try {
                    data.put("location", location);
                } catch (JSONException e) {
                    LogUtils.i("CaptureDataManager", e.toString());
                }
            }
        }

        public void setClientIp(String clientIp) {
            if (clientIp != null) {
                try {
                    data.put("client_ip", clientIp);
                } catch (JSONException e) {
                    LogUtils.i("CaptureDataManager", e.toString());
                }
            }
        }

        public void setProxyType(String proxyType) {
            if (proxyType != null) {
                try {
                    data.put("proxy_type", proxyType);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDataManager", e.toString());
                }
            }
        }

        public void setReadCompleteTimeStamp(long readCompleteTimeStamp) {
            // Same positive-only rule as setRequestStartTime.
            if (readCompleteTimeStamp > 0) {
                try {
                    data.put("read_complete_time_stamp", readCompleteTimeStamp);
                } catch (JSONException e) {
                    LogUtils.i("CaptureDataManager", e.toString());
                }
            }
        }

        public void setAppPackageName(String appPackageName) {
            if (appPackageName != null) {
                try {
                    data.put("app_package_name", appPackageName);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDataManager", e.toString());
                }
            }
        }

        public void setModelName(String modelName) {
            if (modelName != null) {
                try {
                    data.put("model_name", modelName);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDataManager", e.toString());
                }
            }
        }

        public void setBbkModelName(String bbkModelName) {
            if (bbkModelName != null) {
                try {
                    data.put("bbk_model_name", bbkModelName);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDataManager", e.toString());
                }
            }
        }

        public void setNetworkSdkVersion(String networkSdkVersion) {
            // The default for this key is the number -1, while this setter stores a string, so a
            // filled record carries a different JSON type here.
            if (networkSdkVersion != null) {
                try {
                    data.put("network_sdk_version", networkSdkVersion);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDataManager", e.toString());
                }
            }
        }

        public void setAppPackageVersion(int appPackageVersion) {
            // 0 is accepted, unlike the timestamps. Only negative codes keep -1.
            if (appPackageVersion >= 0) {
                try {
                    data.put("app_package_version", appPackageVersion);
                } catch (JSONException e) {
                    LogUtils.e("CaptureDataManager", e.toString());
                }
            }
        }

        public void fillBaseInfo(Context context) {
            // A new random UUID on every call, so calling fillBaseInfo twice replaces the request
            // id.
            setRequestId(UUID.randomUUID().toString());
            setUid(NetworkSDKConfig.getInstance().getUid());
            // Without a context, network type, package name and package version keep their
            // defaults. The model and SDK version fields below are still filled.
            if (context != null) {
                setNetworkType(NetworkUtils.getNetWorkType(context));
                setAppPackageName(context.getPackageName());
                setAppPackageVersion(ProductInfo.getPackageVersionCode(context));
            }
            setModelName(ProductInfo.getMarketName());
            setBbkModelName(ProductInfo.getVivoMobileSystemVersion());
            setNetworkSdkVersion(Version.networkSdkVersion());
        }

        /**
         * Operator, client ip and location are filled only when the client exists and client.isEnabled()
         * is true, the same check that decided whether location and client_ip were created.
         * Location is requested first when none is known yet.
         */
        public void fillNetworkEnvironment(Context context) {
            // 获取网络环境参数
            if (client != null && client.isEnabled()) {
                if (NetEnvironmentParamsManager.getInstance().hasNoLocationInfo()) {
                    NetEnvironmentParamsManager.getInstance().requestLocation();
                }
                // All three values are read right after any location request, within the same
                // call.
                setOperatorName(NetEnvironmentParamsManager.getInstance().getOperatorName());
                setClientIp(NetEnvironmentParamsManager.getInstance().getClientIp());
                setLocation(NetEnvironmentParamsManager.getInstance().getLocation());
            }
            // 本地Dns地址暂不获取
            setLocalDnsAddress("");
        }

    }
}
