/*
 * Debounces clicks using one static timestamp shared by both overloads and every caller. A call
 * within the interval after the last accepted click returns true and leaves the timestamp
 * unchanged. With 800 ms, clicks at 1000 ms, 1500 ms and 1900 ms return false, true, false.
 */
package com.vivo.framework.utils;

public class DoubleClickAvoidUtil {

    private static long lastClickTime;

    public static boolean isFastDoubleClick(long minInterval) {
        long tempTime = System.currentTimeMillis();
        long timeDistance = tempTime - lastClickTime;
        if (0 < timeDistance && timeDistance < minInterval) {
            return true;
        }
        lastClickTime = tempTime;
        return false;
    }

    public static boolean isFastDoubleClick() {
        long tempTime = System.currentTimeMillis();
        long timeDistance = tempTime - lastClickTime;
        if (0 < timeDistance && timeDistance < 800) {
            return true;
        }
        lastClickTime = tempTime;
        return false;
    }
}
