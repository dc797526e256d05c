// Stand-in for com.vivo.utils.SystemUtils of the phone maker's account SDK (not served by any
// registry): only the members this project calls. System properties are read through
// android.os.SystemProperties.
package com.vivo.utils;

import android.os.Build;
import android.os.SystemProperties;

public final class SystemUtils {

    private SystemUtils() {
    }

    /** The value of a system property, or def when it is unset or cannot be read. */
    public static String getSystemProperties(String key, String def) {
        try {
            return SystemProperties.get(key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    /** The product model, from ro.product.model, else Build.MODEL. */
    public static String getProductName() {
        return getSystemProperties("ro.product.model", Build.MODEL);
    }
}
