package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

/** Background blur (material) of bars and panels. */
public final class VBlurUtils {

    private VBlurUtils() {
    }

    /** Cross-window blur is on (Android 12 and the user has not turned it off). */
    public static boolean isSystemSupportBlur(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        WindowManager wm = context.getSystemService(WindowManager.class);
        return wm != null && wm.isCrossWindowBlurEnabled();
    }

    /**
     * Alpha of the view's blur material: the maker's View.setMaterialAlpha where it exists,
     * otherwise the view's background alpha.
     */
    public static void setMaterialAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        try {
            Method method = view.getClass().getMethod("setMaterialAlpha", float.class);
            method.invoke(view, alpha);
            return;
        } catch (ReflectiveOperationException e) {
            VLogUtils.d("VBlurUtils", "no material alpha, using the background");
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.mutate().setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }
}
