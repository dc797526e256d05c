/*
 * Detects repeated taps by comparing the current time with the last recorded tap, kept in static
 * fields shared by every caller and by both checks.
 */
package com.vivo.wallet.common.utils;

import com.vivo.ic.VLog;

public class ClickUtils {
    // 1000毫秒以内视为快速连续点击
    public static final long DIFF = 1000;

    private static int lastButtonId = -1;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

    /**
     * 判断短时间内按钮是否多次触发
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A true result leaves the stored state unchanged, so taps on one id at 5000, 5600 and
        // 6200 ms give false, true, false. No match is possible until a time is recorded, because
        // lastClickTime starts at 0.
        if (lastButtonId == buttonId && lastClickTime > 0 && Math.abs(timeD) < diff) {
            VLog.d("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }

    private static final int MIN_CLICK_DELAY_TIME = 800;
    public static boolean isFastClick() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastClickTime;
        // Unlike the check above, this records the time even when it returns true, and it never
        // updates lastButtonId.
        if ( time < MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentTime;
        return flag;
    }
}
