/*
 * Static helpers that convert between epoch milliseconds, Calendar objects and strings, each
 * choosing a time zone for its work. The zone comes from an argument, the device default, the
 * fixed Beijing zone, or TrainTicketHelper's zone. Methods that take a zone which may be null fall
 * back to the default zone. The parse methods log a ParseException and return a Calendar that
 * still holds the moment it was created, so callers cannot tell a failed parse from the current
 * time.
 */
package com.dorrelix.trainsdk.business.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.dorrelix.trainsdk.common.LogTool;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarUtils {
    private static final String FORMAT_MD = "MM/dd";
    private static final String FORMAT_YMD = "yyyyMMdd";
    public static final String FORMAT_YMD5 = "M月dd日";
    private static final String TAG = "CalendarUtils";
    /**
     * Holds the same value that formatDateTimeWithYear passes as its flags argument.
     */
    public static final int TIME_FLAG = 131092;
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMAT_YMD = "yyyy-MM-dd";
    /**
     * The "00" pattern pads to two digits, and Locale.CHINA symbols fix the digit characters
     * whatever the device locale is. convertTimeMillisToHourAndMins shares this one instance.
     */
    private static DecimalFormat mTimeFormatNoArab = new DecimalFormat("00", new DecimalFormatSymbols(Locale.CHINA));

    public static String calendarToString(Calendar calendar, TimeZone timeZone) {
        return calendarToString(calendar, "yyyy-MM-dd HH:mm:ss", timeZone);
    }

    /**
     * Returns "" for timeMillis 0 or on any exception. An empty zone string leaves the device
     * default zone in use. Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE, so 9:05 in that
     * zone gives "09:05".
     */
    public static String convertTimeMillisToHourAndMins(long timeMillis, String networkTimeZoneStr) {
        String hourAndMins = "";
        LogTool.d(TAG, "convertTimeMillisToHourAndMins timeMillis = " + timeMillis + ",networkTimeZoneStr = " + networkTimeZoneStr);
        if (timeMillis == 0) {
            return hourAndMins;
        }
        try {
            TimeZone timeZone = TimeZone.getDefault();
            if (!TextUtils.isEmpty(networkTimeZoneStr)) {
                timeZone = TimeZone.getTimeZone(networkTimeZoneStr);
            } else {
                LogTool.i(TAG, "convertTimeMillisToHourAndMins two timezone error use new time zone error networkTimeZoneStr empty");
            }
            if (timeZone != null) {
                Calendar calendar = getCalendar(timeMillis, timeZone);
                int hour = calendar.get(11);
                int minute = calendar.get(12);
                DecimalFormat decimalFormat = mTimeFormatNoArab;
                hourAndMins = decimalFormat.format((long) hour) + ":" + decimalFormat.format((long) minute);
            } else {
                LogTool.i(TAG, "convertTimeMillisToHourAndMins two timezone error totally error");
            }
            LogTool.i(TAG, "convertTimeMillisToHourAndMins two hourAndMins = " + hourAndMins);
            return hourAndMins;
        } catch (Exception e) {
            LogTool.e(TAG, "convertTimeMillisToHourAndMins Exception: ", e);
            return hourAndMins;
        }
    }

    /**
     * Formats a single instant, because start and end are equal, through DateUtils.formatDateRange
     * in the given zone's ID, or in the default zone's ID when it is null. A new Formatter is
     * built for each call.
     */
    public static String formatDateTimeWithYear(@NonNull Context context, long timeMillis, TimeZone timeZone) {
        return DateUtils.formatDateRange(context, new Formatter(new StringBuilder(50), Locale.getDefault()), timeMillis, timeMillis, 131092, timeZone != null ? timeZone.getID() : TimeZone.getDefault().getID()).toString();
    }

    /**
     * The zone is held by the nested TimeZoneHelper, so it is created the first time that class is
     * used and then reused.
     */
    public static TimeZone getBeijingTimeZone() {
        return TimeZoneHelper.sBeijingTimeZone;
    }

    public static Calendar getCalendar(long timeMillis) {
        Calendar instance = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
        instance.setTimeInMillis(timeMillis);
        return instance;
    }

    public static String getCurTimeInFormat() {
        return calendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Gives today's date in the default zone as a yyyyMMdd int, so a later day always compares as
     * a larger number.
     */
    public static int getCurrentTimeWithYMD() {
        Calendar instance = Calendar.getInstance(TimeZone.getDefault());
        instance.setTimeInMillis(System.currentTimeMillis());
        return Integer.parseInt(DateFormat.format(FORMAT_YMD, instance).toString());
    }

    /**
     * Gives month and day as "MM/dd" in the given zone, or in the default zone when it is null.
     */
    public static String getDataMDString(long timeMillis, TimeZone timeZone) {
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        Calendar instance = Calendar.getInstance(timeZone);
        instance.setTimeInMillis(timeMillis);
        return DateFormat.format(FORMAT_MD, instance).toString();
    }

    public static String getDateDayString(long timeMillis, TimeZone timeZone) {
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        Calendar instance = Calendar.getInstance(timeZone);
        instance.setTimeInMillis(timeMillis);
        return DateFormat.format(FORMAT_YMD5, instance).toString();
    }

    /**
     * Formats in TrainTicketHelper's zone, not in the default zone.
     */
    public static String getDateNoHourString(long timeMillis) {
        Calendar instance = Calendar.getInstance(TrainTicketHelper.getTimeZone());
        instance.setTimeInMillis(timeMillis);
        return DateFormat.format(TIME_FORMAT_YMD, instance).toString();
    }

    public static String getDateString(long timeMillis, TimeZone timeZone) {
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        Calendar instance = Calendar.getInstance(timeZone);
        instance.setTimeInMillis(timeMillis);
        return DateFormat.format("yyyy-MM-dd HH:mm", instance).toString();
    }

    /**
     * A new SimpleDateFormat with no zone or locale set formats in the device default zone and
     * locale.
     */
    public static String getDayAndHourTimeString(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeMillis));
    }

    /**
     * The target day and today are both taken in the Beijing zone. Only a later calendar day
     * returns true; a later hour on the same day returns false.
     */
    public static boolean isFuture(long timeMillis) {
        try {
            Calendar instance = Calendar.getInstance(getBeijingTimeZone());
            instance.setTimeInMillis(timeMillis);
            // The target and today are both reduced to yyyyMMdd ints on the same Beijing-zone
            // Calendar before they are compared.
            int checkTime = Integer.parseInt(DateFormat.format(FORMAT_YMD, instance).toString());
            instance.setTimeInMillis(System.currentTimeMillis());
            return checkTime > Integer.parseInt(DateFormat.format(FORMAT_YMD, instance).toString());
        } catch (Exception e) {
            LogTool.e(TAG, "isToday,time:" + timeMillis);
            return false;
        }
    }

    /**
     * Only raw offsets are compared, so daylight saving is ignored, and two different zones with
     * the same standard offset count as the same. A null target gives true.
     */
    public static boolean isTimeZoneSame(TimeZone timeZone) {
        LogTool.d(TAG, "targetTimeZone is : " + timeZone);
        if (TimeZone.getDefault() != null && timeZone != null) {
            return TimeZone.getDefault().getRawOffset() == timeZone.getRawOffset();
        }
        LogTool.d(TAG, "defaultTimeZone or targetTimeZone is null, return true");
        return true;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default zone. On a ParseException the Calendar keeps the
     * current time.
     */
    public static Calendar stringToCalendar(String timeString) {
        Calendar instance = Calendar.getInstance();
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            instance.setTime(simpleDateFormat.parse(timeString));
        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return instance;
    }

    /**
     * The pattern is caller supplied, and the SimpleDateFormat constructor throws
     * IllegalArgumentException for a bad pattern; only ParseException is caught here.
     */
    public static Calendar stringToCalendarFormat(String timeString, String pattern) {
        Calendar instance = Calendar.getInstance();
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            instance.setTime(simpleDateFormat.parse(timeString));
        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return instance;
    }

    public static String timeMillsToString(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Long.valueOf(timeMillis));
    }

    /**
     * Only the instant is taken from the calendar, so the result is in the device default zone,
     * not in the calendar's own zone.
     */
    public static String calendarToString(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    public static Calendar getCalendar(long timeMillis, TimeZone timeZone) {
        Calendar instance = Calendar.getInstance(timeZone);
        instance.setTimeInMillis(timeMillis);
        return instance;
    }

    /**
     * Unlike the two-argument overload, this one formats in the given zone.
     */
    public static String calendarToString(Calendar calendar, String pattern, TimeZone timeZone) {
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
    }

    /**
     * A zone name is prefixed only when its raw offset differs from the default. For example, with
     * a default offset of +8 hours and a start-city zone at +9, the prefix is that zone's short
     * standard-time name in the default locale. An empty zone string means the default zone, so no
     * prefix.
     */
    public static String getDateString(Context context, String startCityTimeZone, long timeMillis) {
        StringBuilder builder = new StringBuilder();
        LogTool.d(TAG, "startCityTimeZone : " + startCityTimeZone);
        TimeZone timeZone = TextUtils.isEmpty(startCityTimeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(startCityTimeZone);
        if (!isTimeZoneSame(timeZone)) {
            String displayName = timeZone.getDisplayName(false, 0, Locale.getDefault());
            if (!TextUtils.isEmpty(displayName)) {
                builder.append(displayName);
                builder.append(" ");
            }
        }
        builder.append(formatDateTimeWithYear(context, timeMillis, timeZone));
        return builder.toString();
    }

    /**
     * Both the parser and the Calendar use the given zone, so a failed parse leaves the current
     * time in that zone.
     */
    public static Calendar stringToCalendar(String timeString, TimeZone timeZone) {
        Calendar instance = Calendar.getInstance(timeZone);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(timeZone);
        try {
            instance.setTime(simpleDateFormat.parse(timeString));
        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return instance;
    }

    /**
     * This does the same as the overload above, but with a caller-supplied pattern; the zone is
     * set on the Calendar after it is created.
     */
    public static Calendar stringToCalendarFormat(String timeString, String pattern, TimeZone timeZone) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeZone(timeZone);
        java.text.DateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(timeZone);
        try {
            instance.setTime(simpleDateFormat.parse(timeString));
        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return instance;
    }

    public static String calendarToString(Calendar calendar) {
        return calendarToString(calendar, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Holder class with a private constructor, so it is never instantiated and only its static
     * zone is used.
     */
    public static class TimeZoneHelper {
        static final TimeZone sBeijingTimeZone = TimeZone.getTimeZone("Asia/Shanghai");

        private TimeZoneHelper() {
        }
    }
}
