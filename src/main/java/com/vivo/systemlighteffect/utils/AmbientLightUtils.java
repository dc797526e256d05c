package com.vivo.systemlighteffect.utils;

import android.content.Context;

import com.vivo.fastrenderengine.utils.DeviceUtils;

/** Whether ambient light effects can be drawn for a context. */
public final class AmbientLightUtils {

    private AmbientLightUtils() {
    }

    /** Needs system effects and a hardware-accelerated app (ambient light draws through RenderNodes). */
    public static boolean isSupportAmbientLight(Context context) {
        if (context == null || !DeviceUtils.getInstance().isSupportSystemEffect()) {
            return false;
        }
        int flags = context.getApplicationInfo().flags;
        return (flags & android.content.pm.ApplicationInfo.FLAG_HARDWARE_ACCELERATED) != 0;
    }
}
