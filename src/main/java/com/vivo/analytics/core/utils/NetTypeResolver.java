/*
 * Maps the connection details that Android reports to this SDK's network type codes and turns a
 * code into a display name. mapNetType only gives mobile codes: 2, 3, 4, 6, or 0 when nothing
 * matches. The other codes are not produced here and reach typeName from its callers.
 */
package com.vivo.analytics.core.utils;

import android.telephony.TelephonyManager;

/**
 * Network type codes: 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 6 5G, 0 other mobile, 5 undetermined, -1 no
 * network, -3 no connectivity service, -4 not connected, -5 not available.
 */
final class NetTypeResolver {
    private NetTypeResolver() {
    }

    static int mapNetType(int subtype, String subtypeName) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                // Each of these is a 2G technology.
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                // IWLAN, which reaches the mobile network over Wi-Fi, is counted with LTE as 4G.
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                // 5G gets 6 because 5 already means undetermined.
                return 6;
            default:
                // Some carriers report 3G technologies only by name.
                if (subtypeName != null && (subtypeName.equalsIgnoreCase("TD-SCDMA")
                        || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000"))) {
                    // Example: an unknown subtype named "wcdma" gives 3, since the name check
                    // ignores case.
                    return 3;
                }
                // A mobile link that cannot be placed is 0, "MOBILE", not 5.
                return 0;
        }
    }

    static String typeName(int type) {
        switch (type) {
            case 1:
                return "WIFI";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            case 6:
                return "5G";
            case 0:
                return "MOBILE";
            case -1:
                return "NONE";
            case -3:
                return "NO_SERVICE";
            case -4:
                return "DISCONNECTED";
            case -5:
                return "UNAVAILABLE";
            // No case handles 5, so the undetermined code and any code not listed give "UNKNOWN".
            default:
                return "UNKNOWN";
        }
    }
}
