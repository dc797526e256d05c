/*
 * Converts dp, sp and dimen values to pixels. The AsDefault variants rescale by the display's
 * initial density instead of the current one, so sizes follow that initial density when the
 * current density differs. getDefaultDisplayDensity looks that density up by reflection on
 * WindowManagerGlobal and caches it in the static defaultDensity. The keepView helpers write these
 * values into a view's layout params.
 */
package com.vivo.video.vp.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class VpResource {

    /**
     * Set on the first call and never reset, so later calls return it whatever displayId they
     * pass.
     */
    public static float defaultDensity;

    public static int sp2px(final Context context, float spValue) {
        if (context == null) {
            return 0;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds halves up for positive values: 10 sp at 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int dp2px(final Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2pxAsDefault(final Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        // 获取手机大屏 默认density值
        float defaultDensity = getDefaultDisplayDensity(context, 0);
        return (int) (dpValue * defaultDensity + 0.5f);
    }

    public static int dp2pxById(final Context context, @DimenRes int dimensRes) {
        if (context == null) {
            return 0;
        }
        // getDimensionPixelOffset truncates the pixel size to an int; the result is already in
        // pixels whatever unit the dimen uses.
        return context.getResources().getDimensionPixelOffset(dimensRes);
    }

    public static int dp2pxByIdAsDefault(final Context context, @DimenRes int dimensRes) {
        if (context == null) {
            return 0;
        }
        int pixels = context.getResources().getDimensionPixelOffset(dimensRes);
        // Converts back to dp, then applies the initial density. For example, 30 px at a current
        // density of 3.0 is 10 dp, and at an initial density of 2.75 that gives 27.5 + 0.5,
        // truncated to 28 px.
        float dp = pixels / context.getResources().getDisplayMetrics().density;
        // 获取手机大屏 默认density值
        float defaultDensity = getDefaultDisplayDensity(context, 0);
        return (int) (dp * defaultDensity + 0.5f);
    }

    public static void keepViewWidthAsDefault(final Context context, View view,
                                              @DimenRes int dimensRes) {
        if (view == null) {
            return;
        }
        // The view must already have layout params, or the next line throws. A null context only
        // sets the width to 0.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = dp2pxByIdAsDefault(context, dimensRes);
        view.setLayoutParams(layoutParams);
    }

    public static void keepViewHeightAsDefault(final Context context, View view,
                                               @DimenRes int dimensRes) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = dp2pxByIdAsDefault(context, dimensRes);
        view.setLayoutParams(layoutParams);
    }

    public static void keepViewSizeAsDefault(final Context context, View view,
                                             @DimenRes int dimensResWidth, @DimenRes int dimensResHeight) {
        // Unlike the two single-axis helpers, this one also returns early on a null context
        // instead of writing sizes of 0.
        if (view == null || context == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = dp2pxByIdAsDefault(context, dimensResWidth);
        layoutParams.height = dp2pxByIdAsDefault(context, dimensResHeight);
        view.setLayoutParams(layoutParams);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawableRes) {
        if (context == null) {
            return null;
        }
        try {
            // Any exception, such as a missing resource, yields null.
            return ContextCompat.getDrawable(context, drawableRes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取屏幕初始density
     *
     * @param displayId 显示id
     * @return 初始density
     */
    @SuppressLint("PrivateApi")
    public static float getDefaultDisplayDensity(final Context context, int displayId) {
        if (context == null) {
            return 0;
        }
        if (defaultDensity > 0) {
            return defaultDensity;
        }
        try {
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobalClass.getMethod(
                    "getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            Object windowManagerService = getWindowManagerService.invoke(windowManagerGlobalClass);
            Method getInitialDisplayDensity = windowManagerService.getClass().getMethod(
                    "getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            int initialDisplayDensity = (int) getInitialDisplayDensity.invoke(windowManagerService,
                    displayId);
            // Initial density in dpi divided by 160 gives the scale factor: 440 dpi becomes 2.75.
            defaultDensity = (float) (initialDisplayDensity / 160.0);
        } catch (Exception e) {
            Log.e("getDefaultDensity", "getDefaultDisplayDensity,"+e);
            // The fallback current density is cached too, so the reflective lookup is never
            // retried after a failure.
            defaultDensity = context.getResources().getDisplayMetrics().density;
        }
        return defaultDensity;
    }
}
