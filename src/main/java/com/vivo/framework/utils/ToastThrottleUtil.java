package com.vivo.framework.utils;

import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Toasts shown at most once per interval for the same text: the first one wins.
 */
public class ToastThrottleUtil {
    private static final long INTERVAL_MS = 2000L;
    private static String lastText;
    private static long lastTime;

    private ToastThrottleUtil() {
    }

    public static synchronized void showThrottleFirst(String text) {
        long now = SystemClock.elapsedRealtime();
        if (TextUtils.equals(text, lastText) && now - lastTime < INTERVAL_MS) {
            return;
        }
        lastText = text;
        lastTime = now;
        ToastUtil.showToast(text);
    }
}
