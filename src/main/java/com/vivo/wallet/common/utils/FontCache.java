/*
 * Loads the asset font medium_rom9.ttf on first request and keeps it in a static map, so later
 * calls reuse the same Typeface.
 */
package com.vivo.wallet.common.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> mFontCache = new HashMap<String, Typeface>();

    public static Typeface getTypeFace(Context context) {
        Typeface tf = mFontCache.get("medium_rom9.ttf");
        if (tf == null) {
            try {
                // On failure null is returned and nothing is cached, so the next call tries again.
                tf = Typeface.createFromAsset(context.getAssets(), "medium_rom9.ttf");
            } catch (Exception e) {
                return null;
            }
            mFontCache.put("medium_rom9.ttf", tf);
        }
        return tf;
    }
}
