/*
 * Supplies typefaces for ticket text views and keeps each one it creates in a static map, so later
 * calls reuse the same object. When CommonUtils.isAboveRom14Version is true, the HanYi path asks
 * the system for its typeface through reflection, guided by the font symlink and a global setting.
 * Otherwise it builds a variable font from a fixed system file with weight and width axes. The
 * Bebas and flight-number helpers set asset fonts only when that check is false and leave the view
 * alone otherwise. In the reflective and variation paths, failures return Typeface.DEFAULT or null
 * without caching, so the next call tries again.
 */
package com.vivo.railwaysdk.business.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import com.vivo.railwaysdk.common.LogTool;

import java.lang.reflect.Method;
import java.util.HashMap;

public class TypefaceUtils {
    /**
     * Shared by every loader here. Its keys take three shapes: an asset path, the variation file
     * path plus its settings string, or a font name plus weight. No method in this class removes
     * entries.
     */
    public static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * The symlink that isVivoFontLinked reads, whose location the static block picks by SDK level.
     */
    public static String vivoFontPath;

    static {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            vivoFontPath = "/data/vfonts/VivoFont.ttf";
        } else {
            vivoFontPath = "/data/fonts/VivoFont.ttf";
        }
    }

    /**
     * Substring that isVivoFontLinked looks for in the symlink target.
     */
    public static String fallbackFontName = "DroidSansFallbackBBK";

    /**
     * Returns nothing despite its name. It sets the asset typeface on tvDate only when
     * isAboveRom14Version(version) is false, and otherwise keeps the view's current typeface.
     */
    public static void getBebasTypeface(Context context, TextView tvDate, float version) {
        if (CommonUtils.isAboveRom14Version(version)) {
            return;
        }
        String fontPath = "fonts/Bebas-Regular.ttf";
        tvDate.setTypeface(getTypeface(context, fontPath));
    }

    public static void getFlightNumberTypeface(Context context, TextView tvFNum, float version) {
        if (CommonUtils.isAboveRom14Version(version)) {
            return;
        }
        String fontPath = "fonts/Barlow-ExtraBold.ttf";
        tvFNum.setTypeface(getTypeface(context, fontPath));
    }

    /**
     * Passes width 0, so on the variation branch only the weight axis is applied, or no axis when
     * the weight is 0 too.
     */
    public static Typeface getHanYiTypeface(Context context, int fontWeight, float version) {
        return getHanYiTypeface(context, fontWeight, 0, version);
    }

    //14.0以下加载"system/fonts/DroidSansFallbackMonster.ttf"特殊字体
    //14.0以上加载系统字体
    public static Typeface getHanYiTypeface(Context context, int fontWeight, int fontWidth, float version) {
        // On this branch fontWidth is ignored and only the weight reaches loadVivoTypeface. When
        // the symlink check fails, the global setting cur_old_def_font_type equal to 1 selects the
        // vivoqihei cache entry, and any other value returns Typeface.DEFAULT.
        if (CommonUtils.isAboveRom14Version(version)) {
            if (isVivoFontLinked()) {
                return loadVivoTypeface(fontWeight, "default");
            } else {
                int userDef = Settings.Global.getInt(context.getContentResolver(),"cur_old_def_font_type",0);
                if (userDef == 1) {
                    return loadVivoTypeface(fontWeight, "vivoqihei");
                }
                return Typeface.DEFAULT;
            }
        } else {
            // Builds a font-variation-settings string with weight scaled by 10 and width by 100.
            // For example, weight 50 and width 1 give 'wght' 500,'wdth' 100, and both zero give an
            // empty string.
            String settingTag = "";
            if (fontWeight == 0 && fontWidth == 0) {
                settingTag = "";
            } else if (fontWidth == 0) {
                settingTag = "\'" + "wght" + "\' " + fontWeight * 10;
            } else if (fontWeight == 0) {
                settingTag = "\'" + "wdth" + "\' " + fontWidth * 100;
            } else {
                settingTag =   "\'" + "wght" + "\' " + fontWeight * 10 +
                        "," + "\'" + "wdth" + "\' " + fontWidth * 100;
            }
            return getHanYiVariationTypeface(settingTag);
        }
    }

    /**
     * Caches by file path plus settings string, so each axis combination is built once. If
     * building fails it logs and returns null uncached, so callers must handle null.
     */
    public static Typeface getHanYiVariationTypeface(String fontWeight) {
        if (typefaceCache.containsKey("system/fonts/DroidSansFallbackMonster.ttf" + fontWeight)) {
            return typefaceCache.get("system/fonts/DroidSansFallbackMonster.ttf" + fontWeight);
        }
        Typeface typeface = null;
        try {
            typeface = new Typeface.Builder("system/fonts/DroidSansFallbackMonster.ttf")
                    .setFontVariationSettings(fontWeight)
                    .build();
            typefaceCache.put("system/fonts/DroidSansFallbackMonster.ttf" + fontWeight, typeface);
            return typeface;
        } catch (Exception e) {
            LogTool.d("TypefaceUtils", "getHanYiTypeface exception: " + e.getMessage());
            return null;
        }
    }
    /**
     * Loads an asset font once per path and reuses it afterwards.
     */
    public static Typeface getTypeface(Context context, String fontPath) {
        if (typefaceCache.containsKey(fontPath)) {
            return typefaceCache.get(fontPath);
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        typefaceCache.put(fontPath, typeface);
        return typeface;
    }

    /**
     * Reads the target of the font symlink. If readlink fails the name stays empty and the method
     * returns false.
     */
    public static boolean isVivoFontLinked() {
        String linkedName = "";
        try {
            linkedName = Os.readlink(vivoFontPath);
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
        return linkedName.contains(fallbackFontName);
    }

    /**
     * Calls getVivoTypeface(int) on Typeface through reflection. fontName only separates cache
     * keys, such as "default400" and "vivoqihei400", and is not passed to that method. Any
     * exception or non-Typeface result returns Typeface.DEFAULT without caching it.
     */
    public static Typeface loadVivoTypeface(int fontWeight, String fontName) {
        String cacheKey = fontName + fontWeight;
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }
        try {
            Class<?> clazz = Class.forName("android.graphics.Typeface");
            Method method = clazz.getDeclaredMethod("getVivoTypeface", int.class);
            if (method != null) {
                method.setAccessible(true);
                Object object = method.invoke(clazz, fontWeight);
                if (object instanceof Typeface) {
                    Typeface typeface = (Typeface) object;
                    typefaceCache.put(cacheKey, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
            LogTool.e("TypefaceUtils", "getVivoTypeface error :" + e.getMessage());
        }
        return Typeface.DEFAULT;
    }
}
