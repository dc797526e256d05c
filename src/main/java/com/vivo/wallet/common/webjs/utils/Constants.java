/*
 * Holds the package name and fixed SDK version string that Helpers uses to tell apk mode from sdk
 * mode, plus named aliases for Android API levels.
 */
package com.vivo.wallet.common.webjs.utils;

import android.os.Build;

/**
 * 类型通用常量
 *
 */

public class Constants {
    public static final String SDK_PLUGIN_PACKAGE_NAME = "com.vivo.wallet";
    public static final String SDK_VERSION_NAME = "1.0.0.0";
    /**
     * Android系统版本。
     */
    public static final int ANDROID_VER16 = Build.VERSION_CODES.JELLY_BEAN;
    public static final int ANDROID_VER17 = Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final int ANDROID_VER19 = Build.VERSION_CODES.KITKAT;
    /**
     * Helpers.getAssitWindowType uses VER20 and VER24 as the two ends of an inclusive API range.
     */
    public static final int ANDROID_VER20 = Build.VERSION_CODES.KITKAT_WATCH;
    public static final int ANDROID_VER21 = Build.VERSION_CODES.LOLLIPOP;
    public static final int ANDROID_VER24 = Build.VERSION_CODES.N;
}
