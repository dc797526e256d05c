/*
 * Two static flags that only change one way: enableFlag sets enabledFlag from its default false,
 * and disableFlag clears activeFlag from true.
 */
package com.vivo.fileupload.util;

public final class ServiceFlags {
    private static boolean enabledFlag;
    private static boolean activeFlag = true;

    /**
     * 设置启用标志
     */
    public static void enableFlag() {
        enabledFlag = true;
    }

    /**
     * 清除活动标志
     */
    public static void disableFlag() {
        activeFlag = false;
    }
}
