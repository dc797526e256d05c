/*
 * Keeps text and layout size under control when users change the system font or display size. Font
 * scale steps come from a device property, cached in a static array, with a built-in table as
 * fallback. The current Configuration fontScale maps to a 1-based level in that table. The resize
 * methods then rescale TextView pixel sizes from the current level's scale to a capped or ranged
 * level. Density helpers read the display's initial density by reflection and apply it as an
 * override, so layouts ignore the display size setting.
 */
package com.vivo.railwaysdk.business.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.railwaysdk.common.LogTool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DisplayChangeUtils {

    public static float[] sysFontLevels;//系统的字体缩放  0.8，0.9，1，1.12、1.25、1.54、1.88
    /**
     * 默认限制的字体level
     */
    public static int DEFAULT_LIMIT_LEVEL = 5;

    /**
     * 不需关心字体缩放的
     */
    public static String FORBID_FONT_CHANGE_TAG = "ForbidFontChange";

    /**
     * A new Configuration starts with an undefined density, so densityDpi is set only when the
     * initial density was read; otherwise the override changes nothing.
     */
    public static Configuration createDisabledDisplayDpiChangeCfg() {
        Configuration tempConfig = new Configuration();
        int displayDpi = getDefaultDisplayDensity(Display.DEFAULT_DISPLAY);
        if (displayDpi != -1 && tempConfig.densityDpi != displayDpi) { //if need adjust density
            tempConfig.densityDpi = displayDpi;
        }
        return tempConfig;
    }

    public static float[] getSysLevel() {
        // Cached after the first call, so later property changes in the same process are not seen.
        if (sysFontLevels != null) return sysFontLevels;
        try {
            String levels = getSystemProperty("persist.vivo.font_size_level");
            LogTool.d("DensityUtils", "getSysLevel: " + levels);
            // getSystemProperty returns an empty string, not null, when the property is missing or
            // unreadable. Splitting "" gives one empty token, parseFloat throws, and the fallback
            // table is used. A half-filled array is replaced the same way.
            if (levels != null) {
                String[] temp = levels.split(";");
                sysFontLevels = new float[temp.length];
                for (int i = 0; i < temp.length; i++) {
                    sysFontLevels[i] = Float.parseFloat(temp[i]);
                }
                return sysFontLevels;
            }
        } catch (Exception e) {
            LogTool.e("DensityUtils", "getSysLevel error=" + e.getMessage());
        }

        sysFontLevels = new float[]{0.8f, 0.9f, 1f, 1.12f, 1.25f, 1.54f, 1.88f};
        return sysFontLevels;

    }

    public static Context getDensityContext(Context context) {
        Configuration tempConfig = new Configuration();
        int displayDpi = getDefaultDisplayDensity(Display.DEFAULT_DISPLAY);
        if (displayDpi != -1) {
            tempConfig.densityDpi = displayDpi;
        }
        LogTool.d("DensityUtils", "configuration.densityDpi : " + tempConfig.densityDpi);
        // Returns a new context whose resources use the initial density; the passed context keeps
        // its own configuration.
        return context.createConfigurationContext(tempConfig);
    }

    public static int getDefaultDisplayDensity(int displayid) {
        try {
            // Reaches WindowManagerGlobal.getWindowManagerService() and its
            // getInitialDisplayDensity(displayid) by reflection; any failure returns -1, which
            // callers treat as "leave density alone".
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Method m = cls.getMethod("getWindowManagerService");
            m.setAccessible(true);
            Object windowManagerService = m.invoke(cls);
            Method method = windowManagerService.getClass().getMethod("getInitialDisplayDensity", Integer.TYPE);
            method.setAccessible(true);
            return (int) method.invoke(windowManagerService, displayid);
        } catch (Exception e) {
            LogTool.e("DensityUtils", "getDefaultDisplayDensity," + e);
            return -1;
        }

    }

    /**
     * 使用默认显示密度，不随系统显示大小变化
     */
    public static void disabledDisplayDpiChange(ContextThemeWrapper contextThemeWrapper) {
        if (contextThemeWrapper != null) {
            try {
                // applyOverrideConfiguration throws IllegalStateException once the wrapper's
                // resources are in use, so this must run before they are first read; that
                // exception is only logged.
                contextThemeWrapper.applyOverrideConfiguration(createDisabledDisplayDpiChangeCfg());
            } catch (Exception e) {
                LogTool.e("DensityUtils", "applyOverrideConfiguration for context " + contextThemeWrapper + "with exception " + e.getMessage());
            }
        }
    }


    /*
     * 当前字体level
     */
    public static int getCurFontLevel(Context context) {
        float sysCurFontSize = context.getApplicationContext().getResources().getConfiguration().fontScale;
        float[] sysLevels = getSysLevel();
        for (int i = 0; i < sysLevels.length; i++) {
            // Returns the first 1-based level whose scale is at least fontScale; the 0.001 margin
            // absorbs float noise. With the fallback table, fontScale 1.12 gives level 4. A scale
            // above every entry gives the last level.
            if (sysCurFontSize < sysLevels[i] + 0.001f) {
                return i + 1;
            }
        }
        return sysLevels.length;
    }


    /**
     * Walks depth-first with each parent before its children, root included; a view that is not a
     * group gives a one-item list.
     */
    public static ArrayList<View> getAllChildViews(View view) {
        if (!(view instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(view);
            return viewArrayList;
        }
        ArrayList<View> result = new ArrayList<View>();
        ViewGroup viewGroup = (ViewGroup) view;
        result.add(view);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            result.addAll(getAllChildViews(viewGroup.getChildAt(i)));
        }
        return result;
    }


    public static String getSystemProperty(String key) {
        String r = "";
        try {
            // Calls android.os.SystemProperties.get by reflection; any failure leaves the empty
            // default.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            r = (String) get.invoke(c, key);
        } catch (Exception e) {
            LogTool.d("DensityUtils", "getSystemProperties, e = " + e);
        }
        return r;
    }

    /*
     * 按默认level限制当前字体实际显示大小，不影响用户偏好设置
     * @param textView
     */
    public static boolean resetDefaultSize(Context context, TextView textView) {

        return resetFontsizeIfneeded(context, textView, DEFAULT_LIMIT_LEVEL);

    }

    /*
     * 限制当前字体实际显示大小，不影响用户偏好设置
     * @param textView
     * @param limitLevel 若限制的字体Level小于1，表示从该配置中去除字体缩放功能
     */
    public static boolean resetFontsizeIfneeded(Context context, TextView textView, int limitLevel) {
        // Wraps the view in a list so that the list version holds the only logic; a null view
        // returns false.
        if (textView != null) {
            List<TextView> textViews = new ArrayList<>();
            textViews.add(textView);
            return resetFontsizeIfneeded(context, textViews, limitLevel);
        }
        return false;
    }

    /*
     * 对viewGroup下所有未标记忽略的TextView限制字体缩放level
     *
     * @param viewGroup
     * @param limitLevel
     */

    public static void setIteratorFontSizeLevel(ViewGroup viewGroup, int limitLevel) {
        if (viewGroup == null) {
            LogTool.d("DensityUtils", "setFontSizeLevel viewGroup = " + viewGroup);
            return;
        }
        ArrayList<View> allChildView = getAllChildViews(viewGroup);
        for (View view : allChildView) {
            // Views tagged with FORBID_FONT_CHANGE_TAG keep their size; each TextView is resized
            // using its own context's font level.
            if (view instanceof TextView && !FORBID_FONT_CHANGE_TAG.equals(view.getTag())) {
                TextView textview = (TextView) view;
                resetFontsizeIfneeded(view.getContext(), textview, limitLevel);
            }
        }
    }


    public static boolean resetDefaultSize(Context context, List<TextView> textViews) {
        return resetFontsizeIfneeded(context, textViews, DEFAULT_LIMIT_LEVEL);

    }

    /*
     * 限制字体实际显示大小
     * @param textViews
     * @param limitLevel 若限制的字体Level小于1，表示从该配置中去除字体缩放功能
     */
    public static boolean resetFontsizeIfneeded(Context context, List<TextView> textViews, int limitLevel) {
        try {
            int curFontLevel = getCurFontLevel(context);
            float sysLevel[] = getSysLevel();
            // Returns false and changes nothing when no limit is set, the current level is already
            // within the limit, the level falls outside the table, or the list is null.
            if (limitLevel <= 0 || curFontLevel <= limitLevel
                    || curFontLevel <= 0 || curFontLevel > sysLevel.length || textViews == null) {
                return false;
            }
            for (TextView textView : textViews) {
                if (textView != null) {
                    // Divides out the current scale and applies the limit's: with the fallback
                    // table, level 7 (1.88) limited to 5 (1.25) turns 37.6px into 37.6 / 1.88 *
                    // 1.25 = 25px. The source is the view's current size, so each view should be
                    // rescaled only once per font level. A limit beyond the table throws at the
                    // first non-null view, before any resize, and the method returns false.
                    float targetSize = textView.getTextSize() / sysLevel[curFontLevel - 1] * sysLevel[limitLevel - 1];
                    LogTool.d("DensityUtils", "need limt font size, current sys level=" + curFontLevel + ", limit level=" + limitLevel + ", current size=" + textView.getTextSize() + ", limit size=" + targetSize);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
                }

            }
            return true;
        } catch (Exception e) {
            LogTool.e("DensityUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }

    /**
     * 限制字体缩放的范围
     */
    public static boolean resetFontsizeIfneeded(Context context, TextView textView, int levelMin, int levelMax) {
        if (textView != null) {
            List<TextView> textViews = new ArrayList<>();
            textViews.add(textView);
            return resetFontsizeIfneeded(context, textViews, levelMin, levelMax);
        }
        return false;
    }

    /**
     * 将字体缩放level限制在 [levelMin, levelMax] 范围内，已在范围内时不处理
     */
    public static boolean resetFontsizeIfneeded(Context context, List<TextView> textViews, int levelMin, int levelMax) {
        try {
            int curFontLevel = getCurFontLevel(context);
            float sysLevel[] = getSysLevel();

            if (levelMin <= 0 || levelMax <= 0 || levelMax < levelMin
                    || curFontLevel > sysLevel.length || textViews == null) {
                return false;
            }

            // Below levelMin the text grows to levelMin, above levelMax it shrinks to levelMax,
            // and inside the range targetLevel becomes 0, meaning no change and a false result.
            int targetLevel = levelMin;
            if (curFontLevel > levelMax) {
                targetLevel = levelMax;
            } else if (curFontLevel >= levelMin) {
                targetLevel = 0;
            }
            if (targetLevel > 0 && targetLevel <= sysLevel.length) {
                for (TextView textView : textViews) {
                    if (textView != null) {
                        float src = textView.getTextSize();
                        // Example with the fallback table: range 2 to 5 at level 1 (0.8) turns
                        // 16px into 16 / 0.8 * 0.9 = 18px.
                        float targetSize = src / sysLevel[curFontLevel - 1] * sysLevel[targetLevel - 1];
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
                    }

                }
                return true;
            }

        } catch (Exception e) {
            LogTool.e("DensityUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }
}
