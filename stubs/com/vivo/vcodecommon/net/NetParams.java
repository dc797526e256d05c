// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls. The common parameters of every vcode request: the app, the device and the time.
package com.vivo.vcodecommon.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class NetParams {
    private final Context context;

    public NetParams(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /** Path of the app's installed package file. */
    public String getApkPath() {
        return context.getApplicationInfo().sourceDir;
    }

    /** sdkVersion, model, Android version and the app's version. */
    public Map<String, String> getBaseParam(long sdkVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("sdkVersion", String.valueOf(sdkVersion));
        params.put("model", Build.MODEL == null ? "" : Build.MODEL);
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("appVersion", String.valueOf(info.versionCode));
            params.put("appVersionName", info.versionName == null ? "" : info.versionName);
        } catch (Exception e) {
            params.put("appVersion", "0");
        }
        return params;
    }

    /** Adds the parts that change with every request (the time) and returns the same map. */
    public Map<String, String> getLastMutableParam(Map<String, String> params) {
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /** The url with the parameters appended as a query, in name order, URL-encoded. */
    public static String combineUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
