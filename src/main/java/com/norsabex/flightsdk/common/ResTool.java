/*
 * Resource ids are resolved at run time from names rather than from compiled R fields. Each public
 * getter fixes the resource type and delegates to one private lookup.
 */
package com.norsabex.flightsdk.common;

import android.content.Context;

/**
 * Looks up resource ids by name in the context's own package; an unknown name gives 0.
 */
public class ResTool {

    /**
     * The lookup only searches the context's own package, so a name defined only elsewhere yields
     * 0. Callers must check for 0 before using the id.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }
}
