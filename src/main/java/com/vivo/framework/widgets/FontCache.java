package com.vivo.framework.widgets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

class FontCache {
    private static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Get Typeface but use cache.
     *
     * @param fontName font file path
     * @param context  context object
     * @return Typeface
     */
    public static Typeface getTypeface(String fontName, Context context) {
        // Failed loads are not cached, so a missing font is retried on every call and null is
        // returned each time.
        Typeface typeface = typefaceCache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                return null;
            }
            typefaceCache.put(fontName, typeface);
        }
        return typeface;
    }

}
