/*
 * Looks up resource ids by name at run time in the calling context's own package, with one method
 * per resource type. Each method returns 0 when no resource of that name and type exists, so
 * callers must check for 0 before using the id.
 */
package com.vivo.railwaysdk.common;

import android.content.Context;

/**
 * 资源文件工具类
 */
public class ResTool {

    public static int getArrayId(Context context, String name) {
        // A lookup by name is slower than a compiled R reference, so results are worth caching if
        // this is called repeatedly.
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

}
