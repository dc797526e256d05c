package com.vivo.ic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the phone the common library reports.
 */
public class SystemUtils {

    private static final String TAG = "SystemUtils";

    /** The IMEI, or "" when the app may not read it or the phone has none. */
    public static String getImei(Context context) {
        if (context == null
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            VLog.w(TAG, "imei not readable", e);
            return "";
        }
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
