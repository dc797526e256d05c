/*
 * Answers device and feature questions for the railway feature: whether installed companion
 * packages report high enough support values, which combined support status applies, whether the
 * device is foldable and folded, and which Context to draw with. Every version gate goes through
 * CommonUtils.queryVersionSupport with a package name, a key and a number, and most gates switch
 * key or drop a check at a roomVersion of 15.0. getSupportStatus combines two secure settings with
 * isAllAppSupport12306 and isCoreAppSupport12306, and isFoldState builds on isFoldAble, which
 * builds on the reflective getDeviceType. All members are static and keep no state.
 */
package com.vivo.railwaysdk.business.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;

import com.vivo.railwaysdk.common.LogTool;

import java.lang.reflect.Method;

public class FtDeviceUtils {

    /**
     * 判断夜明珠版本支持项
     */
    public static boolean isNightpearlVersionSupported(Context context) {
        // When CommonUtils.isNightpearlSupport() is false the gate counts as passed, so it cannot
        // block isAllAppSupport12306.
        if (CommonUtils.isNightpearlSupport()) {
            return CommonUtils.queryVersionSupport(context, "com.vivo.nightpearl",
                    "vivo.assistant.support.data.version",
                    2);
        } else {
            return true;
        }
    }

    /**
     * 获取设备类型
     */
    public static String getDeviceType() {
        String ftDevice = null;
        try {
            Method sGetMethod;
            // SystemProperties is not public API, so its static get(String) is reached by
            // reflection, and invoke ignores the receiver for a static method. Any failure (class
            // or method missing, access refused) is logged and leaves the result null, so callers
            // must accept null.
            Class clazz = Class.forName("android.os.SystemProperties");
            sGetMethod = clazz.getDeclaredMethod("get", new Class[]{String.class});
            ftDevice = (String) sGetMethod.invoke(clazz, new Object[]{"ro.vivo.device.type"});
        } catch (Exception e) {
            LogTool.e("FtDeviceUtils", "getDeviceType:" + e);
        }
        return ftDevice;
    }

    /**
     * fold、flip上下文
     */
    public static Context getFlipContext(Context context) {
        Context result = null;
        if (null != context) {
            // getDisplay returns null when no display with id 1 exists, and the passed context is
            // then returned instead.
            Display display = context.getSystemService(DisplayManager.class).getDisplay(1);
            if(null != display) {
                result = context.createDisplayContext(display);
            }
        }
        // Also reached when context is null, so a null input comes back as null instead of
        // throwing.
        if(null == result) {
            LogTool.d("FtDeviceUtils", "getFlipContext is ApplicationContext");
            result = context;
        }
        return result;
    }

    /**
     * 12306接入支持状态
     */
    public static int getSupportStatus(Context context, float roomVersion){
        // Codes 0 to 3 come from this decision. If the first setting is off, the result is 2 when
        // the second is on, else 0. If the first is on and isAllAppSupport12306 passes, the result
        // is 3 or 1 depending on the second. If the first is on, the full check fails and the
        // second is on, the result is 2. Otherwise it is 1 only when isCoreAppSupport12306 passes,
        // else 0.
        int result = 0;
        // A missing setting reads as 1, so both count as online unless some other value is stored.
        boolean MTIs12306Online = Settings.Secure.getInt(context.getContentResolver(),
                "mt_12306_is_online",
                1)
                == 1;
        boolean MTIsCRGecentOnline = Settings.Secure.getInt(context.getContentResolver(),
                "mt_crgecent_is_online",
                1)
                == 1;
        if (!MTIs12306Online) {
            LogTool.d("FtDeviceUtils", "isAllowApp: 12306 is offline");
            if (MTIsCRGecentOnline) {
                result = 2;
            }
        } else if (isAllAppSupport12306(context, roomVersion)) {
            result = MTIsCRGecentOnline ? 3 : 1;
        } else if(MTIsCRGecentOnline) {
            result = 2;
        } else if (isCoreAppSupport12306(context,roomVersion)) {
            result = 1;
        }
        return result;
    }

    /**
     * 12306全家桶支持项
     */
    public static boolean isAllAppSupport12306(Context context,float roomVersion) {
        // Every query runs unconditionally, so the log below records each result even when an
        // earlier one has already failed.
        boolean isHiBoardVersion = CommonUtils.queryVersionSupport(context,
                "com.vivo.hiboard",
                "vivo.assistant.support.data.version",
                2);
        boolean isNightPearlVersion = isNightpearlVersionSupported(context);
        boolean isZoneClickVersion = CommonUtils.queryVersionSupport(context,
                "com.vivo.doubletimezoneclock",
                "vivo.assistant.support.data.version",
                2);
        boolean isSystemUIVersion;
        // From roomVersion 15.0 the system UI is checked under one key with 6, below it under
        // another key with 1; for example 14.5 takes the second path.
        if (roomVersion >= 15.0) {
            isSystemUIVersion = CommonUtils.queryVersionSupport(context,
                    "com.android.systemui",
                    "superx_notification_version",
                    6);
        } else {
            isSystemUIVersion = CommonUtils.queryVersionSupport(context,
                    "com.android.systemui",
                    "superx_12306_version",
                    1);
        }
        boolean isAieUIVersion = CommonUtils.queryVersionSupport(context,
                "com.vivo.aiengine",
                "aiengine.order.donate.version",
                4);
        boolean isAssistantUIVersion = CommonUtils.queryVersionSupport(context,
                "com.vivo.assistant",
                "vivo.assistant.support.railway",
                2);

        boolean isAllAppSupport12306 = isHiBoardVersion && isNightPearlVersion
                && isZoneClickVersion && isSystemUIVersion
                && (isAieUIVersion || !(roomVersion >= 15.0))
                && isAssistantUIVersion;
        LogTool.d("FtDeviceUtils",
                "isAllowApp: hiBoardVersion = " + isHiBoardVersion + ", " +
                        "nightPearlVersion = " + isNightPearlVersion
                 + ", zoneClickVersion = " + isZoneClickVersion
                 + ", systemUIVersion = " + isSystemUIVersion
                 + ", aieUIVersion = " + isAieUIVersion
                + ", assistantUIVersion = " + isAssistantUIVersion
                 + "，isAllAppSupport12306 = " + isAllAppSupport12306
                 + ", romVersion = " + roomVersion);
        return isAllAppSupport12306;
    }

