package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Locale;

/** Resource lookups that tolerate a missing or zero id. */
public final class VResUtils {

    private VResUtils() {
    }

    /** An id that can name a resource (not 0 or -1). */
    public static boolean isAvailableResId(int resId) {
        return resId != 0 && resId != -1 && (resId >>> 24) != 0;
    }

    public static int getColor(Context context, int resId) {
        return isAvailableResId(resId) ? context.getColor(resId) : 0;
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return isAvailableResId(resId) ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getInteger(Context context, int resId) {
        return isAvailableResId(resId) ? context.getResources().getInteger(resId) : 0;
    }

    public static String getString(Context context, int resId) {
        return isAvailableResId(resId) ? context.getString(resId) : "";
    }

    public static Drawable getDrawable(Context context, int resId) {
        return isAvailableResId(resId) ? context.getDrawable(resId) : null;
    }

    /** The drawable, mirrored for right-to-left layouts when autoMirror is set. */
    public static Drawable getDrawable(Context context, int resId, boolean autoMirror) {
        Drawable drawable = getDrawable(context, resId);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setAutoMirrored(autoMirror);
        }
        return drawable;
    }

    /** The view id's resource entry name, or its number when it has none. */
    public static String getIdResNameByValue(View view) {
        int id = view.getId();
        if (id == View.NO_ID) {
            return "no-id";
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return Integer.toString(id);
        }
    }

    /** Simplified Chinese (zh in mainland China). */
    public static boolean isLanguageChinaSimple(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage()) && ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript()));
    }
}
