/*
 * Tells once, at class load, whether the phone's manufacturer or brand is vivo, ignoring case.
 */
package com.vivo.analytics.core.utils;

import android.os.Build;

import com.vivo.analytics.KeepAnnotation;

@KeepAnnotation
public final class PhoneUtils {
    public static final boolean isVivoPhone = "vivo".equalsIgnoreCase(Build.MANUFACTURER)
            || "vivo".equalsIgnoreCase(Build.BRAND);

    private PhoneUtils() {
    }
}
