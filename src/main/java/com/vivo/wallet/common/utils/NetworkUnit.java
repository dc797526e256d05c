package com.vivo.wallet.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity helpers; each returns a "not connected" value rather than throwing when no service
 * or network exists.
 */
public class NetworkUnit{
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when the service is unavailable or there is no active network.
        return (manager != null) ? manager.getActiveNetworkInfo() : null;
    }

    /**
     * Gets type of the current connected network.
     *
     * @return TYPE_NOT_CONNECTED = -1;
     *         TYPE_MOBILE = 0;
     *         TYPE_WIFI = 1;
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = getNetworkInfo(context);

        // Returns -1 unless the active network is CONNECTED; states such as CONNECTING count as
        // not connected. Otherwise it returns the raw type, so types other than 0 and 1, such as
        // ethernet (9), count for isNetConnected but not for the mobile or Wi-Fi checks.
        return (info == null) ? -1
                : (info.getState() == NetworkInfo.State.CONNECTED) ? info
                .getType() : -1;
    }

    public static boolean isNetConnected(Context context) {
        return getNetWorkType(context) != -1;
    }

    public static boolean isMobileNetConnected(Context context) {
        return getNetWorkType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Convenience method to quickly check to see if the Wi-Fi network is
     * connected.
     *
     * @param context Context.
     * @return Returns {@code true} if connected, {@code false} otherwise.
     */
    public static boolean isWifiConnected(Context context) {
        return getNetWorkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Gets name of current connected network connection type.
     *
     * @return Returns conn type name (wifi, gprs, gprs_cmnet, gprs_cmwap).
     */
    public static String getConnectionTypeName(Context context) {
        NetworkInfo info = getNetworkInfo(context);

        // Wi-Fi gives its type name; mobile gives extra info, "_", then the subtype name. A null
        // extra info gives, for example, "null_LTE". Any other type or state gives null.
        return (info == null) ? null
                : (info.getState() == NetworkInfo.State.CONNECTED) ? ((info
                .getType() == ConnectivityManager.TYPE_WIFI) ? info
                .getTypeName() : (info.getType() == ConnectivityManager.TYPE_MOBILE) ? info
                .getExtraInfo() + "_" + info.getSubtypeName() : null) : null;
    }

}
