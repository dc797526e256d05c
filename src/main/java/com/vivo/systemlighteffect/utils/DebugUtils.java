/*
 * Decides, per light effect, whether it may draw. Device support for system effects is checked
 * first, then a boolean debug property can switch that effect off. Properties go through prop,
 * which falls back to false, so where they cannot be read only device support decides. Vibrancy
 * also needs a device vibrancy level, and params debugging rests on its property alone.
 */
package com.vivo.systemlighteffect.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.vivo.fastrenderengine.utils.DeviceUtils;
import com.vivo.fastrenderengine.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * Switches for each kind of light effect: each is on where the device supports system effects,
 * unless a debug property turns it off.
 */
public final class DebugUtils {

    /**
     * Each key names a boolean system property. True turns the named effect off, except the params
     * key, which turns debugging on.
     */
    public static final String PROP_SURFACE = "debug.lighteffect.surface.disable";
    public static final String PROP_OUTER_GROW = "debug.lighteffect.outergrow.disable";
    public static final String PROP_OUTER_GROW_VIBRANCY = "debug.lighteffect.outergrow.vibrancy.disable";
    public static final String PROP_BORDER = "debug.lighteffect.border.disable";
    public static final String PROP_PARAMS_DEBUG = "debug.lighteffect.params";

    private DebugUtils() {
    }

    /**
     * Reached by reflection because SystemProperties is not in the public SDK. A missing class or
     * method, a failed invoke or a runtime error all give false, the same as an unset property.
     */
    static boolean prop(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("getBoolean", String.class, boolean.class);
            return (Boolean) get.invoke(null, key, false);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    public static boolean isSupportSurfaceLight() {
        return DeviceUtils.getInstance().isSupportSystemEffect() && !prop(PROP_SURFACE);
    }

    public static boolean isSupportOuterGrowLight() {
        return DeviceUtils.getInstance().isSupportSystemEffect() && !prop(PROP_OUTER_GROW);
    }

    /** Vibrancy also needs the device's vibrancy level. */
    public static boolean isSupportOuterGrowLightVibrancy() {
        // The check short-circuits, so vibrancy is off whenever outer grow is off, before the
        // level or its own property is read.
        return isSupportOuterGrowLight() && DeviceUtils.getInstance().getVibrancyLevel() > 0 && !prop(PROP_OUTER_GROW_VIBRANCY);
    }

    public static boolean isSupportBorderLight() {
        return DeviceUtils.getInstance().isSupportSystemEffect() && !prop(PROP_BORDER);
    }

    public static boolean isEnableEffectParamsDebug() {
        return prop(PROP_PARAMS_DEBUG);
    }

    /** Logs the view's clip bounds and the clipping settings of its parents. */
    public static void debugViewClipInfo(View view, String id, String from) {
        Rect clip = new Rect();
        // getClipBounds returns false when no clip bounds are set, and the log then shows "none".
        boolean clipped = view.getClipBounds(clip);
        StringBuilder sb = new StringBuilder(from).append(" id:").append(id)
                .append(" size:").append(view.getWidth()).append('x').append(view.getHeight())
                .append(" clipBounds:").append(clipped ? clip.toShortString() : "none");
        // The loop climbs while parents are ViewGroups, and the first parent that is not one ends
        // it. Each step appends a " | Name clipChildren:.. clipToPadding:.." part.
        for (ViewParent p = view.getParent(); p instanceof ViewGroup; p = p.getParent()) {
            ViewGroup group = (ViewGroup) p;
            sb.append(" | ").append(group.getClass().getSimpleName())
                    .append(" clipChildren:").append(group.getClipChildren())
                    .append(" clipToPadding:").append(group.getClipToPadding());
        }
        LogUtils.d("DebugUtils", sb.toString());
    }
}
