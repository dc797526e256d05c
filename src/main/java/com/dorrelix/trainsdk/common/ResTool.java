/*
 * Finds resource ids by name at runtime through Resources.getIdentifier. Each method fixes one
 * resource type and searches only the package returned by the given context.
 */
package com.dorrelix.trainsdk.common;

import android.content.Context;

public class ResTool {

    private static final String TYPE_ARRAY = "array";
    private static final String TYPE_COLOR = "color";
    private static final String TYPE_DRAWABLE = "drawable";
    private static final String TYPE_ID = "id";
    private static final String TYPE_LAYOUT = "layout";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_STYLE = "style";


    /**
     * The second parameter is a resource name such as a layout file name, despite being called
     * methodName. getIdentifier returns 0 when no resource of that type and name exists, so a 0
     * result means not found rather than a valid id. Name lookup is also slower than using a
     * generated R field.
     */
    public static int getArrayId(Context context, String methodName) {
        return context.getResources().getIdentifier(methodName, TYPE_ARRAY, context.getPackageName());
    }

    public static int getColorId(Context context, String methodName) {
        return context.getResources().getIdentifier(methodName, TYPE_COLOR, context.getPackageName());
    }

    public static int getDrawableId(Context context, String methodName) {
        return context.getResources().getIdentifier(methodName, TYPE_DRAWABLE, context.getPackageName());
    }

    public static int getId(Context context, String methodName) {
        return context.getResources().getIdentifier(methodName, TYPE_ID, context.getPackageName());
    }

    public static int getLayoutId(Context context, String methodName) {
        return context.getResources().getIdentifier(methodName, TYPE_LAYOUT, context.getPackageName());
    }

    public static int getStringId(Context context, String methodName) {
        return context.getResources().getIdentifier(methodName, TYPE_STRING, context.getPackageName());
    }

    public static int getStyleId(Context context, String methodName) {
        return context.getResources().getIdentifier(methodName, TYPE_STYLE, context.getPackageName());
    }
}
