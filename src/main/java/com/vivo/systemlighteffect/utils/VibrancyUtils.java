package com.vivo.systemlighteffect.utils;

import android.view.View;

import com.vivo.fastrenderengine.utils.DeviceUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ReflectUtils;

/**
 * Vibrancy (the maker's material blending of a view's layers) through the View methods the
 * platform adds; where they are missing (no vibrancy level), every call only logs.
 */
public final class VibrancyUtils {

    private static final String TAG = "VibrancyUtils";

    private VibrancyUtils() {
    }

    /** Material position of a draw order: 0 under the content, 1 over it. */
    public static int getMaterialPositionByOrder(int drawOrder) {
        return drawOrder <= 1 ? 0 : 1;
    }

    private static boolean supported() {
        return DeviceUtils.getInstance().getVibrancyLevel() > 0;
    }

    public static void setVibrancyEffect(View view, int mode, int position, int layer) {
        setVibrancyEffect(view, mode, position, layer, 0);
    }

    public static void setVibrancyEffect(View view, int mode, int position, int layer, int overlay) {
        if (view == null || !supported()) {
            LogUtils.d(TAG, "setVibrancyEffect skipped: mode " + mode);
            return;
        }
        ReflectUtils.invokeMethodAll(view, "setVibrancyEffect", mode, position, layer, overlay);
    }

    public static void clearVibrancyEffect(View view, int position, int layer) {
        if (view == null || !supported()) {
            return;
        }
        ReflectUtils.invokeMethodAll(view, "clearVibrancyEffect", position, layer);
    }

    public static void setVibrancyOffset(View view, int offset, int layer) {
        if (view == null || !supported()) {
            return;
        }
        ReflectUtils.invokeMethodAll(view, "setVibrancyOffset", offset, layer);
    }
}
