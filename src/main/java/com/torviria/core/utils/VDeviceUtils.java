package com.torviria.core.utils;

import android.os.Build;

/** The kind of device, from ro.vivo.device.type ("phone", "pad", "foldable"). */
public final class VDeviceUtils {

    private VDeviceUtils() {
    }

    public static String getDeviceType() {
        return SystemProperty.get("ro.vivo.device.type", "phone");
    }

    public static boolean isPad() {
        return "pad".equalsIgnoreCase(getDeviceType()) || "tablet".equalsIgnoreCase(getDeviceType());
    }

    public static boolean isFold() {
        return "foldable".equalsIgnoreCase(getDeviceType());
    }

    /** A device of the maker. */
    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    /** A plain phone: neither pad nor foldable. */
    public static boolean isCommonPhone() {
        return !isPad() && !isFold();
    }
}