    /**
     * 判断包名，超级X不支持
     */
    public static boolean isCoreAppSupport12306(Context context,float roomVersion) {
        boolean isCoreAppSupport12306 = false;
        // When the current package is one of those listed in isSuperXApp, the result is false and
        // no package is queried.
        boolean inSuperXApp = isSuperXApp(context);
        if (inSuperXApp) {
            LogTool.d("FtDeviceUtils",
                    "isCoreAppSupport12306: isSuperXApp = " + inSuperXApp);
        } else {
            // This gate passes 3 where isAllAppSupport12306 passes 2 for the same package and key.
            boolean isHiBoardVersion = CommonUtils
                    .queryVersionSupport(context, "com.vivo.hiboard",
                            "vivo.assistant.support.data.version",
                            3);
            boolean isAssistantVersionUI = CommonUtils
                    .queryVersionSupport(context, "com.vivo.assistant",
                            "vivo.assistant.support.railway",
                            2);
            boolean isAieUIVersion = CommonUtils
                    .queryVersionSupport(context, "com.vivo.aiengine",
                            "aiengine.order.donate.version",
                            4);
            // As in the full check, isAieUIVersion is ignored below roomVersion 15.0; the system
            // UI and the remaining packages of the full check are not part of this gate.
            isCoreAppSupport12306 = isHiBoardVersion && (isAieUIVersion
                    || !(roomVersion >= 15.0))
                    && isAssistantVersionUI;
            LogTool.d("FtDeviceUtils",
                    "isCoreAppSupport12306: hiBoardVersion = " + isHiBoardVersion +
                     ", assistantUIVersion = " + isAssistantVersionUI
                     + ", aieUIVersion = " + isAieUIVersion);
        }
        return isCoreAppSupport12306;
    }

    /**
     * 判断设备类型，fold-able
     */
    public static boolean isFoldAble(Context context) {
        String deviceType = getDeviceType();
        // Calling equals on the constant returns false instead of throwing when getDeviceType
        // yields null.
        return "foldable".equals(deviceType);
    }

    /**
     * 判断fold设备状态，非fold设备返回true
     */
    public static boolean isFoldState(Context context) {
        boolean isFoldState = false;
        // Non-foldable devices, including those whose type property could not be read, report
        // true. On a foldable device the result is whether the long-screen bits of the current
        // configuration's screenLayout equal SCREENLAYOUT_LONG_YES.
        if (isFoldAble(context)) {
            int deviceStatue = context.getResources().getConfiguration().screenLayout;
            isFoldState = (deviceStatue & Configuration.SCREENLAYOUT_LONG_MASK)
                    == Configuration.SCREENLAYOUT_LONG_YES;
        } else {
            isFoldState = true;
        }
        return isFoldState;
    }

    /**
     * 判断当前应用是否为超级X应用
     */
    public static boolean isSuperXApp(Context context) {
        String nowAppPackageName = context.getPackageName();
        boolean isSuperXApp =
            TextUtils.equals(nowAppPackageName, "com.vivo.doubletimezoneclock")
                 || TextUtils.equals(nowAppPackageName, "com.vivo.nightpearl")
                 || TextUtils.equals(nowAppPackageName, "com.android.systemui")
                 || TextUtils.equals(nowAppPackageName, "com.vivo.gamecube");
        return isSuperXApp;
    }

    /**
     * 12306网络状态支持项
     */
    public static boolean isSupport12306NetState(Context context,float roomVersion) {
        // Same shape as isAllAppSupport12306 with higher numbers: 5 and 4 for the first two
        // packages. The third check, despite its variable name, queries com.android.systemui with
        // 9 under one key from roomVersion 15.0, or with 2 under another key below it. All three
        // must pass.
        boolean isHiBoardVersion = CommonUtils
                .queryVersionSupport(context, "com.vivo.hiboard",
                        "vivo.assistant.support.data.version",
                        5);
        boolean isAssistantUIVersion = CommonUtils
                .queryVersionSupport(context, "com.vivo.assistant",
                        "vivo.assistant.support.railway",
                        4);
        boolean isAieUIVersion;
        if (roomVersion >= 15.0) {
            isAieUIVersion = CommonUtils
                    .queryVersionSupport(context, "com.android.systemui",
                            "superx_notification_version",
                    9);
        } else {
            isAieUIVersion = CommonUtils
                    .queryVersionSupport(context, "com.android.systemui",
                            "superx_12306_version",
                            2);
        }
        boolean isSupport12306NetState =
                isHiBoardVersion && isAieUIVersion && isAssistantUIVersion;
        LogTool.d("FtDeviceUtils",
                "isSupport12306NetState: hiBoardVersion = " + isHiBoardVersion +
                ", assistantUIVersion = " + isAssistantUIVersion
                + ", aieUIVersion = " + isAieUIVersion);
        return isSupport12306NetState;
    }
}
