/*
 * Reports activity manager availability as always false, after setting ServiceFlags' enabled flag
 * and clearing its active flag.
 */
package com.vivo.fileupload.util;

public final class ActivityManagerUtil {
    private static final String TAG = LogUtil2.buildTag("IActivityManagerUtil");

    /**
     * 设置服务标志，始终返回false
     */
    public static boolean isActivityManagerAvailable() {
        ServiceFlags.enableFlag();
        ServiceFlags.disableFlag();
        return false;
    }
}
