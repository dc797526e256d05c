/*
 * Keeps text and layouts from growing past chosen limits when system font scale or display density
 * is raised. Font scale is mapped to a 1-based level through a table of scales. The table is read
 * once from a system property, or taken from built-in defaults, and cached in a static field. The
 * reset methods rescale each TextView's pixel size by the ratio of the table entries for the
 * target and current levels. Display density is read by reflection, and -1 means the lookup
 * failed, in which case densityDpi is left unchanged.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsabex.flightsdk.common.LogTool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DisplayChangeUtils {
    private static final String TAG = "DensityUtils";
    public static String FORBID_FONT_CHANGE = "ForbidFontChange";//TextView在使用时tag设置，如果不想改字号的需要

    /**
     * Level limit used by both resetDefaultSize overloads. It is public and mutable, so changing
     * it affects every later call.
     */
    public static int DEFAULT_SIZE = 5;// 限制最大的字号级别，如果DEFAULT_SIZE =4，代表大于级别4 就 设置字号与级别4同大
    /**
     * Returns an otherwise empty Configuration whose densityDpi is the display's initial density.
     * On lookup failure densityDpi stays at its undefined default, so applying it overrides
     * nothing.
     */
    public static Configuration createDisabledDisplayDpiChangeCfg() {
        Configuration tempConfiguration = new Configuration();
        int defaultDensityDpi = getDefaultDisplayDensity(Display.DEFAULT_DISPLAY);
        if (!(defaultDensityDpi == -1 || tempConfiguration.densityDpi == defaultDensityDpi)) {
            tempConfiguration.densityDpi = defaultDensityDpi;
        }
        return tempConfiguration;

    }

    /**
     * applyOverrideConfiguration throws IllegalStateException if it is called after resources are
     * in use or called twice; that case is caught and logged here.
     */
    public static void disabledDisplayDpiChange(ContextThemeWrapper context) {

        if (null != context) {
            try {
                context.applyOverrideConfiguration(createDisabledDisplayDpiChangeCfg());
            } catch (Exception e) {
                LogTool.e(TAG, "applyOverrideConfiguration for context " + context + "with exception " + e.getMessage());
            }
        }
    }

    /**
     * Pre-order, depth-first list of v followed by all of its descendants; a view that is not a
     * ViewGroup gives a one-element list.
     */
    private static ArrayList<View> getAllChildren(View v) {

        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();

        ViewGroup vg = (ViewGroup) v;
        result.add(v);
        for (int i = 0; i < vg.getChildCount(); i++) {

            View child = vg.getChildAt(i);

            ArrayList<View> viewArrayList = getAllChildren(child);
            result.addAll(viewArrayList);

        }
        return result;
    }

    private static final float FONT_SCALE_THRESHLOD = 0.001f;
    /**
     * Cache filled by the first getSysLevel call and never cleared; access is not synchronized.
     */
    private static float[] sSysFontLevel = null;
    /**
     * Level is the 1-based index of the first entry at or above fontScale. With the defaults, 1.12
     * gives 4. A scale above every entry gives the last level, e.g. 2.0 gives 7.
     */
    public static int getCurFontLevel(Context context) {
        float fontScale = context.getApplicationContext().getResources().getConfiguration().fontScale;

        float[] sysLevel = getSysLevel();
        int level = sysLevel.length;
        int count = sysLevel.length;

        for (int i = 0; i < count; i++) {
            // The threshold lets a scale equal to an entry, up to float noise, land on that
            // entry's level; e.g. 1.0 gives level 3.
            if (fontScale < sysLevel[i] + FONT_SCALE_THRESHLOD) {
                level = i + 1;
                break;
            }
        }
        return level;
    }

    /**
     * Reads the display's initial density through hidden window manager methods by reflection; any
     * failure, including a missing method, gives -1.
     */
    public static int getDefaultDisplayDensity(int displayId) {
        try {
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method method = clazz.getMethod("getWindowManagerService");
            method.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object IWindowManager = method.invoke(clazz);
            Method getInitialDisplayDensityMethod = IWindowManager.getClass()
                    .getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensityMethod.setAccessible(true);
            int density = (int) getInitialDisplayDensityMethod.invoke(IWindowManager, displayId);
            return density;
        } catch (Exception e) {
            LogTool.e(TAG, "getDefaultDisplayDensity," + e);
        }
        return -1;
    }

    public static Context getDensityContext(Context context) {
        Configuration configuration = new Configuration();
        // Display 0. If the lookup fails, densityDpi keeps its default.
        int defaultDensityDpi = getDefaultDisplayDensity(0);
        if (defaultDensityDpi != -1) {
            configuration.densityDpi = defaultDensityDpi;
        }
        LogTool.d(TAG, "configuration.densityDpi : " + configuration.densityDpi);
        // Returns a new context with the initial density; the original context keeps its own
        // configuration.
        return context.createConfigurationContext(configuration);
    }

    public static float[] getSysLevel() {
        if (sSysFontLevel != null) {
            return sSysFontLevel;
        }
        float[] defaultFontSize = new float[]{0.80f, 0.90f, 1.00f, 1.12f, 1.25f, 1.54f, 1.88f};

        try {
            // Expected as scales separated by ";". getSystemProperty gives an empty string when
            // the property is missing or reflection fails, and parsing that throws, so the
            // defaults are used.
            String value = getSystemProperty("persist.vivo.font_size_level");
            LogTool.d(TAG, "getSysLevel: " + value);
            if (value != null) {
                String[] levels = value.split(";");
                // The cache is assigned before parsing, so a bad entry midway is caught and the
                // defaults below replace the partial array.
                sSysFontLevel = new float[levels.length];
                for (int i = 0; i < levels.length; i++) {
                    sSysFontLevel[i] = Float.parseFloat(levels[i]);
                }
                return sSysFontLevel;
            }
        } catch (Exception e) {
            LogTool.e(TAG, "getSysLevel error=" + e.getMessage());
        }
        sSysFontLevel = defaultFontSize;
        return sSysFontLevel;

    }

    /**
     * Calls the hidden SystemProperties.get by reflection; any failure leaves the empty string.
     */
    public static String getSystemProperty(String key) {
        String value = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) get.invoke(c, key);
        } catch (Exception e) {
            LogTool.d(TAG, "getSystemProperties, e = " + e);
        }
        return value;
    }

    public static boolean resetDefaultSize(Context context, TextView text) {
        return resetFontsizeIfneeded(context, text, DEFAULT_SIZE);
    }
    /**
     * 重置某个TextView的字号，如果当前字号级别超过limitLevel
     * @param context
     * @param text
     * @param limitLevel
     * @return
     */
    public static boolean resetFontsizeIfneeded(Context context, TextView text, int limitLevel) {
        // A null TextView gives false without reading the font level.
        if(text != null){
            List<TextView> list = new ArrayList<>();
            list.add(text);
            return resetFontsizeIfneeded(context, list, limitLevel);
        }
        return  false;

    }

    /**
     * 设置某个ViewGroup中的所有TextView的字号级别
     * 该接口会调用resetFontsizeIfneeded
     * @param viewGroup
     * @param limitLevel
     */

    public static void setIteratorFontSizeLevel(ViewGroup viewGroup, int limitLevel) {
        if (viewGroup == null) {
            LogTool.d(TAG, "setFontSizeLevel viewGroup = " + viewGroup);
            return;
        }

        ArrayList<View> viewArrayList = getAllChildren(viewGroup);
        for (int i = 0; i < viewArrayList.size(); i++) {
            View view = viewArrayList.get(i);
            // Views tagged with FORBID_FONT_CHANGE are skipped, and each TextView uses its own
            // context to read the font level.
            if (view instanceof TextView && !FORBID_FONT_CHANGE.equals(view.getTag())) {
                resetFontsizeIfneeded(view.getContext(),(TextView) view, limitLevel);
            }
        }
    }

    public static boolean resetDefaultSize(Context context, List<TextView> textList) {
        return resetFontsizeIfneeded(context, textList, DEFAULT_SIZE);
    }
    /**
     * 重置所有TextView的字号，如果当前字号级别超过指定level
     *
     * @param context
     * @param textList
     * @param limitLevel
     * @return 是否进行了重置
     */
    public static boolean resetFontsizeIfneeded(Context context, List<TextView> textList, int limitLevel) {
        try {
            int localFontLevel = getCurFontLevel(context);
            float[] sysLevel = getSysLevel();
            // Only shrinks text: it returns false unless the current level is above limitLevel and
            // inside the table.
            if (limitLevel <= 0 || localFontLevel <= limitLevel || localFontLevel <= 0 || localFontLevel > sysLevel.length) {
                return false;
            }

            if (textList == null) {
                return false;
            }
            for (TextView text:textList) {
                if (text == null) {
                    continue;
                }
                float currentTextSize = text.getTextSize();
                // The current size is divided back to level 1.0 and scaled to the limit; e.g. 20
                // px at level 6 (1.54) with limit 5 (1.25) becomes about 16.2 px. Because the
                // current pixel size is the input, a second call on the same view shrinks it
                // again.
                float limitSize = currentTextSize / sysLevel[localFontLevel - 1] * sysLevel[limitLevel - 1];

                LogTool.d(TAG, "need limt font size, current sys level=" + localFontLevel + ", limit level=" + limitLevel
                        + ", current size=" + currentTextSize + ", limit size=" + limitSize);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitSize);
            }
            return true;
        } catch (Exception e) {
            LogTool.e(TAG, "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }

    /**
     * 重置所有TextView的字号到 [minLevel,maxLevel] 范围内
     * 没有范围排除的TextView不会进行重置
     *
     * @param context
     * @param text
     * @param minLevel
     * @param maxLevel
     * @return 是否进行了重置
     */
    public static boolean resetFontsizeIfneeded(Context context, TextView text, int minLevel, int maxLevel) {
        if(text != null){
            List<TextView> list = new ArrayList<>();
            list.add(text);
            return resetFontsizeIfneeded(context, list, minLevel, maxLevel);
        }
        return  false;

    }

    public static boolean resetFontsizeIfneeded(Context context, List<TextView> textList, int minLevel, int maxLevel) {
        try {
            int localFontLevel = getCurFontLevel(context);
            float[] sysLevel = getSysLevel();
            if (minLevel <= 0 || maxLevel <= 0 || minLevel > maxLevel || localFontLevel > sysLevel.length) {
                return false;
            }

            if (textList == null) {
                return false;
            }
            int newFontLevel;
            // A level above maxLevel is lowered, a level below minLevel is raised, and a level
            // inside the range leaves text unchanged and returns false; e.g. level 2 (0.90) with
            // range [3, 5] turns 18 px into 20 px.
            if (localFontLevel > maxLevel) {
                newFontLevel = maxLevel;
            } else if (localFontLevel >= minLevel) {
                return false;
            } else {
                newFontLevel = minLevel;
            }

            // Rejects a clamped level outside the table, for example a maxLevel larger than the
            // table length.
            if (newFontLevel <= 0 || newFontLevel > sysLevel.length) {
                return false;
            }

            for(TextView text:textList){
                if (text == null) {
                    continue;
                }

                float currentTextSize = text.getTextSize();
                float newFontSize = currentTextSize / sysLevel[localFontLevel - 1] * sysLevel[newFontLevel - 1];
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, newFontSize);
            }
            return true;
        } catch (Exception e) {
            LogTool.e(TAG, "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }
}
