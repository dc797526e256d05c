/*
 * Formats and parses dates and times for display, using SimpleDateFormat, the platform's
 * DateFormat.format and DateUtils. Several methods take a TimeZone; some fall back to the device
 * default when it is null. The Beijing zone is held in a nested holder class and used by isFuture.
 * Every call builds its own formatter, so no formatter instance is shared between calls. The parse
 * methods log and swallow ParseException: convertDate then returns null, while the
 * stringToCalendar variants return a Calendar still set to the current time.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.norsabex.flightsdk.common.LogTool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar 的帮助类
 */

public class CalendarUtils {
    private static final String TAG = "CalendarUtils";
    /**
     * Pattern used by getDateString(long, TimeZone); e.g. 30 May 2017 at 14:05 gives 2017-05-30
     * 14:05.
     */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String UPDATE_DATE = "yyyy-MM-dd";
    public static final String FORMAT_YMD5 = "M月d日"; //5月30日
    /**
     * Flags for formatDateTimeWithYear. FORMAT_SHOW_TIME is absent, so the result contains only a
     * numeric date with the year and no time of day.
     */
    public static final int TIME_FLAG = DateUtils.FORMAT_SHOW_YEAR
        | DateUtils.FORMAT_SHOW_DATE
        | DateUtils.FORMAT_NUMERIC_DATE;

    private static final String FORMAT_MD = "MM/dd"; //05/30,不处理为0
    private static final String FORMAT_YMD = "yyyyMMdd"; // 20170530，不处理为0

