package com.vivo.network.okhttp3.vivo.httpdns.provider;

import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.internal.Util;
import com.vivo.network.okhttp3.vivo.httpdns.DomainJsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheEntry;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConstants;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsSign;
import com.vivo.network.okhttp3.vivo.httpdns.JsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.NetworkSDKConfig;
import com.vivo.network.okhttp3.vivo.httpdns.SignModel;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves a host by posting a signed JSON query to each configured HTTP DNS server in turn,
 * recording source, server address and outcome on the monitor.
 */
public class VivoHttpDns {

    private static final String HTTP_DNS_HOST = "httpdns.example";

    /**
     * Built on the first queryHttpDns call and reused by every later query, so its timeouts and
     * verifier are fixed at that point.
     */
    public static OkHttpClient sharedClient = null;

    /**
     * Servers are tried in list order, and the loop stops at the first result holding at least one
     * IP. The error code left on the monitor comes from the last attempt. Returns null when the
     * list is null or empty, when every server fails, or when the origin is itself a server.
     */
    public synchronized HostCacheEntry lookupHost(String origin, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) {
        JsonParser jsonParser = new DomainJsonParser();
        ArrayList<String> ipServerUrls = NetworkSDKConfig.getInstance().getDnsServerList();
        HostCacheEntry temp = null;
        if (ipServerUrls != null && ipServerUrls.size() > 0) {
            for (String ip : ipServerUrls) {
                try {
                    // Resolving a server's own name through itself would recurse, so the whole
                    // lookup is abandoned rather than only this entry being skipped.
                    if (TextUtils.equals(origin, ip)) {
                        LogUtils.i("VivoHttpDns", "can not use http dns because the request domain equals to http dns server");
                        return null;
                    }
                    // Set before the query so that a thrown IOException is still attributed to
                    // this server.
                    dnsMonitorDataInfoManager.setDnsResultSource(ip);
                    String content = queryHttpDns(buildRequestUrl(ip, origin, dnsMonitorDataInfoManager), origin, ip, dnsMonitorDataInfoManager);
                    temp = jsonParser.parse(content);
                    if (temp == null) dnsMonitorDataInfoManager.setDnsErrorCode(HttpDnsConstants.RESULT_EMPTY);
                    if (null != temp && !temp.isIpsEmpty()) {
                        dnsMonitorDataInfoManager.setDnsErrorCode(HttpDnsConstants.RESULT_SUCCESS);
                        break;
                    }

                } catch (IOException ex) {
                    LogUtils.e("VivoHttpDns", ex);
                    dnsMonitorDataInfoManager.setDnsErrorCode(HttpDnsConstants.RESULT_IO_ERROR);
                } catch (JSONException je) {
                    LogUtils.e("VivoHttpDns", je);
                    dnsMonitorDataInfoManager.setDnsErrorCode(HttpDnsConstants.RESULT_JSON_ERROR);
                }
            }
        }

        // The loop can end holding a parsed result with no IPs. It is reported as RESULT_EMPTY and
        // dropped, so callers only ever see null or a non-empty entry.
        if (null != temp && temp.isIpsEmpty()) {
            dnsMonitorDataInfoManager.setDnsErrorCode(HttpDnsConstants.RESULT_EMPTY);
            LogUtils.w("VivoHttpDns", "http dns result ip is empty");
            temp = null;
        }
        return temp;
    }

    /**
     * True only for an exact string match in the configured list. A null or empty list gives
     * false.
     */
    public final boolean isHttpDnsServer(String origin) {
        ArrayList<String> ipServerUrls = NetworkSDKConfig.getInstance().getDnsServerList();
        if (ipServerUrls != null && ipServerUrls.size() > 0) {
            return ipServerUrls.contains(origin);
        }
        return false;
    }

    public final String buildRequestUrl(String ip, String origin, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) {
        String url;
        if (NetworkSDKConfig.getInstance().isHttpsRequestEnabled()) {
            url = HttpDnsConstants.HTTPS_URL_PREFIX + ip + "/index";
            dnsMonitorDataInfoManager.setDnsServerAddress(HttpDnsConstants.HTTPS_URL_PREFIX);
        } else {
            url = HttpDnsConstants.HTTP_URL_PREFIX + ip + "/index";
            dnsMonitorDataInfoManager.setDnsServerAddress(HttpDnsConstants.HTTP_URL_PREFIX);
        }
        return url;
    }

    /**
     * 通过http请求获取设别Dns服务器解析后的目标域名IP
     */
    public final String queryHttpDns(String url, String origin, String ip, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) throws IOException {
        SignModel signModel = HttpDnsSign.generateVivoSign(NetworkSDKConfig.getInstance().getSecretKey(), origin);
        if (signModel == null) {
            LogUtils.w("VivoHttpDns", "sign failed");
            return "";
        }
        if (BaseLib.getContext() == null) {
            return "";
        }
        // A server given as a literal IP gets HTTP_DNS_HOST in its Host header, while the URL
        // keeps the IP.
        if (Util.verifyAsIpAddress(ip)) {
            ip = HTTP_DNS_HOST;
        }
        if (sharedClient == null) {
            sharedClient = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            // Only hosts in the configured server list can pass. A server reached
                            // by IP also passes when its certificate matches HTTP_DNS_HOST, the
                            // name sent in the Host header.
                            if (!isHttpDnsServer(s)) {
                                return false;
                            }
                            HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                            if (defaultVerifier.verify(s, sslSession)) {
                                return true;
                            }
                            return Util.verifyAsIpAddress(s) && defaultVerifier.verify(HTTP_DNS_HOST, sslSession);
                        }
                    })
                    .build();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("query", 4);
            jsonObject.put("host", origin);
            jsonObject.put("timestamp", signModel.getTimestamp());
            jsonObject.put("sign", signModel.getSign());
            // Identifies the calling app by package name. The context was checked for null above.
            jsonObject.put("from", BaseLib.getContext().getPackageName());

            MediaType mediaType = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(mediaType, jsonObject.toString());

            Request request = new Request.Builder().url(url)
                    .addHeader("Accept-Language", "zh-CN,zh;q=0.9")
                    .addHeader("Host", ip)
                    .post(body)
                    .build();

            Call call = sharedClient.newCall(request);
            Response response = call.execute();
            dnsMonitorDataInfoManager.setDnsCacheState(response.code());
            ResponseBody responseBody = response.body();
            return responseBody.string();
        } catch (Exception ex) {
            throw new IOException(ex);
        }

    }

    public String[] lookupAddresses(String hostname, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) {
        if (NetworkSDKConfig.getInstance().getDnsServerList().size() == 0) {
            dnsMonitorDataInfoManager.setDnsErrorCode(HttpDnsConstants.RESULT_NOT_CONFIGURED);
            return null;
        }

        if (NetworkSDKConfig.getInstance().getSecretKey().isEmpty()) {
            dnsMonitorDataInfoManager.setDnsErrorCode(HttpDnsConstants.RESULT_NOT_CONFIGURED);
            return null;
        }

        HostCacheEntry vivoHttpDns = lookupHost(hostname, dnsMonitorDataInfoManager);
        if (null != vivoHttpDns && !vivoHttpDns.isIpsEmpty()) {
            return vivoHttpDns.getIps();
        }
        return null;
    }
}
