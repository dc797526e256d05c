/*
 * Static shortcuts that read drawables, strings, dimensions, colours and colour state lists from
 * the application-wide Resources reached through BaseApplication, plus helpers that wrap a
 * drawable and tint it. Each tint helper taking ids loads the drawable and colour first, then
 * hands them to the overload taking objects, which does the wrapping.
 * BaseApplication.getInstance() must return a live application before any method here is called.
 */
package com.vivo.framework.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.vivo.framework.base.app.BaseApplication;

public class ResourcesUtils {
    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return BaseApplication.getInstance().getResources().getDrawable(drawableId);
    }

    public static String getString(@StringRes int stringId) {
        return BaseApplication.getInstance().getResources().getString(stringId);
    }

    public static String getString(@StringRes int stringId, Object... formatArgs) {
        return BaseApplication.getInstance().getResources().getString(stringId, formatArgs);
    }

    /**
     * getDimension returns the value already converted to pixels for the current display metrics,
     * as a float that may have a fractional part.
     */
    public static float getDimen(@DimenRes int dimenId) {
        return BaseApplication.getInstance().getResources().getDimension(dimenId);
    }

    public static String[] getStringArray(@ArrayRes int resId) {
        return BaseApplication.getInstance().getResources().getStringArray(resId);
    }

    public static ColorStateList getColorStateList(@ColorRes int colorId) {
        return BaseApplication.getInstance().getResources().getColorStateList(colorId);
    }

    /**
     * 获取颜色值
     *
     * @param colorId
     * @return
     */
    public static int getColor(@ColorRes int colorId) {
        // An unknown colour id yields 0, which is fully transparent black, instead of an
        // exception.
        int color = 0;
        try {
            color = BaseApplication.getInstance().getResources().getColor(colorId);
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * 着色Drawable
     *
     * @param drawableId
     * @param colorId
     * @return
     */
    public static Drawable tintDrawableStateList(@DrawableRes int drawableId, @ColorRes int colorId) {
        Drawable bmp = ResourcesUtils.getDrawable(drawableId);
        // Unlike getColor, this lookup is not guarded, so an unknown colorId throws
        // Resources.NotFoundException out of the tint call.
        ColorStateList colorStateList = ResourcesUtils.getColorStateList(colorId);
        return tintDrawableStateList(bmp, colorStateList);
    }

    /**
     * 着色Drawable
     *
     * @param drawable
     * @param colorStateList
     * @return
     */
    public static Drawable tintDrawableStateList(Drawable drawable, ColorStateList colorStateList) {
        // DrawableCompat.wrap returns a drawable that supports tinting on older API levels; the
        // tint lands on that wrapper, so callers must use the returned drawable rather than the
        // one passed in.
        Drawable originDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(originDrawable, colorStateList);
        return originDrawable;
    }

    /**
     * 着色Drawable
     *
     * @param drawableId
     * @param colorId
     * @return
     */
    public static Drawable tintDrawable(@DrawableRes int drawableId, @ColorRes int colorId) {
        Drawable bmp = ResourcesUtils.getDrawable(drawableId);
        // getColor swallows lookup failures, so an unknown colorId tints with 0 (transparent)
        // rather than throwing.
        int color = ResourcesUtils.getColor(colorId);
        return tintDrawable(bmp, color);
    }

    /**
     * 着色Drawable
     *
     * @param drawable
     * @param color
     * @return
     */
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        Drawable originDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(originDrawable, color);
        return originDrawable;
    }
}
