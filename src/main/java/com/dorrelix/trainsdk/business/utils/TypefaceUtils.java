/*
 * Picks a Typeface for callers and TextViews from one of three sources: app asset fonts, a
 * variable system font file with weight and width axes, or a vendor method reached through
 * reflection. CommonUtils.isAboveRom14Version decides which source is used. Above that ROM
 * version, the font symlink and a global setting choose the reflected typeface or
 * Typeface.DEFAULT. Below it, weight and width become a font-variation string. Every source shares
 * one static, unsynchronized HashMap cache.
 */
package com.dorrelix.trainsdk.business.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import com.dorrelix.trainsdk.common.LogTool;

import java.lang.reflect.Method;
import java.util.HashMap;

public class TypefaceUtils {

    private final static String TAG = "TypefaceUtils";

    /**
     * Keys differ by source: the asset path, the type name plus weight, or HAN_YI_TTF plus the
     * variation string. Entries are never removed.
     */
    private static HashMap<String, Typeface> mTypefaces = new HashMap<>();

    /**
     * The symlink location depends on the SDK level, with levels above 30 using the first path.
     */
    public static String FONT_PATH = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    public static String DEFAULT_FONT = "DroidSansFallbackBBK";

    private static final String TEXT_TTF = "text_ttf";

    /**
     * Only sets the typeface when the ROM is not above version 14; otherwise the TextView keeps
     * its current typeface.
     */
    public static void getBebasTypeface(Context context, TextView textView, float romVersion) {
        if (!CommonUtils.isAboveRom14Version(romVersion)) {
            textView.setTypeface(getTypeface(context, "fonts/Bebas-Regular.ttf"));
        }
    }

    public static void getFlightNumberTypeface(Context context, TextView textView, float rom14Version) {
        if (!CommonUtils.isAboveRom14Version(rom14Version)) {
            textView.setTypeface(getTypeface(context, "fonts/Barlow-ExtraBold.ttf"));
        }
    }

    /**
     * The first call for a name loads from assets and stores the result, so later calls return the
     * same Typeface instance.
     */
    public static Typeface getTypeface(Context context, String typefaceName) {
        if (mTypefaces.containsKey(typefaceName)) {
            return mTypefaces.get(typefaceName);
        } else {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
            mTypefaces.put(typefaceName, typeface);
            return typeface;
        }
    }


    public static Typeface getHanYiTypeface(Context context, int weight, float rom14Version) {
        // A width of 0 means only the weight axis is applied on the pre-14 path.
        return TypefaceUtils.getHanYiTypeface(context, weight, 0, rom14Version);
    }

    private final static String HAN_YI_TTF = "system/fonts/DroidSansFallbackMonster.ttf";

    // Looks up the vendor-specific Typeface.getVivoTypeface(int) through reflection and caches the result
    private static Typeface getVivoTypeface(int weight, String type) {
        // For example, type "default" with weight 5 gives the key "default5".
        String key = type + weight;
        if (mTypefaces.containsKey(key)) {
            return mTypefaces.get(key);
        }
        try {
            Class typefaceClass = Class.forName("android.graphics.Typeface");
            Method method = typefaceClass.getDeclaredMethod("getVivoTypeface", int.class);
            if (method != null) {
                method.setAccessible(true);
                Object typefaceObj = method.invoke(typefaceClass, weight);
                if (typefaceObj instanceof Typeface) {
                    Typeface typeface = (Typeface) typefaceObj;
                    mTypefaces.put(key, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
            LogTool.e(TAG, "getVivoTypeface error :" + e.getMessage());
        }
        // This fallback is not cached, so a later call tries reflection again.
        return Typeface.DEFAULT;
    }

    // True when the system font link points at the default font
    private static boolean verifyDefaultFont() {
        String defaultFontStr;
        try {
            // The link target is read as a path string; on failure it becomes empty, so the check
            // returns false.
            defaultFontStr = Os.readlink(FONT_PATH);
        } catch (ErrnoException e) {
            defaultFontStr = "";
            e.printStackTrace();
        }
        return defaultFontStr.contains(DEFAULT_FONT);
    }

    public static Typeface getHanYiTypeface(Context context, int weight, int width, float rom14Version) {
        if (CommonUtils.isAboveRom14Version(rom14Version)) {
            if (verifyDefaultFont()) {
                return getVivoTypeface(weight, "default");
            }
            // The setting defaults to 0 when absent, and only the value 1 selects the alternate
            // reflected typeface.
            int i = Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0);
            if (i == 1) {
                return getVivoTypeface(weight, "vivoqihei");
            } else {
                return Typeface.DEFAULT;
            }
        } else {
            // Weight is scaled by 10 and width by 100. For example, weight 50 with width 1 builds
            // "'wght' 500,'wdth' 100".
            if (weight == 0 && width == 0) {
                return getHanYiTypeface("");
            } else if (width == 0) {
                return getHanYiTypeface("'wght' " + (weight * 10));
            } else if (weight == 0) {
                return getHanYiTypeface("'wdth' " + (width * 100));
            } else {
                return getHanYiTypeface("'wght' " + (weight * 10) + "," + "'wdth' " + (width * 100));
            }
        }
    }


    /**
     * An empty string means no axes are overridden and is cached under HAN_YI_TTF alone.
     */
    private static Typeface getHanYiTypeface(String fontVariationSettings) {
        if (mTypefaces.containsKey(HAN_YI_TTF + fontVariationSettings)) {
            return mTypefaces.get(HAN_YI_TTF + fontVariationSettings);
        } else {
            try {
                Typeface typeface = new Typeface.Builder(HAN_YI_TTF)
                        .setFontVariationSettings(fontVariationSettings).build();
                mTypefaces.put(HAN_YI_TTF + fontVariationSettings, typeface);
                return typeface;
            } catch (Exception e) {
                LogTool.d(TAG, "getHanYiTypeface exception: " + e.getMessage());
            }
        }
        // Reached only when building fails; the failure is not cached, so callers can receive null
        // and a later call retries.
        return null;
    }

}
