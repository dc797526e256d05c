/*
 * Turns millisecond positions into clock strings for the player, choosing between a
 * minutes-and-seconds form and an hour form.
 */
package com.vivo.video.vp.progress.util;

import java.util.Locale;

/**
 * 播放时间格式化
 */
public final class VpTimeUtils {
    private static final long HOUR_MS = 60L * 60L * 1000L;

    private VpTimeUtils() {
    }

    /**
     * 毫秒转为 mm:ss，满一小时为 h:mm:ss；负值按 0 处理
     */
    public static String stringForTime(long timeMs) {
        return format(timeMs, timeMs >= HOUR_MS);
    }

    /**
     * 按总时长的格式显示当前时间：总时长满一小时时当前时间也带小时，两者等宽
     */
    public static String stringForTimeByTotal(long currentMs, long totalMs) {
        // Example: current 65,000 ms with total 3,700,000 ms gives "0:01:05", the same width as
        // the total's "1:01:40".
        return format(currentMs, totalMs >= HOUR_MS || currentMs >= HOUR_MS);
    }

    private static String format(long timeMs, boolean withHours) {
        // Negative input becomes 0 and milliseconds are truncated, so 1,999 ms shows as one
        // second.
        long totalSeconds = Math.max(0L, timeMs) / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = (totalSeconds / 60L) % 60L;
        long hours = totalSeconds / 3600L;
        if (withHours) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes + hours * 60L, seconds);
    }
}
