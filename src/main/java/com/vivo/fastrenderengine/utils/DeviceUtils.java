package com.vivo.fastrenderengine.utils;

import android.os.Build;

/**
 * What the device offers the effects: runtime shaders (Android 13 and later) and the maker's
 * vibrancy (material blending) level, read from a system property.
 */
public final class DeviceUtils {

    public static final String PROP_VIBRANCY_LEVEL = "persist.vivo.vibrancy.level";
    public static final String PROP_DISABLE_EFFECT = "persist.vivo.lighteffect.disable";

    private static volatile DeviceUtils instance;

    private DeviceUtils() {
    }

    public static DeviceUtils getInstance() {
        if (instance == null) {
            synchronized (DeviceUtils.class) {
                if (instance == null) {
                    instance = new DeviceUtils();
                }
            }
        }
        return instance;
    }

    /** Runtime shaders exist and the effects are not switched off by property. */
    public boolean isSupportSystemEffect() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !SystemPropertyReader.getBoolean(PROP_DISABLE_EFFECT, false);
    }

    public boolean isEffectSupported() {
        return isSupportSystemEffect();
    }

    /** 0 when the device has no vibrancy. */
    public int getVibrancyLevel() {
        return SystemPropertyReader.getInt(PROP_VIBRANCY_LEVEL, 0);
    }
}
