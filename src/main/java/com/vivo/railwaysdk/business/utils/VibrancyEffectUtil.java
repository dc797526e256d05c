/*
 * Decides whether widget views may use the system blur (vibrancy) effect and writes the matching
 * calls into RemoteViews. isSupportVibrancyEffect requires a secure launcher setting, a
 * space-feature version of at least 3 and a ROM version of at least 16. The feature checks query
 * android.util.FtFeature through the reflective helper invokeMethodAll and keep their answers in
 * static flags. setVibrancyEffect either clears material and vibrancy on a view or sets both. The
 * style number comes from getVibrancyEffectColor, which looks at the background color, night mode
 * and a runtime probe of TextView.
 */
package com.vivo.railwaysdk.business.utils;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.railwaysdk.business.assistant.AssistantCardUtils;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import java.lang.reflect.Method;

public class VibrancyEffectUtil {

    private static final String TAG = "VibrancyEffectUtil";

    /**
     * Memo for isSupportSpaceFeature: once the checked flag is true, the stored answer is returned
     * without asking again.
     */
    public static boolean spaceFeatureChecked;
    public static boolean spaceFeatureSupported;
    public static String spaceSystemFeatureKey = "vivo.software.spacesystem";

    /**
     * Memo for isV3SpaceFeature, filled only after the base space feature has been found
     * supported.
     */
    public static boolean v3SpaceFeatureChecked;
    public static boolean v3SpaceFeatureSupported;

    /**
     * 开启桌面组件模糊、支持v3 space feature且ROM 16.0及以上时支持毛玻璃效果
     */
    public static boolean isSupportVibrancyEffect(Context context) {
        boolean mIsGestureNavigation;
        // The && chain stops at the first false, so the feature and ROM queries run only when the
        // launcher setting reads 1 (absent means 0).
        mIsGestureNavigation = Settings.Secure.getInt(context.getContentResolver(),
                "launcher_widget_support_blur", 0) == 1 && isV3SpaceFeature()
                && (AssistantCardUtils.queryRomVersion() >= 16f);

        return mIsGestureNavigation;
    }

    /**
     * 是否支持v3的space feature
     */
    public static boolean isV3SpaceFeature() {
        // Without the base feature the answer is false and nothing is cached here, though
        // isSupportSpaceFeature's own memo makes the repeat cheap.
        if (!isSupportSpaceFeature()) {
            return false;
        }
        if (v3SpaceFeatureChecked) {
            return v3SpaceFeatureSupported;
        }
        else {
            try {
                // 读取space feature的版本号
                String version = (String) invokeMethodAll(false, "android.util.FtFeature",
                        "getFeatureAttribute", spaceSystemFeatureKey, "version", "1");
                LogTool.d(TAG, "isV3SpaceFeature version is " + version);
                // The query passes "1" as the default version. An empty result leaves the flag at
                // its earlier value, false on first run. A non-numeric result throws
                // NumberFormatException, which the catch turns into false. In every case the
                // checked flag is then set, so the query runs once.
                if (!TextUtils.isEmpty(version)) {
                    int v = Integer.parseInt(version);
                    v3SpaceFeatureSupported = v >= 3;
                }
            }
            catch (Exception e) {
                v3SpaceFeatureSupported = false;
                LogTool.e(TAG, "V3SpaceFeature error is ", e);
            }
            v3SpaceFeatureChecked = true;
            return v3SpaceFeatureSupported;
        }
    }


    /**
     * 判断是否支持space feature，结果只查询一次
     */
    public static boolean isSupportSpaceFeature() {
        if (spaceFeatureChecked) {
            return spaceFeatureSupported;
        } else {
            try {
                // The checked flag is set before the call, so a failing query is never repeated.
                // If invokeMethodAll returns null, unboxing to boolean throws and the catch
                // records false.
                spaceFeatureChecked = true;
                spaceFeatureSupported = (boolean) invokeMethodAll(false,"android.util.FtFeature","isFeatureSupport", spaceSystemFeatureKey);
                LogTool.d(TAG, "isSupportSpaceFeature isSupportSpaceFeature=" + spaceFeatureSupported);
            } catch (Exception e) {
                spaceFeatureSupported = false;
                LogTool.e(TAG, "error is ", e);
            }
            return spaceFeatureSupported;
        }
    }

