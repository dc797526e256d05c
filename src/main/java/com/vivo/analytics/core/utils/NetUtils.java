/*
 * Works out the device's current network kind as a NetType, an int code plus a name, and caches
 * the last result for quick checks. getNetWorkType first asks the active Network's capabilities
 * through getCurrNetTypeByNetwork. When that gives no answer it falls back to the older
 * NetworkInfo path in getNetTypeByInfo, and either result is stored in mCurrNetType. isNoneNet,
 * isWiFiNetwork and isAvailable read only that cached value, so they reflect the last
 * getNetWorkType call. Codes used here are 1 for Wi-Fi, -1 and below for no usable network, 5 for
 * undetermined, and mobile codes from NetTypeResolver.
 */
package com.vivo.analytics.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.vivo.analytics.KeepAnnotation;
import com.vivo.analytics.base.log.TrackerLogger;

@KeepAnnotation
public final class NetUtils {
    private static final String TAG = "NetUtils";

    /**
     * Null until getNetWorkType first stores a result; the checks below return false while it is
     * null.
     */
    private static volatile NetType mCurrNetType;
    private static volatile boolean disableNetworkDecide = true;

    public static NetType getCurrNetType() {
        return mCurrNetType;
    }

    @RequiresApi(Build.VERSION_CODES.N)
    public static NetType getCurrNetTypeByNetwork(@NonNull Context context, @NonNull ConnectivityManager cm, @NonNull Network network) {
        // 5 means the type could not be determined here
        int type = 5;

        try {
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            // A missing capabilities object or a missing internet capability marks the network as
            // none (-1).
            if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    type = 1;
                } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    TelephonyManager mPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Reading the data network type needs READ_PHONE_STATE, so it is checked
                    // first; without it the code stays 5 and the caller falls back to NetworkInfo.
                    if (mPhone != null && ContextCompat.checkSelfPermission(context,
                            "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                        type = NetTypeResolver.mapNetType(mPhone.getDataNetworkType(), null);
                    }
                }
            } else {
                type = -1;
            }
        } catch (Throwable t) {
            t.getMessage();
        }

        // Any code still 5, including after a caught exception, yields null, so getNetWorkType
        // tries the NetworkInfo path instead.
        if (type != 5) {
            return new NetType(type, NetTypeResolver.typeName(type));
        }
        return null;
    }

    @Deprecated
    public static NetworkInfo getCurrNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                return cm.getActiveNetworkInfo();
            }
        } catch (Throwable th) {
            TrackerLogger.error(TAG, "getCurrNetworkInfo exception. ", th);
        }
        return null;
    }

    @Deprecated
    @NonNull
    public static NetType getNetTypeByInfo(@NonNull NetworkInfo mntWorkInfo) {
        int type = 5;
        String netTypeName = null;
        try {
            netTypeName = mntWorkInfo.getTypeName();
            // Disconnected (-4) is checked before unavailable (-5). Types other than Wi-Fi, WiMAX
            // or mobile keep 5 but still return a NetType.
            if (!mntWorkInfo.isConnected()) {
                type = -4;
            } else if (!mntWorkInfo.isAvailable()) {
                type = -5;
            } else {
                switch (mntWorkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_WIMAX:
                        type = 1;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        netTypeName = mntWorkInfo.getSubtypeName();
                        type = NetTypeResolver.mapNetType(mntWorkInfo.getSubtype(), netTypeName);
                        break;
                }
            }
        } catch (Throwable t) {
            TrackerLogger.error(TAG, "getNetTypeByInfo exception:", t);
        }

        // The name falls back to NetTypeResolver's name for the code only when the platform gave
        // none, for example after an exception before getTypeName returned.
        if (TextUtils.isEmpty(netTypeName)) {
            netTypeName = NetTypeResolver.typeName(type);
        }

        return new NetType(type, netTypeName);
    }

    @NonNull
    public static NetType getNetWorkType(@NonNull Context context) {
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable t) {
            TrackerLogger.error(TAG, "getConnectivityManager exception. ", t);
        }
        // No ConnectivityManager gives -3 without touching the cache.
        if (cm == null) {
            return new NetType(-3, NetTypeResolver.typeName(-3));
        }
        NetType netType = null;
        try {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                netType = getCurrNetTypeByNetwork(context, cm, network);
            }
        } catch (Exception e) {
            TrackerLogger.error(TAG, "getActiveNetwork exception. ", e);
        }
        // Example: on cellular without the phone-state permission the capabilities path returns
        // null, so the active NetworkInfo decides the code, and no active info at all means -1.
        if (netType != null) {
            setNetType(netType);
        } else {
            try {
                NetworkInfo mntWorkInfo = cm.getActiveNetworkInfo();
                if (mntWorkInfo == null) {
                    netType = new NetType(-1, NetTypeResolver.typeName(-1));
                } else {
                    netType = getNetTypeByInfo(mntWorkInfo);
                }
                setNetType(netType);
            } catch (Exception e) {
                TrackerLogger.error(TAG, "getActiveNetworkInfo exception. ", e);
                // The last cached NetType is returned unchanged.
                netType = getCurrNetType();
            }
        }
        return netType;
    }

    /**
     * Every value other than Wi-Fi, mobile included, counts as available unless the cached code is
     * -1 or below.
     */
    public static boolean isAvailable(int netType) {
        if (ConnectivityManager.TYPE_WIFI == netType) {
            return true;
        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
            return !isNoneNet();
        }
        return !isNoneNet();
    }

    public static boolean isNoneNet() {
        return mCurrNetType != null && mCurrNetType.type <= -1;
    }

    public static boolean isWiFiNetwork() {
        return mCurrNetType != null && mCurrNetType.type == 1;
    }

    @KeepAnnotation
    public static class NetType {
        public final int type;
        public final String name;

        public NetType(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    public static void setDisableNetworkDecide(boolean disable) {
        disableNetworkDecide = disable;
        if (TrackerLogger.debug) TrackerLogger.info(TAG, "setDisableNetworkDecide：" + disable);
    }

    private static void setNetType(NetType netType) {
        mCurrNetType = netType;
    }
}
