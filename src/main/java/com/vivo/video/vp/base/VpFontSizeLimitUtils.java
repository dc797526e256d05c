/*
 * Caps text sizes so a large system font scale cannot enlarge text past a chosen font level. The
 * level table is parsed once from a system property and cached, with a fixed seven-entry fallback;
 * levels are 1-based indexes into it. Each limiting method compares the scaledDensity/density
 * ratio with the chosen level's scale. When the ratio is larger, the size is rescaled by
 * levelScale/currentScale.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VpFontSizeLimitUtils {

    /**
     * Filled on the first getSysLevel call and never cleared, so later property changes are not
     * picked up.
     */
    public static float[] sSysLevelCache = null;

    /**
     * 获取系统的字体等级
     */
    public static int getCurFontLevel(Context context){

        float fontScale = context.getResources().getConfiguration().fontScale;
        float[] sysFontLevel = getSysLevel();

        // Returns the 1-based index of the first level whose scale plus 0.001 exceeds fontScale.
        // With the fallback table, 1.1 gives 4 (the 1.12 entry). A scale above every level falls
        // back to 3.
        for ( int i = 0; i < sysFontLevel.length; i++) {
            if (fontScale < sysFontLevel[i] + 0.001f){
                return i + 1;
            }
        }
        return 3;//100%
    }

    /**
     * 防止系统字体等级过大
     */
    public static float getSizeLimited(Context context, TextView tv, int limitLevel){
        try {
            int curFontLevel = getCurFontLevel(context);
            float[] sysFontLevel = getSysLevel();
            Log.d("ahh", "curFontLevel:" + curFontLevel);
            // A result of 0 tells callers to keep the current size.
            if (limitLevel <= 0 || curFontLevel <= 0 || curFontLevel > sysFontLevel.length || tv == null){
                return 0;
            }
            // This uses scaledDensity/density, not the Configuration fontScale used for the level
            // check above.
            float fontScale = context.getResources().getDisplayMetrics().scaledDensity / context.getResources().getDisplayMetrics().density;
            Log.d("ahh", "currentFontScale:" + fontScale);
            Log.d("ahh", "sysFontLevel[fontLimit - 1]:" + sysFontLevel[limitLevel - 1]);
            // With the fallback table, limitLevel 5 (1.25), scale 1.54 and 30 px text give 30 /
            // 1.54 * 1.25 ≈ 24.35 px.
            if (fontScale > sysFontLevel[limitLevel - 1]){
               float size = tv.getTextSize() / fontScale * sysFontLevel[limitLevel - 1];
                Log.d("ahh", "limitSize:" + size);
               return size;
            }
        } catch (Exception ex) {
            Log.e("VpFontSizeUtils", "resetFontsizeIfneeded error=" + ex.getMessage());
        }
        return 0f;
    }

    /**
     * 获取系统的字体等级
     */
    public static float[] getSysLevel() {
        if (sSysLevelCache != null){
            return sSysLevelCache;
        }
        try {
            // Expects semicolon-separated decimal scales. Any unparsable entry throws, and the
            // catch replaces the whole table with the fallback.
            String property = getSystemProperties("persist.vivo.font_size_level");
            Log.d("VpFontSizeUtils", "getSysLevel: " + property);
            if (property != null) {
                String[] levelStrings = property.split(";");
                sSysLevelCache = new float[levelStrings.length];
                for (int i = 0; i < levelStrings.length; i++) {
                    sSysLevelCache[i] = Float.parseFloat(levelStrings[i]);
                }
                return sSysLevelCache;
            }
        } catch (Exception e) {
            Log.e("VpFontSizeUtils", "getSysLevel error=" + e.getMessage());
        }

        sSysLevelCache = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
        return sSysLevelCache;
    }
    public static String getSystemProperties(String key) {
        try {
            // Reads a hidden platform class through reflection; any failure, such as a missing
            // class or method, yields null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            return (String) (get.invoke(c, key));
        } catch (Exception e) {
            Log.e("VpFontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
            return null;
        }
    }

    //超过了字体限制等级，就需要恢复字体到设置的限制了
    public static boolean resetFontsizeIfneeded(Context context, TextView textView, int maxFontLevel) {
        if (textView != null) {
            List<TextView> textViews = new ArrayList<>();
            textViews.add(textView);
            return resetFontsizeIfneeded(context, textViews, maxFontLevel);
        }
        return false;
    }
    /**
     * Applies the same rule as getSizeLimited to a raw size, returning the input unchanged when no
     * limit applies or on error.
     */
    public static float transformFontSizeIfNeeded(Context context, float textSize, int maxFontLevel) {
        float resultTextSize = textSize;
        try {
            int currentSysFontLevel = getCurFontLevel(context);
            float[] sysFontLevel = getSysLevel();
            if (maxFontLevel > 0 && currentSysFontLevel > 0 && currentSysFontLevel <= sysFontLevel.length) {
                float currentFontScale = context.getResources().getDisplayMetrics().scaledDensity / context.getResources().getDisplayMetrics().density;
                float systemFontScale = sysFontLevel[maxFontLevel - 1];

                if (currentFontScale > systemFontScale) {
                    float currentTextSize = textSize;
                    float maxTextSize = currentTextSize / currentFontScale * systemFontScale;
                    Log.d("VpFontSizeUtils", "need limt font size, current sys level=" + currentSysFontLevel + ", limit level=" + maxFontLevel + ", current size=" + currentTextSize + ", limit size=" + maxTextSize);
                    resultTextSize = maxTextSize;
                }
            }
        } catch (Exception ex) {
            Log.e("VpFontSizeUtils", "resetFontsizeIfneeded error=" + ex.getMessage());
        }
        return resultTextSize;
    }
    public static boolean resetFontsizeIfneeded(Context context, List<TextView> textViews, int maxFontLevel) {
        try {
            int currentSysFontLevel = getCurFontLevel(context);
            float[] sysFontLevel = getSysLevel();
            // An invalid level leaves every view untouched and returns false.
            if (maxFontLevel <= 0 || currentSysFontLevel <= 0 || currentSysFontLevel > sysFontLevel.length) {
                return false;
            }
            float currentFontScale = context.getResources().getDisplayMetrics().scaledDensity / context.getResources().getDisplayMetrics().density;
            boolean changed = false;

            for (TextView textView: textViews) {
                float systemFontScale = sysFontLevel[maxFontLevel - 1];
                if (currentFontScale > systemFontScale) {
                    // Views already tagged with this same level are skipped, so repeated calls do
                    // not shrink the text again. A different earlier level does not stop a further
                    // rescale of the already reduced size.
                    Object level = textView.getTag(R.id.text_view_font_limit);
                    if (level instanceof Integer){
                        if ((Integer) level == maxFontLevel){
                            continue;
                        }
                    }
                    float currentTextSize = textView.getTextSize();
                    float maxTextSize = currentTextSize / currentFontScale * systemFontScale;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
                    // ignore_max_text_level is set to 1, and text_view_font_limit records the
                    // level that the skip check above compares against.
                    textView.setTag(R.id.ignore_max_text_level, 1);
                    textView.setTag(R.id.text_view_font_limit , maxFontLevel);
                    changed = true;
                }
            }
            // True only if at least one view was resized.
            return changed;

        } catch (Exception ex) {
            Log.e("VpFontSizeUtils", "resetFontsizeIfneeded error=" + ex.getMessage());
        }
        return false;
    }
}
