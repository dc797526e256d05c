/*
 * Pins screen density to the display's initial dpi, and scales TextView text back when the system
 * font level passes a limit. The density helpers read the initial dpi of display 0 through
 * reflection on hidden window manager classes. They then return an override Configuration, apply
 * it to a ContextThemeWrapper, or build a Context from it; a lookup result of -1 leaves the
 * density untouched. The font helpers map the application's fontScale onto a level table that is
 * read once from a system property (or a seven-entry fallback) and cached in a static field. They
 * then rescale each view's pixel text size by the ratio of the two levels' scales.
 */
package com.dorrelix.trainsdk.business.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrelix.trainsdk.common.LogTool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕相关功能
 *
 */
public class DisplayChangeUtils {

    private static final String TAG = "DensityUtils";
    /**
     * 字体标识
     * ('ForbidFontChange'): 禁止设置调整字号控制
     */
    public static String FORBID_FONT_CHANGE = "ForbidFontChange";
    /**
     * Tolerance added to each table entry, so a fontScale stored with float error, such as 0.99999
     * for a 1.0 level, still matches that level instead of the next one.
     */
    private static final float FONT_SCALE_THRESHLOD = 0.001f;
    /**
     * Level table cached on first use by getSysLevel and never reloaded; index i holds the
     * fontScale of level i + 1.
     */
    private static float[] sSysFontLevel;
    /**
     * Level used by the resetDefaultSize overloads; with the fallback table it means scale 1.25.
     */
    public static int DEFAULT_SIZE = 5;

    /**
     * 禁用android:xxx配置引起的dpi改变,固化成系统的dpi
     *
     * @return 获取到初始dpi时返回带该dpi的Configuration，否则返回未修改的Configuration
     */
    public static Configuration createDisabledDisplayDpiChangeCfg() {
        // A fresh Configuration has an undefined density, so when the lookup fails the returned
        // object overrides nothing.
        Configuration config = new Configuration();
        int defaultDisplayDensity = getDefaultDisplayDensity(0);
        if (defaultDisplayDensity == -1 || config.densityDpi == defaultDisplayDensity) {
            return config;
        }
        config.densityDpi = defaultDisplayDensity;
        return config;
    }

    /**
     * Must run before the wrapper first builds its resources, because the platform rejects an
     * override configuration after that; that rejection, like any other exception here, is only
     * logged.
     */
    public static void disabledDisplayDpiChange(ContextThemeWrapper context) {
        if (context != null) {
            try {
                context.applyOverrideConfiguration(createDisabledDisplayDpiChangeCfg());
            } catch (Exception e) {
                LogTool.e(TAG, "applyOverrideConfiguration for " + "context " + context + "with exception " + e.getMessage());
            }
        }
    }

