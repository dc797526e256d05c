package com.vivo.analytics.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Device fields of the common parameters. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The phone's IMEI, or "" when the app may not read it. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    public static String getDpi(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }
}
