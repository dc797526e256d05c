/*
 * Date helpers for reports, all in the default time zone and locale through Calendar and
 * SimpleDateFormat. daysSince counts calendar days by truncating both times to midnight before
 * subtracting. getNotifyDetectString puts that count into a string resource.
 */
package com.vivo.skin.utils;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.skin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 检测报告相关的日期文案
 */
public final class CalendarUtil {
    private static final long DAY_MS = 24L * 60L * 60L * 1000L;

    private CalendarUtil() {
    }

    /**
     * 报告日期，如 2021/03/05
     */
    public static String getReportDateString(long time) {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe to
        // share.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 是否与今天为同一天
     */
    public static boolean isSameDay(long time) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        // Year plus day-of-year identifies a calendar day; either one alone could match across
        // years.
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 距上次检测的天数（按自然日计）
     */
    public static int daysSince(long time) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(time);
        truncate(start);
        Calendar today = Calendar.getInstance();
        truncate(today);
        // Rounding instead of truncating absorbs 23- or 25-hour days at daylight-saving changes.
        // For example, 23:50 yesterday counts as 1 day at any time today, and a future time gives
        // 0.
        return (int) Math.max(0L, Math.round((today.getTimeInMillis() - start.getTimeInMillis()) / (double) DAY_MS));
    }

    private static void truncate(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 提醒再次检测的文案，如 "距上次检测已 3 天，再测一次吧"
     */
    public static String getNotifyDetectString(long time) {
        return BaseApplication.getInstance().getString(R.string.skin_notify_detect_days, daysSince(time));
    }
}
