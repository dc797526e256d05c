/*
 * Reads the active network from the connectivity service and classifies it, either as one of four
 * integer codes or as a type name. A null context, a missing service, no active network and a
 * network not yet connected all count as no network.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current network as the connectivity service reports it.
 */
public final class NetworkUtils {
    /**
     * These are the codes getNetworkEnvType returns; NetworkChangeReceiver treats ENV_NONE as a
     * disconnect.
     */
    public static final int ENV_NONE = 0;
    public static final int ENV_WIFI = 1;
    public static final int ENV_MOBILE = 2;
    public static final int ENV_OTHER = 3;

    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** ENV_NONE, ENV_WIFI, ENV_MOBILE or ENV_OTHER. */
    public static int getNetworkEnvType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return ENV_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ENV_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return ENV_MOBILE;
            // Any type other than Wi-Fi or mobile falls to ENV_OTHER.
            default:
                return ENV_OTHER;
        }
    }

    /** "WIFI", "MOBILE" with its subtype (such as "MOBILE-LTE"), other type names, or "NONE". */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // A mobile network with a null or empty subtype name gets no dash, so it reads as just its
        // type name.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null
                && !info.getSubtypeName().isEmpty()) {
            return info.getTypeName() + "-" + info.getSubtypeName();
        }
        return info.getTypeName();
    }
}
