package com.vivo.framework.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps a view at the bottom of a screen above the navigation bar: its bottom margin is its
 * margin from the layout plus the current height of the navigation bar.
 */
public class ResetBottomYUtil {
    /** Bottom margin each view had in its layout. */
    private static final Map<View, Integer> ORIGIN_MARGINS = new WeakHashMap<>();

    private ResetBottomYUtil() {
    }

    public static void resetBottomY(Activity activity, View view) {
        if (activity == null || view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        Integer origin = ORIGIN_MARGINS.get(view);
        if (origin == null) {
            origin = params.bottomMargin;
            ORIGIN_MARGINS.put(view, origin);
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        int navigationBar = insets == null ? 0 : insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        int margin = origin + navigationBar;
        if (params.bottomMargin != margin) {
            params.bottomMargin = margin;
            view.setLayoutParams(params);
        }
    }
}
