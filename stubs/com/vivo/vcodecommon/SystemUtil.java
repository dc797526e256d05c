// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls. The region comes from the system property ro.product.country.region of the
// phone's system, read through android.os.SystemProperties; a phone without it counts as "CN".
package com.vivo.vcodecommon;

import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.Method;

public final class SystemUtil {
    /** Free space the shared storage must keep for a download: 100 MB. */
    private static final long MIN_FREE_BYTES = 100L * 1024 * 1024;

    private SystemUtil() {
    }

    public static String getCountryCode() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, "ro.product.country.region", "CN");
            return value == null || value.isEmpty() ? "CN" : value;
        } catch (Exception e) {
            return "CN";
        }
    }

    public static boolean isOversea() {
        return !"CN".equalsIgnoreCase(getCountryCode());
    }

    public static boolean isCommonDiskEnough() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes() >= MIN_FREE_BYTES;
        } catch (Exception e) {
            return false;
        }
    }
}
