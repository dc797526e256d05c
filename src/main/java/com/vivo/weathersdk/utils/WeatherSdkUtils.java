/*
 * Helpers for working with the weather app. They send a broadcast asking its receiver to start
 * locating, send a broadcast announcing changed data, and check the version code of the installed
 * weather package. Both version checks use getAppVersionCode, which returns -1 when the lookup
 * fails, so both answer false when the package is missing.
 */
package com.vivo.weathersdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WeatherSdkUtils {
    private static final String TAG = "WeatherSdkUtils";
    /**
     * 天气数据变化的Action
     */
    public static final String ACTION_DATA_CHANGE = "com.vivo.weather.data.change";
    /**
     * SDK手动触发定位的Action
     */
    public static final String ACTION_STARTLOCATION = "com.vivo.weather.startlocation";
    /**
     * 最大持有的城市数量
     */
    public static final int MAXCITYCOUNT = 15;
    /**
     * 天气模块的包名
     */
    public static final String WEATHER_PROVIDER_PACKAGE = "com.vivo.doubletimezoneclock";
    /**
     * 天气模块SDK回调的广播
     */
    public static final String WEATHER_PROVIDER_RECEIVER_CLASS = "com.vivo.weather.provider.dataParse.WeatherReceiver";
    /**
     * Names the receiver directly, so the intent from startLocate is explicit and goes only to
     * that component.
     */
    public static final ComponentName WEATHER_PROVIDER_RECEIVER_COMPONENT = new ComponentName(WEATHER_PROVIDER_PACKAGE, WEATHER_PROVIDER_RECEIVER_CLASS);


    /**
     * 手动定位
     */
    public static void startLocate(Context context) {
        Intent intent = new Intent(ACTION_STARTLOCATION).setComponent(WEATHER_PROVIDER_RECEIVER_COMPONENT);
        intent.putExtra("manual", true); // 手动定位添加extra字段
        intent.putExtra("from", "sdk");
        context.sendBroadcast(intent);
    }

    /**
     * 发送数据变化广播
     */
    public static void sendDataChangeBroadcast(Context context) {
        // No component is set here, so any receiver registered for this action can get it.
        Intent intent = new Intent(ACTION_DATA_CHANGE);
        context.sendBroadcast(intent);
    }

    /**
     * 功能 天气版本是否>=4022
     *
     * @return boolean
     */
    public static boolean isWeatherVersionAbove4022(Context context) {
        // A version code of 4021 gives false and 4022 gives true; a failed lookup gives -1, so
        // also false.
        boolean isAbove = getAppVersionCode(context, "com.vivo.weather") >= 4022;
        SLog.v(TAG, "isWeatherVersionAbove4022 :" + isAbove);
        return isAbove;
    }

    /**
     * 功能 天气版本是否>=5210
     *
     * @return boolean
     */
    public static boolean isWeatherVersionAbove5210(Context context ) {
        boolean isAbove = getAppVersionCode(context, "com.vivo.weather") >= 5210;
        SLog.v(TAG, "isWeatherVersionAbove5210 :" + isAbove);
        return isAbove;
    }

    /**
     * 功能 获取对应包的VersionCode，失败时返回-1
     *
     * @return int
     */
    private static int getAppVersionCode(Context context, String packagename) {
        int versioncode = -1;
        try {
            versioncode = context.getPackageManager().getPackageInfo(packagename, 0).versionCode;
        } catch (Exception e) {
            SLog.e(TAG, "getAppVersionCode err," + e.getMessage());
        }
        SLog.v(TAG, "getAppVersionCode packagename:" + packagename + ", versionCode = " + versioncode);
        return versioncode;
    }

}
