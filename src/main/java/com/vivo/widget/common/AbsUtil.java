/*
 * Reports whether the device brand is vivo or iqoo, lower-casing Build.BRAND and caching the
 * result statically.
 */
package com.vivo.widget.common;

import android.os.Build;

public class AbsUtil {



    /**
     * Null until the first isVivoPhone call computes it.
     */
    public static Boolean vivoCache = null;


    public static String getBrand() {
        return Build.BRAND;
    }

    public static boolean isVivoPhone() {
        if (vivoCache != null) {
            return vivoCache;
        }
        final String brand = getBrand().toLowerCase();
        vivoCache = ("vivo".equals(brand) || "iqoo".equals(brand));
        return vivoCache;
    }

}
