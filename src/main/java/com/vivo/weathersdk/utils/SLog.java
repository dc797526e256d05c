/*
 * Log helpers that prefix the tag, so the tag "WeatherSdkUtils" is logged as
 * "WeatherSdk-WeatherSdkUtils".
 */
package com.vivo.weathersdk.utils;

import vivo.util.VLog;

public class SLog {
    private static final String LOGTAG = "WeatherSdk-";

    public static void v(String tag, String msg) {
        VLog.v(LOGTAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        VLog.e(LOGTAG + tag, msg);
    }
}
