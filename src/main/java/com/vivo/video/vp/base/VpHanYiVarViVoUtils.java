/*
 * Chooses a Typeface for text. On ROM 14 and above, it gets one through a getVivoTypeface(int)
 * method looked up on Typeface by reflection: the family is "default" when the system font link
 * points at the fallback font, "vivoqihei" when a global setting equals 1, and Typeface.DEFAULT
 * otherwise. On older ROMs it builds variable-font typefaces from fixed system font files with
 * 'wght' and 'wdth' settings. isVersionMoreThanU caches the ROM check in romVersionCache, and two
 * concurrent maps cache built typefaces by key. setTextViewTxtWeight applies the result to a
 * TextView.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 汉仪变体字体工具类
 */
public class VpHanYiVarViVoUtils {
    /* 记录已加载过的系统字体，提高效率 */
    public static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    /**
     * verifyDefaultFont tests whether the resolved font link path contains this name.
     */
    public static String fallbackFontName = "DroidSansFallbackBBK";
    /**
     * The static block below replaces this initial value according to the SDK level.
     */
    public static String vivoFontPath = "/data/fonts/VivoFont.ttf";
    /**
     * Read once at class load. When true, verifyDefaultFont always returns false, so the HanYi
     * branch is never taken.
     */
    public static final boolean overseas = "yes".equals(VpSystemProperties.get("ro.vivo.product.overseas", "no"));
    /**
     * This is the baseline size for fontScale: a current size of 660 against a default of 550
     * gives 1.2.
     */
    public static final int defaultSize = VpSystemProperties.getInt("persist.vivo.defaultsize", 550);
    /**
     * Written only in the followSystemScale branch and shared by all callers; it holds the last
     * scale computed.
     */
    public static float fontScale = 0.0f;
    /**
     * Keys are the family name followed by the weight, e.g. "default" with 70 gives "default70".
     */
    public static ConcurrentHashMap<String, Typeface> vivoTypefaceCache = new ConcurrentHashMap<>();
    /**
     * -1 means unknown, 1 means ROM 14 or above, and 0 means below. It stays -1 when the
     * reflective lookup fails, so each call retries that lookup.
     */
    public static int romVersionCache = -1;

    static {
        // SDK levels above 30 read the font link under /data/vfonts; lower levels read it under
        // /data/fonts.
        vivoFontPath = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    }

    /**
     * 获取汉仪点阵可调字体
     * @param context
     * @param weight 字重，0是默认值
     * @param width 字宽，0是默认值
     * @param checkDefaultFont 是否检查系统字体，设置为true会检查是否为系统默认字体， 默认字体则使用setHanYiTypeface， 非默认则不做处理
     * @param followSystemScale 是否跟随系统字号，避免大字号变粗。
     * @return
     */
    public static Typeface getHanYiTypeface(Context context, int weight, int width, boolean checkDefaultFont, boolean followSystemScale) {
        // Uses Typeface.DEFAULT as the fallback typeface.
        return getHanYiTypeface(context, weight, width, checkDefaultFont, followSystemScale, Typeface.DEFAULT);
    }

