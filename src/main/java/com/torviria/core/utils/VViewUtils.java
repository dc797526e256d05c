/*
 * Null-safe static helpers for views, colours and drawables. The view setters do nothing for a
 * null view, and most skip the platform call when the value is already set. getActivityFromContext
 * walks a chain of context wrappers to find the activity. generateStateListColorsByColor and
 * setClickAnimByTouchListener both use PRESSED_ALPHA, so the pressed colour and the pressed
 * dimming fade to the same strength. setStateColorConsistentWithDefaultColor rebuilds a list
 * through mergeState.
 */
package com.torviria.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;

/** Null-safe view helpers of the widget library. */
public final class VViewUtils {

    /** Alpha of a pressed view under the click animation. */
    public static final float PRESSED_ALPHA = 0.3f;

    /**
     * Only static helpers; no instances.
     */
    private VViewUtils() {
    }

    /**
     * An Activity is itself a ContextWrapper, so the check runs inside the loop before unwrapping.
     * Null, a context that is not a wrapper, or a chain with no Activity gives null.
     */
    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void setVisibility(View view, int visibility) {
        // When the visibility already matches, the view is not touched.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Only VISIBLE counts: INVISIBLE, GONE and a null view all give false.
     */
    public static boolean isVisibility(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setTag(View view, int key, Object value) {
        if (view != null) {
            view.setTag(key, value);
        }
    }

    public static Object getTag(View view, int key) {
        return view == null ? null : view.getTag(key);
    }

    /**
     * def is also returned when the view exists but holds null under that key.
     */
    public static Object getTag(View view, int key, Object def) {
        Object value = getTag(view, key);
        return value == null ? def : value;
    }

    /** Measured width and height, or the layout size before the first measure. */
    public static int[] getViewWidthHeight(View view) {
        if (view == null) {
            return new int[]{0, 0};
        }
        // A positive measured size wins; otherwise the laid-out size is used, so a view neither
        // measured nor laid out gives {0, 0}.
        int w = view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : view.getWidth();
        int h = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : view.getHeight();
        return new int[]{w, h};
    }

    public static int[] getPaddingTopBottom(View view) {
        return view == null ? new int[]{0, 0} : new int[]{view.getPaddingTop(), view.getPaddingBottom()};
    }

    public static void setMarginBottom(View view, int bottom) {
        // Only MarginLayoutParams carry margins; other or missing params leave the view as it is.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp.bottomMargin != bottom) {
                lp.bottomMargin = bottom;
                // The params are set again so the view requests a layout with the new margin.
                view.setLayoutParams(lp);
            }
        }
    }

    /** Calls the view's own setMaxWidth(int) (TextView, ImageView and others that have one). */
    public static void setMaxWidth(View view, int maxWidth) {
        if (view == null) {
            return;
        }
        try {
            // getMethod also finds public inherited methods, so TextView subclasses resolve. A
            // view without one only logs.
            Method method = view.getClass().getMethod("setMaxWidth", int.class);
            method.invoke(view, maxWidth);
        } catch (ReflectiveOperationException e) {
            VLogUtils.d("VViewUtils", "no setMaxWidth on " + view.getClass().getSimpleName());
        }
    }

    public static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public static void setTextColor(TextView view, ColorStateList colors) {
        if (view != null && colors != null) {
            view.setTextColor(colors);
        }
    }

    public static void setTextSize(TextView view, int unit, float size) {
        if (view != null) {
            view.setTextSize(unit, size);
        }
    }

    /** The colour when enabled, at 30 % when pressed or disabled. */
    public static ColorStateList generateStateListColorsByColor(int color) {
        // RGB is kept and the alpha byte is scaled. For example opaque alpha 255 × 0.3 = 76.5
        // rounds to 77. The >>> keeps alphas of 0x80 and above from sign-extending.
        int faded = (color & 0x00FFFFFF) | (Math.round(((color >>> 24) & 0xFF) * PRESSED_ALPHA) << 24);
        // ColorStateList takes the first matching set, so disabled is checked before pressed. The
        // empty set catches every other state.
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {}
        }, new int[]{faded, faded, color});
    }

    /** The list with the given state shown in the list's default colour. */
    public static ColorStateList setStateColorConsistentWithDefaultColor(ColorStateList colors, int state) {
        if (colors == null) {
            return null;
        }
        return mergeState(colors, state, colors.getDefaultColor());
    }

    private static ColorStateList mergeState(ColorStateList colors, int state, int color) {
        // Each colour is read back from the list, and a state with no entry falls back to the
        // enabled colour.
        int normal = colors.getColorForState(new int[]{android.R.attr.state_enabled}, colors.getDefaultColor());
        int pressed = colors.getColorForState(new int[]{android.R.attr.state_pressed}, normal);
        int disabled = colors.getColorForState(new int[]{-android.R.attr.state_enabled}, normal);
        // The given state comes first, so it wins over pressed and disabled. For example, a
        // selected view that is also pressed shows color.
        return new ColorStateList(new int[][]{
                {state},
                {android.R.attr.state_pressed},
                {-android.R.attr.state_enabled},
                {}
        }, new int[]{color, pressed, disabled, normal});
    }

    public static Drawable tintDrawableColor(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable != null) {
            // The drawable passed in is tinted and returned.
            drawable.setTintList(tint);
            drawable.setTintMode(mode);
        }
        return drawable;
    }

    /** The view dims while pressed and comes back when released. */
    @SuppressLint("ClickableViewAccessibility")
    public static void setClickAnimByTouchListener(View view) {
        if (view == null) {
            return;
        }
        // Replaces any touch listener already on the view.
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A press fades to PRESSED_ALPHA in 100 ms. Up or cancel brings it back in 200
                    // ms; cancel covers a gesture taken over by a parent.
                    v.animate().alpha(PRESSED_ALPHA).setDuration(100).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().alpha(1f).setDuration(200).start();
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so click and long-click handling still
            // run.
            return false;
        });
    }
}
