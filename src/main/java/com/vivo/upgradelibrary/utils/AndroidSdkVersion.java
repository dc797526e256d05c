/*
 * Compares the running platform's SDK_INT against fixed API levels to answer range checks: below
 * 5.0, or at least 7.0, 8.0 or 10.0.
 */
package com.vivo.upgradelibrary.utils;

import android.os.Build;

public class AndroidSdkVersion {
    public static final int LOLLIPOP_MR1 = 22; // 5.1
    public static final int M = Build.VERSION_CODES.M;//6.0
    private static final int ANDROID_5_0 = Build.VERSION_CODES.LOLLIPOP;//5.0

    private static final int ANDROID_7_0 = Build.VERSION_CODES.N;//7.0

    private static final int ANDROID_8_0 = Build.VERSION_CODES.O;//8.0

    private static final int ANDROID_10_0 = Build.VERSION_CODES.Q;//10.0

    /**
     * 判断系统版本是否低于5.0
     *
     * @return true:低于5.0
     */
    public static boolean isBelowAndroid5() {
        return (Build.VERSION.SDK_INT < ANDROID_5_0);
    }

    /**
     * 判断系统版本是否大于等于7.0
     *
     * @return true:大于等于7.0  false : 小于7.0
     */
    public static boolean isUpAndroid7() {
        return (Build.VERSION.SDK_INT >= ANDROID_7_0);
    }

    /**
     * 判断系统版本是否大于等于8.0
     *
     * @return true:大于等于8.0 false : 小于8.0
     */
    public static boolean isUpAndroid8() {
        return (Build.VERSION.SDK_INT >= ANDROID_8_0);
    }

    /**
     *判断系统版本是否大于等于10.0
     * @return true:大于等于10.0 false : 小于10.0
     */
    public static boolean isUpAndroid10(){
        return (Build.VERSION.SDK_INT>=ANDROID_10_0);
    }

    /**
     * True for API 24 through 28. For example, SDK_INT 28 passes isUpAndroid7 and fails
     * isUpAndroid10, so the result is true, while 29 gives false.
     */
    public static boolean isBetween7_10(){
        return (isUpAndroid7()&&!isUpAndroid10());
    }
}
