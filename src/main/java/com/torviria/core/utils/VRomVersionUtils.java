package com.torviria.core.utils;

import android.content.Context;

/**
 * The system (ROM) version the widgets style themselves for: read from ro.vivo.os.version (for
 * example "15.0"), and for overseas builds from ro.vivo.os.name / version. An app may pin a lower
 * version with the meta-data "torviria_rom_version" (the merged version is the lower of both).
 */
public final class VRomVersionUtils {

    public static final String META_ROM_VERSION = "torviria_rom_version";

    private VRomVersionUtils() {
    }

    /** 0 when the ROM does not say. */
    public static float getCurrentRomVersion() {
        return SystemProperty.getFloat("ro.vivo.os.version", 0f);
    }

    public static String getCurrentOsName() {
        return SystemProperty.get("ro.vivo.os.name", "");
    }

    public static boolean isOverSeas() {
        return VReflectionUtils.isOverSeas();
    }

    /** Overseas styling of the library (overseas build, or an overseas OS name). */
    public static boolean isAarOverSeas() {
        return isOverSeas() || getCurrentOsName().toLowerCase(java.util.Locale.ROOT).startsWith("funtouch");
    }

    /** The ROM version, lowered to the app's pinned version when it has one. */
    public static float getMergedRomVersion(Context context) {
        float rom = getCurrentRomVersion();
        if (context != null) {
            try {
                android.content.pm.ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.containsKey(META_ROM_VERSION)) {
                    float pinned = info.metaData.getFloat(META_ROM_VERSION, rom);
                    if (rom <= 0f || pinned < rom) {
                        return pinned;
                    }
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException | RuntimeException e) {
                VLogUtils.d("VRomVersionUtils", "no meta-data: " + e);
            }
        }
        return rom;
    }

    public static boolean isOS4_0(float romVersion) {
        return romVersion >= 14f;
    }

    /** Domestic build at ROM 15 or later. */
    public static boolean isDomesticStyle15(Context context) {
        return !isOverSeas() && getMergedRomVersion(context) >= 15f;
    }

    public static boolean isDomesticStyle16(Context context) {
        return !isOverSeas() && getMergedRomVersion(context) >= 16f;
    }

    /** Overseas build whose OS version is above vos. */
    public static boolean isGreaterThanVosX_0(Context context, float vos) {
        return isOverSeas() && SystemProperty.getFloat("ro.vivo.os.build.display.id.version", getMergedRomVersion(context) - 9f) > vos;
    }

    public static boolean isGreaterThanVos6_0(Context context) {
        return isGreaterThanVosX_0(context, 6f);
    }
}