    /**
     * 获取汉仪点阵可调字体
     * @param context
     * @param weight 字重，0是默认值
     * @param width 字宽，0是默认值
     * @param checkDefaultFont 是否检查系统字体，设置为true会检查是否为系统默认字体， 默认字体则使用setHanYiTypeface， 非默认则不做处理
     * @param followSystemScale 是否跟随系统字号，避免大字号变粗。
     * @param defTypeface 默认字体，当设置检查系统字体且非默认字体时可使用传入的默认字体
     * @return
     */
    public static Typeface getHanYiTypeface(Context context, int weight, int width, boolean checkDefaultFont, boolean followSystemScale, Typeface defTypeface) {
        // On ROM 14 and above, width, checkDefaultFont, followSystemScale and defTypeface are
        // ignored; only weight is used.
        if (isVersionMoreThanU()) {
            boolean fontIsHanYi = verifyDefaultFont();
            if (fontIsHanYi) {
                return getVivoTypeface(weight, "default");
            } else if (Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0) == 1) {
                return getVivoTypeface(weight, "vivoqihei");
            } else {
                return Typeface.DEFAULT;
            }
        } else if (checkDefaultFont) {
            boolean fontIsHanYi = verifyDefaultFont();
            if (fontIsHanYi) {
                if (followSystemScale) {
                    // Scales weight by the system font size. With a size of 660 and a default of
                    // 550, the scale is 1.2, so weight 51 becomes 61.2, truncated to 61 by the
                    // compound assignment.
                    fontScale = VpSystemProperties.getInt("persist.system.vivo.fontsize", defaultSize) * 1.0f / defaultSize;
                    weight *= fontScale;
                }
                return setHanYiTypeface(weight, width);
            } else {
                return defTypeface;
            }
        } else {
            return setHanYiTypeface(weight, width);
        }
    }

    public static Typeface getVivoTypeface(int weight, String str) {
        String typefaceKey = str + weight;
        Typeface typeface = null;
        // Only non-null Typeface instances are ever stored, so a hit always returns a typeface.
        if (vivoTypefaceCache.containsKey(typefaceKey)){
            Log.d("HanYiVarViVoUtils","mVivoTypefaces containsKey key:" + typefaceKey + ", mVivoTypefaces size:" + vivoTypefaceCache.size());
            return vivoTypefaceCache.get(typefaceKey);
        } else {
            try {
                Class<?> clazz = Class.forName("android.graphics.Typeface");
                Method getVivoTypefaceMethod = clazz.getDeclaredMethod("getVivoTypeface", int.class);
                if (getVivoTypefaceMethod != null) {
                    getVivoTypefaceMethod.setAccessible(true);
                    Object vivoTypeface = getVivoTypefaceMethod.invoke(clazz,weight);
                    if (vivoTypeface instanceof Typeface) {
                        typeface = (Typeface) vivoTypeface;
                        vivoTypefaceCache.put(typefaceKey, typeface);
                        return typeface;
                    }
                }
            } catch (Exception e) {
                Log.e("HanYiVarViVoUtils", "getVivoTypeface error :" + e.getMessage());
            }
        }
        // Any failure, or a non-Typeface result, falls back to DEFAULT without caching, so the
        // reflection runs again on the next call.
        return Typeface.DEFAULT;
    }

    public static boolean isVersionMoreThanU() {
        if (romVersionCache == 1) {
            return true;
        }
        if (romVersionCache == 0) {
            return false;
        }
        try {
            Class<?> clazz = Class.forName("android.os.FtBuild");
            Method method = clazz.getDeclaredMethod("getRomVersion");
            method.setAccessible(true);
            Object result = method.invoke(clazz);
            if (result instanceof Float) {
                float romVersion = (float) result;
                // The threshold is inclusive: 14.0 caches 1, while 13.5 caches 0.
                romVersionCache = romVersion >= 14.0 ? 1 : 0;
                return romVersion >= 14.0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-Float result or an exception returns false without updating the cache.
        return false;
    }

    /**
     * 获取汉仪点阵可调字体
     *
     * @param weight                字重，0是默认值
     * @param width                 字宽，0是默认值
     */
    public static Typeface setHanYiTypeface(int weight, int width) {
        // With both values at zero the settings string is empty, which selects a separate font
        // file with no variation axes.
        if (weight == 0 && width == 0) {
            return setHanYiTypeface("");
        }
        String typefaceParam;
        if (width == 0) {
            // Weight is multiplied by 10 and width by 100. Weight 70 alone gives "'wght' 700", and
            // weight 70 with width 1 gives "'wght' 700,'wdth' 100".
            typefaceParam = "'wght' " + weight * 10;
        } else if (weight == 0) {
            typefaceParam = "'wdth' " + width * 100;
        } else {
            typefaceParam = "'wght' " + weight * 10 + ",'wdth' " + width * 100;
        }
        return setHanYiTypeface(typefaceParam);
    }


    /**
     * 设置TextView的字重变化
     *
     * @param context               Context
     * @param view                  TextView
     * @param weight                字重，0是默认值
     */
    public static void setTextViewTxtWeight(Context context, TextView view, int weight) {
        setTextViewTxtWeight(context, view, weight, Typeface.DEFAULT);
    }

    /**
     * 设置TextView的字重变化
     *
     * @param context               context
     * @param view                  设置的TextView
     * @param weight                字重，0是默认值
     * @param defTypeface           默认字体
     */
    public static void setTextViewTxtWeight(Context context, TextView view, int weight, Typeface defTypeface) {
        if (view == null || defTypeface == null) {
            return;
        }
        // Width is fixed at 0, checkDefaultFont is on and followSystemScale is off.
        view.setTypeface(getHanYiTypeface(context, weight, 0, true, false, defTypeface));
    }

    public static Typeface setHanYiTypeface(String variationSettings) {
        // The argument must be non-null. An empty string picks a different font file than any
        // variation string does.
        if (variationSettings.isEmpty()) {
            return VpHanYiVarViVoUtils.setTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        } else {
            return VpHanYiVarViVoUtils.setTypeface("system/fonts/DroidSansFallbackMonster.ttf", variationSettings);
        }
    }


    public static Typeface setTypeface(String fontPath, String variationSettings) {
        // The key joins path and settings, so equal settings on different files are cached apart.
        String fullName = fontPath + variationSettings;
        if (typefaceCache.containsKey(fullName)) {
            return VpHanYiVarViVoUtils.typefaceCache.get(fullName);
        }
        try {
            Typeface.Builder builder;
            Typeface typeface;
            if (!variationSettings.isEmpty()) {
                builder = new Typeface.Builder(fontPath).setFontVariationSettings(variationSettings);
                typeface = builder.build();
            } else {
                builder = new Typeface.Builder(fontPath);
                typeface = builder.build();
            }
            typefaceCache.put(fullName, typeface);
            return typeface;
        } catch (Exception e) {
            // A failure returns null and caches nothing, so the build is attempted again on the
            // next call.
            Log.d("HanYiVarViVoUtils", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean verifyDefaultFont() {
        String rtFontPath = "";
        if (!overseas) {
            try {
                // readlink returns the target of the symlink, which shows which font file the
                // system font link points to. An error is logged rather than thrown.
                rtFontPath = Os.readlink(vivoFontPath);
                Log.d("HanYiVarViVoUtils", "Font Path: " + rtFontPath);
            } catch (ErrnoException e) {
                Log.e("HanYiVarViVoUtils", e.getMessage());
            }
            return rtFontPath.contains(fallbackFontName);
        }
        // Overseas builds skip the check and always report false.
        return false;
    }
}
