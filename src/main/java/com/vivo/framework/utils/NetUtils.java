/*
 * Classifies the active network by its capabilities. capabilities() looks up the active network
 * through ConnectivityManager and gives null when the application, the service or the network is
 * missing. getNetworkState maps the result to one of four constants, and isNetConnected and
 * isWifiConnected are derived from it. allowCloud only reads the stored consent and checks no
 * network.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.vivo.framework.CommonInit;
import com.vivo.framework.common.CommonMultiProcessKeyValueUtil;

/**
 * State of the phone's network.
 */
public class NetUtils {
    /** No usable network. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    /** Another transport, such as Ethernet. */
    public static final int NETWORK_OTHER = 3;

    private NetUtils() {
    }

    /**
     * A null result means no usable network, before anything is inspected.
     */
    private static NetworkCapabilities capabilities() {
        Context context = CommonInit.application;
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    /** {@link #NETWORK_NONE}, {@link #NETWORK_WIFI}, {@link #NETWORK_MOBILE} or {@link #NETWORK_OTHER}. */
    public static int getNetworkState() {
        NetworkCapabilities nc = capabilities();
        // A network without the INTERNET capability counts as NETWORK_NONE even if it is
        // connected.
        if (nc == null || !nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return NETWORK_NONE;
        }
        // Wi-Fi is checked before cellular, so a network reporting both transports counts as
        // NETWORK_WIFI.
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NETWORK_WIFI;
        }
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NETWORK_MOBILE;
        }
        // Any other transport with internet, such as Ethernet or VPN-only, ends here.
        return NETWORK_OTHER;
    }

    public static boolean isNetConnected() {
        return getNetworkState() != NETWORK_NONE;
    }

    public static boolean isWifiConnected() {
        return getNetworkState() == NETWORK_WIFI;
    }

    /** Whether the user allows the app to use the cloud (privacy consent and network use). */
    public static boolean allowCloud() {
        return CommonMultiProcessKeyValueUtil.isPrivacyAndNetAgree();
    }
}