    // 设置原子卡毛玻璃效果，contentType为2时不做处理
    public static void setVibrancyEffect(Context context, RemoteViews remoteViews, int id,
            int bgColor, boolean supportIcon, int contentType) {
        if (contentType == 2) {
            return;
        }
        try {
            // In the mode JiJianModeUtils reports, or when the effect is unsupported, both effects
            // are cleared with empty bundles. RemoteViews.setBundle calls the named view method
            // with that Bundle when the views are applied.
            if (JiJianModeUtils.isJijianMode() || !isSupportVibrancyEffect(context)) {
                remoteViews.setBundle(id, "clearMaterial", new Bundle());
                remoteViews.setBundle(id, "clearVibrancyEffect", new Bundle());
                LogTool.d(TAG, "clearMaterial, clearVibrancyEffect");
                return;
            }
            // Only with supportIcon is the text color forced, to the night or day resource that
            // NightModeUtils selects.
            if (supportIcon) {
                remoteViews.setTextColor(id, context.getResources().getColor(
                        ResTool.getColorId(context,NightModeUtils.isNightMode(context) ? "norsabex_text_white_color" : "flight_lock_card_text_color")));
            }
            // Material is set before the vibrancy effect, both with style 0 and the caller's
            // contentType. Any exception in these steps is logged and the remaining calls are
            // skipped.
            Bundle paramsMaterial = new Bundle();
            paramsMaterial.putInt("style", 0);
            paramsMaterial.putInt("contentType",contentType);
            remoteViews.setBundle(id, "setMaterial", paramsMaterial);
            LogTool.d(TAG, " setMaterial style=" + 0 + ", contentType=" + contentType);
            Bundle param = new Bundle();
            param.putInt("vibrancyStyle", getVibrancyEffectColor(context, bgColor));
            param.putInt("vibrancyType", 0);
            param.putInt("contentType", contentType);
            remoteViews.setBundle(id, "setVibrancyEffect", param);
            LogTool.d(TAG, " setVibrancyEffect vibrancyType=" + 0 + ", contentType=" + contentType);
            // contentType 1 also turns on setMaterialDrawOnHwUnderlay for the view.
            if (contentType == 1) {
                remoteViews.setBoolean(id, "setMaterialDrawOnHwUnderlay",true);
                LogTool.d(TAG, " setMaterialDrawOnHwUnderlay");
            }
        } catch (Exception e) {
            LogTool.e(TAG, "error is ", e);
        }
    }

    // 根据背景色和日夜间模式返回毛玻璃样式值
    public static int getVibrancyEffectColor(Context context, int bgColor) {
        boolean isNightMode = NightModeUtils.isNightMode(context);
        // Formats the color as eight uppercase ARGB hex digits so it can be compared as text.
        // Example: 0xCCFFFFFF becomes "#CCFFFFFF" and returns 152 at night or 102 by day.
        String str = String.format("#%08X", bgColor);
        LogTool.d(TAG, "getVibrancyEffectColor hexColor=" + str);
        int labelx = 0;
        if (str.equals("#CCFFFFFF") || str.equals("#A6FFFFFF")) { // 半透明白色背景
            if (isNightMode) {
                labelx = 152;
            } else {
                labelx = 102;
            }
        } else {
            // For every other color, the newer style pair applies only if the probe succeeds. The
            // probe builds a new TextView on each call and its result is not cached.
            boolean isNewVibrancyEffectSupported = isNewVibrancyEffectSupported(context);
            if (isNightMode) {
                if (isNewVibrancyEffectSupported) {
                    labelx = 162;
                } else {
                    labelx = 151;
                }
            } else {
                if (isNewVibrancyEffectSupported) {
                    labelx = 112;
                } else {
                    labelx = 101;
                }
            }
        }
        return labelx;
    }

    /**
     * Probes by calling setVibrancyEffect(int, int, int) on a throwaway TextView. Only a Boolean
     * return counts as the newer API; a missing method, or a void method that yields null, gives
     * false.
     */
    public static boolean isNewVibrancyEffectSupported(Context context) {
        try {
            TextView textView = new TextView(context);
            Object spec = invokeMethodAll(true, textView, "setVibrancyEffect",
                    101, 0, 1);
            LogTool.d(TAG, "isSupportNewV1 object=" + spec);
            return spec instanceof Boolean;
        } catch (Exception e) {
            LogTool.e(TAG, "isSupportNewV1 error:" + e.getMessage());
            return false;
        }
    }

    /**
     * Calls methodName with args through reflection. With isInstance true, obj is the receiver;
     * with false, obj is a class name, which suits static methods because invoke ignores the
     * receiver for them. It returns the method's result, or null when the method is missing or
     * anything throws, so that case looks the same as a method returning null.
     */
    public static Object invokeMethodAll(boolean isInstance, Object obj, String methodName, Object... args) {
        try {
            Object res = null;
            Class<?> mClass = null;
            if (isInstance) {
                mClass = obj.getClass();
            } else {
                String className = (String) obj;
                mClass = Class.forName(className);
            }

            Class<?>[] types = new Class[args.length];
            int index = 0;
            for (Object object : args) {
                // Boxed Integer, Float, Double and Boolean are mapped to primitive classes,
                // because varargs box 101 to Integer while the target signatures take int. Other
                // arguments use their exact runtime class, so a parameter declared as a supertype
                // does not match, and a null argument throws, which ends in null.
                if (object.getClass() == Integer.class) {
                    types[index] = int.class;
                } else if (object.getClass() == Float.class) {
                    types[index] = float.class;
                } else if (object.getClass() == Double.class) {
                    types[index] = double.class;
                } else if (object.getClass() == Boolean.class) {
                    types[index] = boolean.class;
                } else {
                    types[index] = object.getClass();
                }
                index++;
            }

            Method method = null;
            // Walks the class and its superclasses, stopping before Object, because
            // getDeclaredMethod only sees methods declared on one class. Each miss along the way
            // is logged.
            while (mClass != Object.class) {
                try {
                    method = mClass.getDeclaredMethod(methodName, types);
                    if (method != null) {
                        break;
                    }
                } catch (Exception e) {
                    LogTool.e(TAG, "exception : " + e);
                }
                mClass = mClass.getSuperclass();
            }
            if (method == null) {
                LogTool.e(TAG, "can not find method: " + methodName);
                return res;
            }
            method.setAccessible(true);
            res = method.invoke(obj, args);
            return res;
        } catch (Exception e) {
            LogTool.e(TAG, "exception Happen : " + e);
            return null;
        }
    }
}
