/*
 * Tracks network and Wi-Fi availability from platform NetworkInfo, and fetches a broker ticket
 * asynchronously over HTTP with OkHttp. requestTicket picks the broker base address. buildUrl then
 * appends device identifiers and app details from NETManager as URL-encoded query parameters. If
 * encoding throws, buildUnCodeUrl rebuilds the URL with raw values. The two static connectivity
 * flags are written only by setNetWorkConnect, and isWifiConnected reads both.
 */
package com.vivo.aisdk.net.http;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.vivo.aisdk.net.NETManager;
import com.vivo.aisdk.net.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static boolean sNetWorkConnect = false;
    private static boolean sWifiConnect = false;

    public static final String MIN_KEEP_ALIVE_TIME = "10";

    /**
     * sWifiConnect is not reset when the network goes down, so it is combined with sNetWorkConnect
     * to avoid reporting a stale Wi-Fi state.
     */
    public static boolean isWifiConnected() {
        return sNetWorkConnect && sWifiConnect;
    }

    public static boolean isNetWorkAvailable() {
        return sNetWorkConnect;
    }

    /**
     * A null info clears only the network flag. When info is present but not available, the Wi-Fi
     * flag also keeps its old value, because it is recomputed only for an available network.
     */
    public static void setNetWorkConnect(NetworkInfo info) {

        if (info != null) {
            sNetWorkConnect = info.isAvailable();
            if (sNetWorkConnect) {
                sWifiConnect = info.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } else {
            sNetWorkConnect = false;
        }
    }

    /**
     * The broker host and port come from system properties, with built-in defaults. A host of
     * "unknown" switches to the fixed HTTPS domain URL instead. The call is queued, so this method
     * returns at once and the callback runs on an OkHttp thread.
     */
    public static void requestTicket(boolean isWifi, Callback callback) {

        // The broker's address is read from the system properties aisdk.brokerIp and
        // aisdk.brokerPort.
        String ip = System.getProperty("aisdk.brokerIp", "203.0.113.10");
        LogUtil.d(TAG, "connect assistant.example ip: " + ip);
        String url;
        if (!"unknown".equals(ip)) {
            url = buildUrl("http://" + ip + ":" + System.getProperty("aisdk.brokerPort", "8180")
                    + "/connection/broker/get?");
        } else {
            // ip未知时使用域名请求
            url = buildUrl("https://broker.example/connection/broker/get?");
        }
        // The full URL carries device identifiers, so it is logged only when private logging is
        // enabled.
        if (LogUtil.isPrivateLog()) {
            LogUtil.d(TAG, "url: " + url);
        }


        Request request = new Request.Builder().url(url).build();
        // A new client with 3-second connect, read and write timeouts is built for every request.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(3L, TimeUnit.SECONDS)
                .readTimeout(3L, TimeUnit.SECONDS)
                .writeTimeout(3L, TimeUnit.SECONDS)
                .build();


        okHttpClient.newCall(request).enqueue(callback);
    }


    /**
     * Expects url to end with "?" so the first parameter follows it directly. When imei is empty,
     * the query uses vaid, adding aaid and oaid only when they are non-empty; otherwise it uses
     * imei alone. Six fixed parameters follow, each value URL-encoded as UTF-8, so a space in the
     * model appears as a plus sign.
     */
    private static String buildUrl(String url) {

        StringBuilder builder = new StringBuilder();
        builder.append(url);
        String imei = NETManager.getInstance().getImei();
        try {
            if (TextUtils.isEmpty(imei)) {
                // 如果imei为空，拼接vaid
                builder.append("vaid=");
                builder.append(URLEncoder.encode(NETManager.getInstance().getVaid(), "utf-8"));
                if (!TextUtils.isEmpty(NETManager.getInstance().getAaid())) {
                    builder.append("&aaid=");
                    builder.append(URLEncoder.encode(NETManager.getInstance().getAaid(), "utf-8"));
                }

                if (!TextUtils.isEmpty(NETManager.getInstance().getOaid())) {
                    builder.append("&oaid=");
                    builder.append(URLEncoder.encode(NETManager.getInstance().getOaid(), "utf-8"));
                }
            } else {
                builder.append("imei=");
                builder.append(URLEncoder.encode(imei, "utf-8"));
            }
            builder.append("&packageName=");
            builder.append(URLEncoder.encode(NETManager.getInstance().getPkg(), "utf-8"));
            builder.append("&sysVer=");
            builder.append(URLEncoder.encode(NETManager.getInstance().getSysVer(), "utf-8"));
            builder.append("&model=");
            builder.append(URLEncoder.encode(NETManager.getInstance().getModel(), "utf-8"));
            builder.append("&product=");
            builder.append(URLEncoder.encode(NETManager.getInstance().getProduct(), "utf-8"));
            builder.append("&appVer=");
            builder.append(URLEncoder.encode(NETManager.getInstance().getAppVer(), "utf-8"));
            builder.append("&emmcId=");
            builder.append(URLEncoder.encode(NETManager.getInstance().getEmmcId(), "utf-8"));

            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            LogUtil.w(TAG, "encode url", e);
        }
        return buildUnCodeUrl(url);
    }


    /**
     * Builds the same parameters in the same order as buildUrl, but appends the values unchanged,
     * so characters such as & or spaces pass into the query as they are.
     */
    private static String buildUnCodeUrl(String url) {

        StringBuilder builder = new StringBuilder();
        builder.append(url);
        String imei = NETManager.getInstance().getImei();
        if (TextUtils.isEmpty(imei)) {
            // 如果imei为空，拼接vaid
            builder.append("vaid=");
            builder.append(NETManager.getInstance().getVaid());
            if (!TextUtils.isEmpty(NETManager.getInstance().getAaid())) {
                builder.append("&aaid=");
                builder.append(NETManager.getInstance().getAaid());
            }

            if (!TextUtils.isEmpty(NETManager.getInstance().getOaid())) {
                builder.append("&oaid=");
                builder.append(NETManager.getInstance().getOaid());
            }
        } else {
            builder.append("imei=");
            builder.append(imei);
        }
        builder.append("&packageName=");
        builder.append(NETManager.getInstance().getPkg());
        builder.append("&sysVer=");
        builder.append(NETManager.getInstance().getSysVer());
        builder.append("&model=");
        builder.append(NETManager.getInstance().getModel());
        builder.append("&product=");
        builder.append(NETManager.getInstance().getProduct());
        builder.append("&appVer=");
        builder.append(NETManager.getInstance().getAppVer());
        builder.append("&emmcId=");
        builder.append(NETManager.getInstance().getEmmcId());
        return builder.toString();
    }
}
