/*
 * Reads the active network from ConnectivityManager and reports it as a name, a type code or a
 * Wi-Fi yes/no. getNetworkName and getNetworkType both go through getActiveNetworkInfo and treat
 * anything not CONNECTED as no network. Only mobile and Wi-Fi are recognised; other types give
 * null or -1. isWifiConnected uses NetworkCapabilities on API 23 and above.
 */
package com.vivo.fileupload.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetUtil2 {
    private static final String TAG = LogUtil2.buildTag("NetTool");

    /**
     * 获取网络连接管理器
     */
    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 获取当前活动的网络连接信息
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = getConnectivityManager(context);
        if (manager == null) {
            LogUtil2.error(TAG, "ConnectivityManager is null");
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    /**
     * 获取当前网络类型的网络名称
     */
    public static String getNetworkName(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return null;
        }

        int type = networkInfo.getType();
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                // Joins extra info and subtype name with "_", e.g. "apn_LTE"; a null extra info is
                // concatenated as "null".
                return networkInfo.getExtraInfo() + "_" + networkInfo.getSubtypeName();
            case ConnectivityManager.TYPE_WIFI:
                return networkInfo.getTypeName();

            default:
                return null;
        }
    }

    public static int getNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            int type = networkInfo.getType();
            switch (type) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_WIFI:
                    // Returns the ConnectivityManager constant itself, so callers compare against
                    // TYPE_MOBILE or TYPE_WIFI, and -1 means not connected or another transport.
                    return type;
                default:
                    return -1;
            }
        }
        return -1;
    }

    public static boolean isWifiConnected(Context context) {
        // Below API 23 this falls back to the NetworkInfo type check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
        }

        // A missing manager and missing capabilities both lead to false.
        ConnectivityManager manager = getConnectivityManager(context);
        NetworkCapabilities capabilities = null;
        if (manager != null) {
            capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        }
        if (capabilities == null) {
            return false;
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
