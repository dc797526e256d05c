package com.vivo.fastrenderengine.utils;

import android.os.Build;

/** Platform facts the GL renderer adapts to. */
public final class RenderUtils {

    /** Qualcomm and others: the projection is stretched to the surface. */
    public static final int PLATFORM_DEFAULT = 0;
    /** MediaTek: the viewport is letterboxed instead. */
    public static final int PLATFORM_MTK = 1;

    private RenderUtils() {
    }

    public static int getPlatformType() {
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase(java.util.Locale.ROOT);
        String platform = SystemPropertyReader.get("ro.board.platform", "").toLowerCase(java.util.Locale.ROOT);
        return hardware.startsWith("mt") || platform.startsWith("mt") ? PLATFORM_MTK : PLATFORM_DEFAULT;
    }
}
