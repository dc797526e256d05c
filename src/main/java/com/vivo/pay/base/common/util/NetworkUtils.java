/*
 * Reports whether an active network connection exists, using the connectivity service obtained
 * through the context from CommonNfcUtils.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * Throwing here also blocks instances created through reflection.
     */
    private NetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static NetworkInfo activeNetworkInfo() {
        ConnectivityManager con = (ConnectivityManager) CommonNfcUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return con.getActiveNetworkInfo();
    }

    /**
     * 是否有网络
     * @return boolean
     */
    public static boolean isConnected() {
        NetworkInfo networkInfo = activeNetworkInfo();
        // False when there is no active network, or when one exists but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

}
