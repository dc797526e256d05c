/*
 * Collects Wi-Fi facts for a diagnosis: the signal level from the Wi-Fi service, whether an HTTP
 * proxy is set in system properties, and the HTTP status code from a check URL. That status code
 * is fetched through a lazily built shared OkHttpClient.
 */
package com.vivo.network.okhttp3.vivo.networkdiagnosis;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Wi-Fi网络质量诊断类
 */
public class WifiQualityDiagnosis {

    /**
     * Built on the first getResponseCode call and reused afterwards, so the timeout given then
     * fixes the connect, read and write timeouts for later calls.
     */
    public static OkHttpClient httpClient; //超时共用

    /**
     * 判断应用是否获取了指定权限
     * @param permission   权限名称
     * @param context   Context
     * @return  true：有此权限    false：无此权限
     */
    public static boolean hasPermission(String permission, Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 连接指定地址，获取返回码
     * @param checkUrl url地址
     * @param timeout  超时时间
     * @return 返回码
     */
    public static int getResponseCode(String checkUrl, int timeout) {
        if (!TextUtils.isEmpty(checkUrl)) {
            // -1 stands for no response: an empty URL or an IOException.
            int responseCode = -1;
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                        .readTimeout(timeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                        .build();
            }
            Request httpUrl = new Request.Builder().url(checkUrl).get().build();
            Call httpCall = httpClient.newCall(httpUrl);
            // The call-level timeout caps the whole request at 5 seconds, on top of the per-phase
            // timeouts.
            httpCall.timeout().timeout(5, TimeUnit.SECONDS);
            Response response;
            try {
                response = httpCall.execute();
                if (response != null) {
                    responseCode = response.code();
                    // Closing releases the connection; only the status code is needed, and the
                    // body is never read.
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseCode;
        }
        return -1;
    }

    /**
     * 获取wifi信号等级值
     * @return 信号等级值：0表示信号弱，4表示信号强
     */
    public static int getWifiStrength(Context context) {
        // Returns 0 without the ACCESS_WIFI_STATE permission, the same value as the weakest
        // signal.
        int level = 0;
        if (!hasPermission(Manifest.permission.ACCESS_WIFI_STATE, context)){
            return level;
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int wifiLevel = wifiInfo.getRssi();
            // calculateSignalLevel with 5 levels maps the RSSI to 0 through 4, with 4 the
            // strongest.
            level = WifiManager.calculateSignalLevel(wifiLevel, 5);
        }
        return level;
    }

    /**
     * 判断wifi是否处于代理状态
     */
    public static boolean isProxyConnection() {
        // Either system property alone, host or port, being non-empty counts as a proxy.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost")) || !TextUtils.isEmpty(System.getProperty("http.proxyPort"));
    }
}