    /**
     * Only the instant is taken from cal; the text is rendered in timeZone, not in the calendar's
     * own zone.
     */
    public static String calendarToString(Calendar cal, TimeZone timeZone) {
        return calendarToString(cal,"yyyy-MM-dd HH:mm:ss", timeZone);
    }
    /**
     * Renders in the device default zone and locale.
     */
    public static String calendarToString(Calendar cal) {
        return calendarToString(cal,"yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 时间格式2017-06-01转6月1日
     *
     * @param date 20xx-xx-xx
     * @return 返回格式化后的时间
     */
    public static String convertDate(String date) {
        // Both formatters use the default locale and default lenient parsing; e.g. "2017-06-01"
        // gives 6月1日, and an out-of-range month such as 13 rolls into the next year instead of
        // failing.
        DateFormat dfTime = new SimpleDateFormat(UPDATE_DATE);
        DateFormat dfConvertReturn = new SimpleDateFormat(FORMAT_YMD5);
        try {
            Date date_time = dfTime.parse(date);
            return dfConvertReturn.format(date_time);
        } catch (ParseException e) {
            LogTool.e(TAG, "convertDate exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * A range from time to time is shown by DateUtils as a single date. It is rendered in the
     * given zone, or the device default when the zone is null, in the device locale's numeric
     * order.
     */
    public static String formatDateTimeWithYear(@NonNull Context context, long time, TimeZone timeZone) {
        String timeZoneId;
        if (timeZone != null) {
            timeZoneId = timeZone.getID();
        } else {
            timeZoneId = TimeZone.getDefault().getID();
        }
        // A fresh Formatter is needed on each call because DateUtils appends into it; a shared
        // builder would accumulate earlier results.
        Formatter formatter = new Formatter(new StringBuilder(50), Locale.getDefault());
        return DateUtils.formatDateRange(context, formatter, time, time, TIME_FLAG, timeZoneId).toString();
    }

    public static TimeZone getBeijingTimeZone() {
        return TimeZoneHelper.sBeijingTimeZone;
    }

    public static Calendar getCalendar(long time) {
        // The default zone sets the fields; Locale.CHINA only sets week rules. The time is then
        // replaced with the argument.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * 获取当前时间
     */
    public static String getCurTimeInFormat() {
        Calendar calendar = Calendar.getInstance();
        return CalendarUtils.calendarToString(calendar, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Today in the device zone as a yyyyMMdd integer, e.g. 30 May 2017 gives 20170530, so later
     * days compare as larger ints.
     */
    public static int getCurrentTimeWithYMD() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        return Integer.parseInt(android.text.format.DateFormat.format(FORMAT_YMD, calendar).toString());
    }

    /**
     * 获取MM/dd
     *
     * @param time 时间戳
     * @return 01/01类型
     */
    public static String getDataMDString(long time, TimeZone timeZone) {
        Calendar calendar;
        // A null zone means the device default; getDateDayString and getDateString(long, TimeZone)
        // use the same fallback.
        if (timeZone == null) {
            calendar = Calendar.getInstance(TimeZone.getDefault());
        } else {
            calendar = Calendar.getInstance(timeZone);
        }
        calendar.setTimeInMillis(time); // 时间戳转为毫秒
        return android.text.format.DateFormat.format(FORMAT_MD, calendar).toString();
    }

    /**
     * 获取时间"M月d日" 8月4日
     *
     * @param time 时间戳
     * @return 8月4日类型
     */
    public static String getDateDayString(long time, TimeZone timeZone) {
        Calendar calendar;
        if (timeZone == null) {
            calendar = Calendar.getInstance(TimeZone.getDefault());
        } else {
            calendar = Calendar.getInstance(timeZone);
        }
        calendar.setTimeInMillis(time); // 时间戳转为毫秒
        return android.text.format.DateFormat.format(FORMAT_YMD5, calendar).toString();
    }

    public static String getDateString(long time, TimeZone timeZone) {
        Calendar calendar;
        if (timeZone == null) {
            calendar = Calendar.getInstance(TimeZone.getDefault());
        } else {
            calendar = Calendar.getInstance(timeZone);
        }
        calendar.setTimeInMillis(time); // 时间戳转为毫秒
        return android.text.format.DateFormat.format(TIME_FORMAT, calendar).toString();
    }

    // 返回2017-03-07 10:20:11 时间格式
    public static String getDayAndHourTimeString(long time) {
        Date date = new Date(time);
        // Uses the device default zone and locale, unlike getDateString, which takes a zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 判断一个时间Time的日期是否在今天之后
     *
     * @param time 北京时间
     * @return 是否为未来（不含今天）
     */
    public static boolean isFuture(long time) {
        // The given time's date and today's date are both taken in the Beijing zone. Only a
        // strictly later date is true, so today is false, and any exception also gives false.
        try {
            Calendar calendar = Calendar.getInstance(getBeijingTimeZone());
            calendar.setTimeInMillis(time);
            // Both dates become yyyyMMdd integers, so a plain comparison orders them by calendar
            // day; e.g. 20170531 > 20170530 is true, while the same day gives false.
            String strTime = android.text.format.DateFormat.format(FORMAT_YMD, calendar).toString();
            // The same Calendar is reused, so strTime has to be captured before the calendar is
            // moved to now.
            calendar.setTimeInMillis(System.currentTimeMillis());
            int currentTime = Integer.parseInt(
                    android.text.format.DateFormat.format(FORMAT_YMD, calendar).toString());
            int checkTime = Integer.parseInt(strTime);
            return (checkTime > currentTime);
        } catch (Exception e) {
            LogTool.e(TAG, "isToday,time:" + time);
            return false;
        }
    }

    /**
     * Only raw offsets are compared and daylight saving is ignored, so two zones with the same
     * standard offset count as the same. A null target also counts as the same.
     */
    public static boolean isTimeZoneSame(TimeZone targetTimeZone) {
        LogTool.d(TAG, "targetTimeZone is : " + targetTimeZone);
        if (TimeZone.getDefault() == null || targetTimeZone == null) {
            LogTool.d(TAG, "defaultTimeZone or targetTimeZone is null, return true");
            return true;
        }

        return TimeZone.getDefault().getRawOffset() == targetTimeZone.getRawOffset();
    }

    public static Calendar stringToCalendar(String time) {
        // If parsing fails, the calendar keeps the current time and is still returned, so callers
        // cannot tell a failure apart from now.
        Calendar cal = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            cal.setTime(formatter.parse(time));
        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return cal;
    }

    /**
     * string转Calendar
     */
    public static Calendar stringToCalendarFormat(String time, String format) {
        Calendar cal = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat(format);
        try {
            cal.setTime(formatter.parse(time));
        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return cal;
    }

    /**
     * The long is boxed, and DateFormat.format(Object) treats a Number as epoch milliseconds.
     */
    public static String timeMillsToString(long timeMills) {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDate.format(timeMills);
    }

    /**
     * Formats in the device default zone, whatever zone cal carries.
     */
    public static String calendarToString(Calendar cal, String format) {
        SimpleDateFormat sfd = new SimpleDateFormat(format);
        return sfd.format(cal.getTime());
    }

    /**
     * 获取指定时区下的Calendar
     *
     * @param time 毫秒
     * @return Calendar
     */
    public static Calendar getCalendar(long time, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(time);
        return calendar;
    }

    public static String calendarToString(Calendar cal, String format, TimeZone timeZone) {
        // Only the instant is read from cal; timeZone decides the wall-clock fields shown.
        SimpleDateFormat sfd = new SimpleDateFormat(format);
        sfd.setTimeZone(timeZone);
        return sfd.format(cal.getTime());
    }

    public static Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
        return calendar;
    }

    /**
     * Prefixes the short zone name only when the zone's raw offset differs from the device's. For
     * example, on a UTC+8 device "America/New_York" yields its standard short name, a space, then
     * the date. An empty id means the device zone and gives no prefix. TimeZone.getTimeZone maps
     * an unknown id to GMT, which is prefixed unless the device offset is 0.
     */
    public static String getDateString(Context context, String startCityTimeZone, long time){
        StringBuilder sb = new StringBuilder();
        LogTool.d(TAG, "startCityTimeZone : " + startCityTimeZone);
        TimeZone timeZone;
        if (TextUtils.isEmpty(startCityTimeZone)){
            timeZone = TimeZone.getDefault();
        } else {
            timeZone = TimeZone.getTimeZone(startCityTimeZone);
        }
        if (!CalendarUtils.isTimeZoneSame(timeZone)){
            // daylight is false, so the standard-time name is shown even during summer time.
            String timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
            if (!TextUtils.isEmpty(timeZoneName)) {
                sb.append(timeZoneName).append(" ");
            }
        }
        sb.append(formatDateTimeWithYear(context, time, timeZone));
        return sb.toString();
    }

    /**
     * string转Calendar
     */
    public static Calendar stringToCalendar(String time, TimeZone timeZone) {
        // Both the calendar and the formatter use timeZone, so the text is read as wall time
        // there; e.g. "2017-05-30 08:00:00" in Asia/Shanghai is 00:00 UTC.
        Calendar cal = Calendar.getInstance(timeZone);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(timeZone);
        try {
            cal.setTime(formatter.parse(time));
        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return cal;
    }

    /**
     * string转Calendar
     */
    public static Calendar stringToCalendarFormat(String time, String format, TimeZone timeZone) {
        // The calendar and the formatter share timeZone, so the returned fields read back as the
        // wall time that was parsed.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(timeZone);
        DateFormat formatter = new SimpleDateFormat(format);
        formatter.setTimeZone(timeZone);
        try {
            cal.setTime(formatter.parse(time));
        } catch (ParseException e) {
            LogTool.e(TAG, "parse error:" + e);
        }
        return cal;
    }

    /**
     * The zone is created once, when the nested class is first initialised, which happens on the
     * first getBeijingTimeZone call.
     */
    public static class TimeZoneHelper {

        static final TimeZone sBeijingTimeZone;

        static {
            sBeijingTimeZone = TimeZone.getTimeZone("Asia/Shanghai");
        }

        private TimeZoneHelper() {
            // hide constructor
        }
    }


}
