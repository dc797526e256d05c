/*
 * Holds style switches, fixed once from the ROM version when the class loads, and static helpers
 * the seekbars use for drawables and device values. VBaseSeekbar reads isNewStyle and
 * gearStyleSupported. The helpers convert dp to pixels, read a system property with a fallback,
 * build thumb state lists and tick shapes, and recolour or round track drawables. Reflection is
 * used in two places, and each falls back on failure: to a default string for properties, and to
 * tinting for vector paths.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;

import com.torviria.core.utils.VRomVersionUtils;

import java.lang.reflect.Method;
import java.util.Map;

/** Style switches and drawable helpers shared by the seekbars of this package. */
final class VSeekbarUtil {
    /** ROM 14 and later draw the new seekbar style. */
    static final boolean newStyleSupported = VRomVersionUtils.getCurrentRomVersion() >= 14f;
    /** ROM 13.5 and later have the gear (tick) seekbar look. */
    static final boolean gearStyleSupported = VRomVersionUtils.getCurrentRomVersion() >= 13.5f;
    /**
     * Holds the same value as newStyleSupported.
     */
    static final boolean isNewStyle = newStyleSupported;

    private VSeekbarUtil() {
    }

    /** OS 6 is ROM 15. */
    static boolean isOs6(Context context) {
        // Reads the merged ROM version through the context, unlike the static flags above.
        return VRomVersionUtils.getMergedRomVersion(context) >= 15f;
    }

    static boolean isOverseasVos6(Context context) {
        return VRomVersionUtils.isOverSeas() && isOs6(context);
    }

    static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 4 dp at density 2.75 gives 11 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    static String getSystemPropString(String key, String def) {
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            // Any lookup or call failure, or a null result, gives def.
            return value == null ? def : (String) value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }

    /** Normal, pressed and selected thumb; null when the normal one is missing. */
    static Drawable createThumbSelector(Drawable normal, Drawable pressed, Drawable selected) {
        if (normal == null) {
            return null;
        }
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so pressed goes before selected and
        // wins when both apply.
        if (pressed != null) {
            selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (selected != null) {
            selector.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        // The empty state set matches everything, so it must come last.
        selector.addState(new int[0], normal);
        return selector;
    }

    static Drawable getVectorDrawableAfterFillColor(Drawable drawable, Map<String, Integer> colors) {
        return recolor(drawable, colors, "setFillColor");
    }

    static Drawable getVectorDrawableAfterStrokeColor(Drawable drawable, Map<String, Integer> colors) {
        return recolor(drawable, colors, "setStrokeColor");
    }

    /**
     * Gives the named paths of a vector drawable the mapped colour. Other drawables have no named
     * paths: a fill colour then tints the progress layer of a layer list, or the whole drawable.
     */
    private static Drawable recolor(Drawable drawable, Map<String, Integer> colors, String setter) {
        // With no drawable or no colours there is nothing to do, and the input is returned as is.
        if (drawable == null || colors == null || colors.isEmpty()) {
            return drawable;
        }
        if (drawable instanceof VectorDrawable) {
            try {
                // getTargetByName is hidden, so it and the path setter are reached by reflection.
                Method target = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
                target.setAccessible(true);
                for (Map.Entry<String, Integer> entry : colors.entrySet()) {
                    // Names that match no path are skipped.
                    Object path = target.invoke(drawable, entry.getKey());
                    if (path != null) {
                        Method set = path.getClass().getDeclaredMethod(setter, int.class);
                        set.setAccessible(true);
                        set.invoke(path, entry.getValue());
                    }
                }
                // Path colours change without the drawable being told, so it is invalidated to
                // redraw.
                drawable.invalidateSelf();
                return drawable;
            } catch (ReflectiveOperationException | RuntimeException e) {
                // falls through to tinting
            }
        }
        // Only a fill request falls back to tinting; a stroke request that could not reach the
        // named paths returns the drawable unchanged. If reflection failed partway through, paths
        // already set keep their new colours.
        if ("setFillColor".equals(setter)) {
            // One colour serves the whole drawable: the first in the map's iteration order.
            int color = colors.values().iterator().next();
            Drawable target = drawable;
            if (drawable instanceof LayerDrawable) {
                // In a layer list, only the layer with id android.R.id.progress is tinted when
                // present, which leaves the other layers alone.
                Drawable progress = ((LayerDrawable) drawable).findDrawableByLayerId(android.R.id.progress);
                if (progress != null) {
                    target = progress;
                }
            }
            // mutate keeps the tint off other drawables that share the same constant state.
            target.mutate().setTintList(ColorStateList.valueOf(color));
        }
        return drawable;
    }

    /** Rounds the corners of the track shapes (layers included) to radius. */
    static Drawable getRoundedDrawable(Context context, Drawable drawable, int radius) {
        // Recurses through layers and wrappers; only GradientDrawable leaves change, and other
        // kinds are skipped.
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                getRoundedDrawable(context, layers.getDrawable(i), radius);
            }
        } else if (drawable instanceof android.graphics.drawable.DrawableWrapper) {
            getRoundedDrawable(context, ((android.graphics.drawable.DrawableWrapper) drawable).getDrawable(), radius);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).mutate();
            ((GradientDrawable) drawable).setCornerRadius(radius);
        }
        // Returns the drawable it was given, changed in place.
        return drawable;
    }

    /** A filled rectangle (or circle) of the given size, used for tick marks. */
    static Drawable createGradientDrawable(int width, int height, int color, boolean rectangle, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(rectangle ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        if (rectangle) {
            // An oval has no corners, so the radius is set only for rectangles.
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setColor(color);
        // setSize gives the shape an intrinsic size, which a bare GradientDrawable lacks.
        drawable.setSize(width, height);
        return drawable;
    }
}
