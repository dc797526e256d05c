/*
 * Builds and caches Typeface objects loaded from font files under system/fonts, optionally with
 * OpenType variation settings. The two setHanYiTypeface overloads turn a weight and width into a
 * settings string and pick the file, then setTypeface loads it. The static typefaceCache is shared
 * by every caller for the life of the process.
 */
package com.torviria.widget.tipscard.utils;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class TipsTypeFaceUtils {
    /**
     * Keyed by path followed by the settings string, so one file loaded with different settings
     * gets one entry per setting.
     */
    public static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * A zero weight or width leaves that axis out of the string. For example, weight 70 and width
     * 1 give "'wght' 700,'wdth' 100", and weight 0 with width 0 gives an empty string.
     */
    public static Typeface setHanYiTypeface(int weight, int width) {
        if (weight == 0 && width == 0) {
            return setHanYiTypeface("");
        }
        if (width == 0) {
            return setHanYiTypeface("'wght' " + (weight * 10));
        }
        if (weight == 0) {
            return setHanYiTypeface("'wdth' " + (width * 100));
        }
        return setHanYiTypeface("'wght' " + (weight * 10) + ",'wdth' " + (width * 100));
    }

    /**
     * An empty string picks one font file loaded without variation settings. Any non-empty string
     * picks the other file and passes the string on as its variation settings.
     */
    public static Typeface setHanYiTypeface(String value) {
        if (value.isEmpty()) {
            return setTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return setTypeface("system/fonts/DroidSansFallbackMonster.ttf", value);
    }

    @SuppressLint({"ObsoleteSdkInt"})
    public static Typeface setTypeface(String path, String features) {
        // Cached per font file and variation settings
        String cacheKey = path + features;
        // Only successful loads are stored, so a path that fails is tried again on every call.
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }
        try {
            Typeface typeface;
            // Typeface.Builder and font variation settings need API 26. Older releases load the
            // plain file and ignore the settings, although the settings still form part of the
            // cache key.
            if (Build.VERSION.SDK_INT >= 26) {
                if (!features.isEmpty()) {
                    typeface = new Typeface.Builder(path).setFontVariationSettings(features).build();
                } else {
                    typeface = new Typeface.Builder(path).build();
                }
            } else {
                typeface = Typeface.createFromFile(path);
            }
            typefaceCache.put(cacheKey, typeface);
            return typeface;
        } catch (Exception e) {
            Log.d("TipsTypeFaceUtils", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }
}