    /*
     * 获取其View下所有的子View
     */
    private static ArrayList<View> getAllChildren(View v) {

        // A view that is not a ViewGroup comes back as a one-element list.
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<>();

        ViewGroup vg = (ViewGroup) v;
        // The group is added before its descendants, giving a depth-first pre-order list that
        // starts with the root.
        result.add(v);
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            result.addAll(getAllChildren(child));
        }
        return result;
    }

    /**
     * 获取当前字体等级
     *
     * @param context
     */
    public static int getCurFontLevel(Context context) {
        // The scale is read from the application context, so an override configuration on the
        // passed context does not change the level.
        float levelScale = context.getApplicationContext().getResources().getConfiguration().fontScale;
        float[] sysFontLevel = getSysLevel();
        for (int i = 0; i < sysFontLevel.length; i++) {
            // With the fallback table, fontScale 1.0 fails 0.801 and 0.901 and passes 1.001,
            // giving level 3; levels are 1-based.
            if (levelScale < (sysFontLevel[i] + FONT_SCALE_THRESHLOD)) {
                return i + 1;
            }
        }
        // Scales above the largest table entry give the top level.
        return sysFontLevel.length;
    }

    /**
     * 获取显示屏的初始dpi
     *
     * @param displayId
     * @return
     */
    public static int getDefaultDisplayDensity(int displayId) {
        try {
            // WindowManagerGlobal and getWindowManagerService are hidden, so they are reached by
            // reflection; invoke ignores the receiver because the method is static.
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method m = clazz.getMethod("getWindowManagerService");
            m.setAccessible(true);

            Object iwm = m.invoke(clazz);

            // getInitialDisplayDensity is looked up on the runtime class of the returned service
            // object and called with the given display id.
            Method getInitialDisplayDensity = iwm.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);

            return (int) getInitialDisplayDensity.invoke(iwm, displayId);
        } catch (Exception e) {
            LogTool.e(TAG, "getDefaultDisplayDensity," + e);
            // -1 is the failure value that both callers in this class check before using the
            // result.
            return -1;
        }
    }

    /**
     * 获取使用显示屏初始dpi的Context
     *
     * @param context
     */
    public static Context getDensityContext(Context context) {
        Configuration configuration = new Configuration();
        int densityDpi = getDefaultDisplayDensity(0);
        // Only a known density is written; otherwise the new context comes from an empty
        // configuration and keeps the source context's density.
        if (densityDpi != -1) {
            configuration.densityDpi = densityDpi;
        }
        LogTool.d(TAG, "configuration.densityDpi : " + configuration.densityDpi);
        return context.createConfigurationContext(configuration);
    }

    /**
     * 获取手机的 7个字体等级的值
     *
     * @return
     */
    public static float[] getSysLevel() {
        if (sSysFontLevel != null) {
            return sSysFontLevel;
        }
        try {
            String levelKey = getSystemProperty("persist.vivo.font_size_level");
            LogTool.d(TAG, "getSysLevel: "+levelKey);
            if (levelKey != null) {
                // The property must hold semicolon-separated floats in ascending order, because
                // getCurFontLevel takes the first entry the scale stays under; an entry that fails
                // to parse throws and falls through to the fallback table.
                String[] levelValues = levelKey.split(";");
                sSysFontLevel = new float[levelValues.length];
                for (int i = 0; i < levelValues.length; i++) {
                    sSysFontLevel[i] = Float.parseFloat(levelValues[i]);
                }
                return sSysFontLevel;
            }

        } catch (Exception e) {
            LogTool.e(TAG, "getSysLevel error=" + e.getMessage());
        }
        // The fallback covers a null property or a parse failure, and it replaces any half-filled
        // array left by a failed parse.
        return sSysFontLevel = new float[]{0.80f, 0.90f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
    }

    /**
     * 获取系统属性
     *
     * @param key
     * @return
     */
    public static String getSystemProperty(String key) {
        // This initial value is returned when the hidden SystemProperties class or its get method
        // cannot be reached.
        String ret = "";
        Class<?> spClz = null;
        try {
            spClz = Class.forName("android.os.SystemProperties");
            Method getMethod = spClz.getDeclaredMethod("get", String.class);
            ret = (String) getMethod.invoke(spClz, key);
        } catch (Exception e) {
            LogTool.d(TAG, "getSystemProperties, e = " + e);
        }
        return ret;
    }

    /**
     * 如果需要，重置字体最大到默认（5）档
     *
     * @param context
     * @param view
     * @return
     */
    public static boolean resetDefaultSize(Context context, TextView view) {
        return resetFontsizeIfneeded(context, view, DEFAULT_SIZE);
    }

    /**
     * Wraps one view in a list for the list overload; a null view returns false without reading
     * any font state.
     */
    public static boolean resetFontsizeIfneeded(Context context, TextView view, int limitLevel) {
        if (view != null) {
            List<TextView> list = new ArrayList<TextView>();
            list.add(view);
            return resetFontsizeIfneeded(context, list, limitLevel);
        }
        return false;
    }

    /**
     * 重置字号设置
     *
     * @param viewGroup
     * @param level     字号等级
     */
    public static void setIteratorFontSizeLevel(ViewGroup viewGroup, int level) {
        // Walks the group and every descendant. TextViews tagged FORBID_FONT_CHANGE are skipped,
        // and the rest are capped at level using each view's own context.
        if (viewGroup == null) {
            LogTool.d(TAG, "setFontSizeLevel" + " viewGroup = " + viewGroup);
            return;
        }
        List<View> viewList = getAllChildren(viewGroup);
        for (View view : viewList) {
            if (view instanceof TextView) {
                if (!(FORBID_FONT_CHANGE.equals(view.getTag()))) {
                    resetFontsizeIfneeded(view.getContext(), (TextView) view, level);
                }
            }
        }
    }

    public static boolean resetDefaultSize(Context context, List<TextView> views) {
        return resetFontsizeIfneeded(context, views, DEFAULT_SIZE);
    }

    /**
     * 如果需要，重置字体最大到指定档
     *
     * @param context    上下文
     * @param views      需要调整字号的views
     * @param limitLevel 需要调整到的字号等级
     * @return
     */
    public static boolean resetFontsizeIfneeded(Context context, List<TextView> views, int limitLevel) {
        try {
            // Only shrinks text: the current level must be above limitLevel. Because curLevel is
            // at most the table length, both array indexes below are in range.
            int curLevel = getCurFontLevel(context);
            float[] values = getSysLevel();
            if (limitLevel > 0
                    && curLevel > limitLevel
                    && curLevel > 0
                    && curLevel <= values.length) {
                if (views != null) {
                    for (TextView view : views) {
                        if (view != null) {
                            // Divides by the current level's scale and multiplies by the limit's;
                            // with the fallback table, going from level 7 to level 5 turns 37.6px
                            // into 37.6 / 1.88 * 1.25 = 25px.
                            float limitFontSize = view.getTextSize() / values[curLevel - 1] * values[limitLevel - 1];
                            LogTool.d(TAG, "need limt font size, current sys level=" + curLevel + ", limit level=" + limitLevel + ", current size=" + view.getTextSize() + ", limit size=" + limitFontSize);
                            // Pixel units keep the computed size from being multiplied by
                            // fontScale again.
                            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitFontSize);
                        }
                    }
                    // True is returned once scaling applies and the list is non-null, even when
                    // the list is empty or holds only nulls.
                    return true;
                }
            }
        } catch (Exception e) {
            LogTool.e(TAG, "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }

    /**
     * Wraps one view in a list for the range overload; a null view gives false.
     */
    public static boolean resetFontsizeIfneeded(Context context, TextView view, int downSize, int upSize) {
        if (view != null) {
            List<TextView> list = new ArrayList<TextView>();
            list.add(view);
            return resetFontsizeIfneeded(context, list, downSize, upSize);
        }
        return false;
    }

    /**
     * 如果需要，重置字体最大downSize-upSize档范围内
     *
     * @param context  上下文
     * @param views    需要调整字号的views
     * @param downSize 字号默认等级的下限制
     * @param upSize   字号默认等级的上限制
     * @return
     */
    public static boolean resetFontsizeIfneeded(Context context, List<TextView> views, int downSize, int upSize) {
        try {
            int curLevle = getCurFontLevel(context);
            float[] values = getSysLevel();
            if (downSize > 0
                    && upSize > 0
                    && upSize >= downSize
                    && curLevle <= values.length) {
                // Clamps the current level into downSize..upSize: with 2 and 5, level 1 grows to
                // 2, levels 2 to 5 give 0 and leave the views alone, and level 7 shrinks to 5.
                int limitLevel = 0;
                if (curLevle > upSize) {
                    limitLevel = upSize;
                } else if (curLevle >= downSize) {
                    limitLevel = 0;
                } else {
                    limitLevel = downSize;
                }
                // Unlike the single-limit version this can enlarge text; a downSize or upSize past
                // the table is rejected here.
                if (limitLevel > 0 && limitLevel <= values.length) {
                    if (views != null) {
                        for (TextView view : views) {
                            if (view != null) {
                                // Same ratio as above; going from level 1 to level 2 with the
                                // fallback table, 16px becomes 16 / 0.80 * 0.90 = 18px.
                                float limitFontSize = view.getTextSize() / values[curLevle - 1] * values[limitLevel - 1];
                                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitFontSize);
                            }
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogTool.e(TAG, "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return false;
    }


}
