package com.vivo.health.main.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.vivo.framework.CommonInit;
import com.vivo.health.main.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the times of the home cards.
 */
public final class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private TimeUtil() {
    }

    /**
     * How long ago time was: "just now" within a minute, then minutes, then hours for today,
     * "yesterday", and the date for anything older.
     */
    public static String computePastTime(long time) {
        Context context = CommonInit.INSTANCE.getApplication();
        long now = System.currentTimeMillis();
        long past = Math.max(0, now - time);
        if (past < MINUTE) {
            return context.getString(R.string.main_time_just_now);
        }
        if (isSameDay(time, now)) {
            if (past < HOUR) {
                int minutes = (int) (past / MINUTE);
                return context.getResources().getQuantityString(R.plurals.main_time_minutes_ago, minutes, minutes);
            }
            int hours = (int) (past / HOUR);
            return context.getResources().getQuantityString(R.plurals.main_time_hours_ago, hours, hours);
        }
        if (isSameDay(time, now - 24 * HOUR)) {
            return context.getString(R.string.main_time_yesterday);
        }
        return DateFormat.getDateFormat(context).format(new Date(time));
    }

    /** How long ago a record was made, in the form of computePastTime. */
    public static String computeNormalPastTime(long time) {
        return computePastTime(time);
    }

    /** A duration in milliseconds as "h:mm:ss" (or "mm:ss" below an hour). */
    public static String getRecentCostTime(long costTimeMs) {
        long seconds = Math.max(0, costTimeMs) / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s)
                : String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /** Date and time of day in the phone's format, for example "5/12 07:30". */
    public static String getTime(Date date) {
        Context context = CommonInit.INSTANCE.getApplication();
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(),
                DateFormat.is24HourFormat(context) ? "MdHHmm" : "Mdhhmma");
        return DateFormat.format(pattern, date).toString();
    }

    private static boolean isSameDay(long a, long b) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(a);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(b);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
