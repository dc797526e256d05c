/*
 * Chooses typefaces for text views based on the device's current font setup. verifyDefaultFont
 * checks whether a font path symlink points at the default font. From ROM version 14,
 * setHanYiTypeface asks the platform through reflection (getVivoTypeface). Before that, it builds
 * variable-font typefaces from system/fonts with 'wght' and 'wdth' axis settings. Otherwise it
 * falls back to Typeface.DEFAULT. Results are cached in two maps, keyed by path plus variation or
 * by prefix plus weight, and the version check is cached in sVersionCache.
 */
package com.vivo.video.vp.base;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextPaint;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class VpFontTypeFaceUtils {
    private static final String TAG = "FontTypeFaceUtils";
    public static final ConcurrentHashMap<String, Typeface> TYPEFACE_CACHE = new ConcurrentHashMap<>();
    private static final int SDK_VERSION_27 = 27;
    public static String DEFAULT_FONT_NAME = "DroidSansFallbackBBK";
    public static String VIVO_FONT_PATH = Build.VERSION.SDK_INT > Build.VERSION_CODES.R
            ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    private static final float WIDTH_REGULAR = 1.0f;
    public static final boolean IS_OVERSEAS = "yes".equals(VpSystemProperties.get("ro.vivo.product.overseas", "no"));
    private static final String METHOD_GET_VIVO_TYPEFACE = "getVivoTypeface";
    public static ConcurrentHashMap<String, Typeface> mVivoTypefaces = new ConcurrentHashMap<>();
    private static final String FILE_PATH = "system/fonts/";
    private static final String HANYI_THIN = FILE_PATH + "HYLiLiangHeiJ.ttf";
    private static final String HANYI_MEDIUM_BOLD = FILE_PATH + "DroidSansFallbackMonster.ttf";
    private static final String DEFAULT_FONT_VARIATION = "";

    private static final String WEIGHT_AXIS_TAG = "'wght' ";
    private static final String WIDTH_AXIS_TAG = "'wdth' ";

    /**
     * -1 means not yet checked, 1 means ROM version 14 or above, and 0 means below. A failed or
     * non-Float lookup leaves it at -1, so the check is retried.
     */
    public static int sVersionCache = -1;

    /**
     * These are not CSS weights: before ROM 14, setHanYiTypeface multiplies them by 10 for the
     * 'wght' axis (REGULAR_400's 55 becomes 'wght' 550), while getVivoTypeface receives them
     * unscaled.
     */
    public enum FontWeight {
        EXTRA_LIGHT_200(35),
        LIGHT_300(45),
        REGULAR_400(55),
        MEDIUM_500(65),
        SEMI_BOLD_600(75),
        BOLD_700(85),
        EXTRA_BOLD_800(95);
        private final int mValue;
        FontWeight(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public static boolean isDefaultFontType(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // A missing or unreadable setting leaves 0, which counts as the default font type.
        long currentFontType = 0;
        try {
            currentFontType = Settings.System.getLong(contentResolver, "cur_font_type");
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return currentFontType == 0;
    }

    public static void setCustomBold(Context context, TextView textView, float fontWidth) {
        if (textView == null) {
            return;
        }
        TextPaint textPaint = textView.getPaint();
        if (textPaint == null) {
            return;
        }
        // The stroke width only thickens glyphs under a stroking style, and this method switches
        // that style on only where custom fonts are supported.
        if (isCustomFontSupported(context)) {
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        textPaint.setStrokeWidth(fontWidth);
    }

    public static boolean isCustomFontSupported(Context context) {
        return Build.VERSION.SDK_INT > SDK_VERSION_27 || isDefaultFontType(context);
    }

    public static void setFontSizeNew(Context context, TextView textView, FontWeight fontWeight) {
        if (textView == null) {
            return;
        }
        int weightValue = fontWeight != null ? fontWeight.getValue() : FontWeight.REGULAR_400.getValue();
        // If the default font is not linked, the weight is ignored and a regular stroke width of
        // 1.0 is applied instead.
        if (verifyDefaultFont()) {
            textView.setTypeface(setHanYiTypeface(context, weightValue, 0));
        } else {
            setCustomBold(context, textView, WIDTH_REGULAR);
        }
    }

    public static Typeface setHanYiTypeface(Context context, int weightValue, int widthValue) {
        // From ROM 14 on, widthValue is ignored. The platform typeface is requested with prefix
        // "default" when the default font is linked, or with the other prefix when
        // cur_old_def_font_type is 1; otherwise Typeface.DEFAULT is returned.
        if (isVersionMoreThanU()) {
            if (verifyDefaultFont()) {
                return getVivoTypeface(weightValue, "default");
            }
            int fontType = getOldDefFontType(context);
            if (fontType == 1) {
                return getVivoTypeface(weightValue, "vivoqihei");
            } else {
                return Typeface.DEFAULT;
            }
        }
        if (!verifyDefaultFont()) {
            return Typeface.DEFAULT;
        }
        // Axis strings are built like this: weight 65 and width 1 give "'wght' 650,'wdth' 100".
        // Both values zero select HANYI_THIN with no variation; any nonzero value selects
        // HANYI_MEDIUM_BOLD.
        if (weightValue == 0 && widthValue == 0) {
            return setHanYiTypeface(DEFAULT_FONT_VARIATION);
        }
        if (widthValue == 0) {
            return setHanYiTypeface(WEIGHT_AXIS_TAG + weightValue * 10);
        }
        if (weightValue == 0) {
            return setHanYiTypeface(WIDTH_AXIS_TAG + widthValue * 100);
        }
        return setHanYiTypeface(WEIGHT_AXIS_TAG + weightValue * 10 + "," +  WIDTH_AXIS_TAG + widthValue * 100);
    }

    public static Typeface getVivoTypeface(int weightValue, String prefix) {
        String key = prefix + weightValue;
        // The key is the prefix plus the weight, e.g. "default55". The prefix only separates cache
        // entries, since the reflective call receives the weight alone.
        if (mVivoTypefaces.containsKey(key)) {
            Log.d(TAG, "mVivoTypefaces containsKey key:" + key + ", mVivoTypefaces size:" + mVivoTypefaces.size());
            return mVivoTypefaces.get(key);
        }

        try {
            Class typefaceClass = Class.forName("android.graphics.Typeface");
            Method method = typefaceClass.getDeclaredMethod(METHOD_GET_VIVO_TYPEFACE, int.class);
            if (method != null) {
                method.setAccessible(true);
                Object result = method.invoke(typefaceClass, weightValue);
                // Only Typeface results are cached, and failures return Typeface.DEFAULT uncached,
                // so the reflective call is retried next time.
                if (result instanceof Typeface) {
                    Typeface typeface = (Typeface) result;
                    mVivoTypefaces.put(key, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getVivoTypeface error :" + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    public static boolean verifyDefaultFont() {
        String path = "";
        // Overseas builds always get false. If readlink fails, path stays empty, does not contain
        // the default font name, and the result is false. The link is read again on every call.
        if (!IS_OVERSEAS) {
            try {
                path = Os.readlink(VIVO_FONT_PATH);
                Log.d(TAG, "Font Path: " + path);
            } catch (ErrnoException e) {
                e.printStackTrace();
            }
            return path.contains(DEFAULT_FONT_NAME);
        }
        return false;
    }

    public static boolean isVersionMoreThanU() {
        if (sVersionCache == 1) {
            return true;
        }
        if (sVersionCache == 0) {
            return false;
        }
        try {
            Class typefaceClass = Class.forName("android.os.FtBuild");
            Method method = typefaceClass.getDeclaredMethod("getRomVersion");
            method.setAccessible(true);
            Object verObj = method.invoke(typefaceClass);
            if (verObj instanceof Float) {
                float version = (Float) verObj;
                if (version >= 14) {
                    sVersionCache = 1;
                    return true;
                } else {
                    sVersionCache = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static int getOldDefFontType(Context context) {
        int fontType = Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0);
        return fontType;
    }

    public static Typeface setHanYiTypeface(String variation) {
        if (variation.isEmpty()) {
            return setTypeface(HANYI_THIN, DEFAULT_FONT_VARIATION);
        }
        return setTypeface(HANYI_MEDIUM_BOLD, variation);
    }

    /**
     * Returns null if the builder throws; nothing is cached in that case, so the next call tries
     * again.
     */
    public static Typeface setTypeface(String fontPath, String variation) {
        Typeface typeface = null;
        String key = fontPath + variation;
        if (TYPEFACE_CACHE.containsKey(key)) {
            typeface = TYPEFACE_CACHE.get(key);
        } else {
            try {
                if (!variation.isEmpty()) {
                    typeface  = new Typeface.Builder(fontPath).setFontVariationSettings(variation).build();
                } else {
                    typeface  = new Typeface.Builder(fontPath).build();
                }
                TYPEFACE_CACHE.put(key, typeface);
            } catch (Exception e) {
                Log.d(TAG, "getTypeface exception: " + e.getMessage());
            }
        }
        return typeface;
    }
}
