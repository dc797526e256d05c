/*
 * Converts between epoch milliseconds, Calendar objects and formatted date strings, taking a time
 * zone as an argument or falling back to the device default. Parsing methods build a new
 * SimpleDateFormat on each call and, on a ParseException, log it and return a Calendar that still
 * holds the moment it was created. Beijing time, from the nested holder, is the reference zone for
 * calendar-day comparisons and for dates shown without a given zone. The formatting helpers differ
 * mainly in pattern and in how a null zone is resolved.
 */
package com.vivo.railwaysdk.business.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.vivo.railwaysdk.common.LogTool;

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
    private static final String TAG = "CalendarUtils";

    /**
     * Pattern "00" pads to at least two digits, so 7 becomes "07"; the Chinese-locale symbols fix
     * the digit characters no matter what the device locale is.
     */
    public static DecimalFormat TWO_DIGIT_FORMAT = new DecimalFormat("00", new DecimalFormatSymbols(Locale.CHINA));

    /**
     * Returns "HH:mm" in the named zone, or in the device zone when the name is empty; zero millis
     * returns an empty string, and any exception is logged and also yields an empty string.
     */
    public static String convertTimeMillisToHourAndMins(long timeMillis, String networkTimeZoneStr) {
        LogTool.d(TAG, "convertTimeMillisToHourAndMins timeMillis = " + timeMillis + ",networkTimeZoneStr = " + networkTimeZoneStr);
        if (timeMillis == 0) {
            return "";
        }
        String hourAndMins = "";
        try {
            TimeZone tz;
            Calendar c;
            if (!TextUtils.isEmpty(networkTimeZoneStr)) {
                // An unrecognised ID makes TimeZone.getTimeZone return GMT, not null, so the time
                // is then shown in GMT.
                tz = TimeZone.getTimeZone(networkTimeZoneStr);
            } else {
                LogTool.i(TAG, "convertTimeMillisToHourAndMins two timezone error use new time zone error networkTimeZoneStr empty");
                tz = TimeZone.getDefault();
            }
            if (tz != null) {
                c = getCalendar(timeMillis, tz);
                int hours = c.get(Calendar.HOUR_OF_DAY);
                int minutes = c.get(Calendar.MINUTE);
                // Example: hour 9 and minute 5 become "09" and "05", giving "09:05".
                String hourStr = TWO_DIGIT_FORMAT.format(hours);
                String minuteStr = TWO_DIGIT_FORMAT.format(minutes);
                hourAndMins = hourStr + ":" + minuteStr;
            } else {
                LogTool.i(TAG, "convertTimeMillisToHourAndMins two timezone error totally error");
            }
            LogTool.i(TAG, "convertTimeMillisToHourAndMins two hourAndMins = " + hourAndMins);
        } catch (Exception e) {
            LogTool.e(TAG, "convertTimeMillisToHourAndMins Exception: ", e);
        }
        return hourAndMins;
    }

    /**
     * Calendar for the current instant in the device zone, built with Chinese locale settings.
     */
    public static Calendar getCalendar() {
        return Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
    }

    public static Calendar getCalendar(long timeMillis) {
        Calendar tempCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
        tempCalendar.setTimeInMillis(timeMillis);
        return tempCalendar;
    }

    /**
     * Unlike the one-argument form, this uses the default locale and the given zone, so field
     * reads such as HOUR_OF_DAY come out in that zone.
     */
    public static Calendar getCalendar(long timeMillis, TimeZone targetTimeZone) {
        Calendar tempCalendar = Calendar.getInstance(targetTimeZone);
        tempCalendar.setTimeInMillis(timeMillis);
        return tempCalendar;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" text as device-local wall time.
     */
    public static Calendar stringToCalendar(String strDate) {
        Calendar calendar = Calendar.getInstance();
        java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            calendar.setTime(dateFormat.parse(strDate));
        } catch (ParseException pe) {
            LogTool.e(TAG, "parse error:" + pe);
        }
        return calendar;
    }

    // 按指定时区转换
    public static Calendar stringToCalendar(String strDate, TimeZone targetTimeZone) {
        Calendar calendar = Calendar.getInstance(targetTimeZone);
        java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The parser must share the calendar's zone, or the text would be read as device time and
        // the instant would be off by the offset difference; for example, 08:00:00 read in
        // Shanghai is 00:00 UTC.
        dateFormat.setTimeZone(targetTimeZone);
        try {
            calendar.setTime(dateFormat.parse(strDate));
        } catch (ParseException pe) {
            LogTool.e(TAG, "parse error:" + pe);
        }
        return calendar;
    }

    // 格式化日期
    public static java.util.Calendar stringToCalendarFormat(String strDate, String aFormat) {
        Calendar calendar = Calendar.getInstance();
        // A pattern that SimpleDateFormat rejects throws IllegalArgumentException, which this
        // method does not catch.
        java.text.DateFormat dateFormat = new SimpleDateFormat(aFormat);
        try {
            calendar.setTime(dateFormat.parse(strDate));
        } catch (ParseException pe) {
            LogTool.e(TAG, "parse error:" + pe);
        }
        return calendar;
    }

    // 按指定时区转换
    public static java.util.Calendar stringToCalendarFormat(String strDate, String aFormat, TimeZone targetTimeZone) {
        // Both the calendar and the parser take the target zone, so the text is read as wall time
        // there and later field reads stay in that zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(targetTimeZone);
        java.text.DateFormat dateFormat = new SimpleDateFormat(aFormat);
        dateFormat.setTimeZone(targetTimeZone);
        try {
            calendar.setTime(dateFormat.parse(strDate));
        } catch (ParseException pe) {
            LogTool.e(TAG, "parse error:" + pe);
        }
        return calendar;
    }

    /**
     * Formats the calendar's instant in the device default zone and ignores the zone stored in the
     * calendar itself.
     */
    public static String calendarToString(Calendar objCalendar, String aFormat) {
        java.text.DateFormat dateFormat = new SimpleDateFormat(aFormat);
        return dateFormat.format(objCalendar.getTime());
    }

    public static String calendarToString(Calendar objCalendar) {
        return calendarToString(objCalendar, "yyyy-MM-dd HH:mm:ss");
    }

    // 按指定时区转换
    public static String calendarToString(Calendar objCalendar, String aFormat, TimeZone targetTimeZone) {
        // Renders the instant as wall time in targetTimeZone; for example, 00:00 UTC prints as
        // 08:00 for Shanghai.
        java.text.DateFormat dateFormat = new SimpleDateFormat(aFormat);
        dateFormat.setTimeZone(targetTimeZone);
        return dateFormat.format(objCalendar.getTime());
    }

    public static String calendarToString(Calendar objCalendar, TimeZone targetTimeZone) {
        return calendarToString(objCalendar, "yyyy-MM-dd HH:mm:ss", targetTimeZone);
    }

    public static String getCurTimeInFormat() {
        return calendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Today's date in the device zone as a yyyyMMdd integer, so a later day always compares
     * numerically greater than an earlier one.
     */
    public static int getCurrentTimeWithYMD() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        String newMonth = DateFormat.format("yyyyMMdd", calendar).toString();
        return Integer.parseInt(newMonth);
    }

    /**
     * A null zone falls back to the device default; getDataHMString, getDateDayString and
     * getDateString use the same rule.
     */
    public static String getDataMDString(long aTime, TimeZone targetTimeZone) {
        TimeZone tz = targetTimeZone == null ? TimeZone.getDefault() : targetTimeZone;
        Calendar calendar = Calendar.getInstance(tz);
        calendar.setTimeInMillis(aTime);
        String newMonth = DateFormat.format("MM/dd", calendar).toString();
        return newMonth;
    }

    public static String getDataHMString(long aTime, TimeZone targetTimeZone) {
        TimeZone tz = targetTimeZone == null ? TimeZone.getDefault() : targetTimeZone;
        Calendar calendar = Calendar.getInstance(tz);
        calendar.setTimeInMillis(aTime);
        String mNowTime = DateFormat.format("HH:mm", calendar).toString();
        return mNowTime;
    }

    /**
     * A format that DateFormat cannot apply is logged and gives an empty string instead of
     * throwing.
     */
    public static String getDateDayString(long aTime, String aFormat, TimeZone targetTimeZone) {
        String newDate = "";
        TimeZone tz = targetTimeZone == null ? TimeZone.getDefault() : targetTimeZone;
        try {
            Calendar calendar = Calendar.getInstance(tz);
            calendar.setTimeInMillis(aTime);
            newDate = DateFormat.format(aFormat, calendar).toString();
        } catch (Exception e) {
            LogTool.e(TAG, "getDateDayString Exception: ", e);
        }
        return newDate;
    }

    public static String getDateString(long aTime, TimeZone targetTimeZone) {
        Calendar calendar;
        TimeZone tz = targetTimeZone == null ? TimeZone.getDefault() : targetTimeZone;
        calendar = Calendar.getInstance(tz);
        calendar.setTimeInMillis(aTime);
        String newDate = DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
        return newDate;
    }

    /**
     * The formatter gets no zone, so the device default zone is used.
     */
    public static String getDayAndHourTimeString(long aTime) {
        Date date = new Date(aTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(date);
        return strDate;
    }

    public static String getDateNoHourString(long aTime) {
        // The zone comes from TrainTicketHelper, not from a parameter or from the device default.
        Calendar calendar = Calendar.getInstance(TrainTicketHelper.getTimeZone());
        calendar.setTimeInMillis(aTime);
        String newDate = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return newDate;
    }

    /**
     * Formats time as wall-clock time in the zone named by tiemZoneId, through DateUtils, which
     * renders in the device zone. An unknown ID makes TimeZone return GMT, whose ID differs from
     * the one asked for, so the device zone is used instead. The extra flags are added only when
     * formatFlags equals exactly one of the three checked flags; combined flags pass through
     * unchanged.
     */
    public static String formatDateDayTime(Context context, long time, int formatFlags,
                                           boolean isUs, String tiemZoneId) {
        TimeZone timezone = TimeZone.getTimeZone(tiemZoneId);
        LogTool.d(TAG, "formatDateTime: timeZone = " + timezone + ", tiemZoneId = " + tiemZoneId);
        if (!TextUtils.equals(timezone.getID(), tiemZoneId)) {
            timezone = TimeZone.getDefault();
        }
        TimeZone defaultTimeZone = TimeZone.getDefault();
        // A bare time flag picks 24-hour or 12-hour output from the user's system setting.
        if (formatFlags == DateUtils.FORMAT_SHOW_TIME) {
            if (DateFormat.is24HourFormat(context)) {
                formatFlags |= DateUtils.FORMAT_24HOUR;
            } else {
                formatFlags |= DateUtils.FORMAT_12HOUR;
            }
        } else if (formatFlags == DateUtils.FORMAT_SHOW_DATE) {
            // For date-only flags, isUs adds the year and any other case suppresses it.
            if (isUs) {
                formatFlags |= DateUtils.FORMAT_SHOW_YEAR;
            } else {
                formatFlags |= DateUtils.FORMAT_NO_YEAR;
            }
        } else if (formatFlags == DateUtils.FORMAT_NUMERIC_DATE) {
            if (isUs) {
                formatFlags |= DateUtils.FORMAT_SHOW_YEAR;
            } else {
                formatFlags |= DateUtils.FORMAT_NO_YEAR;
            }
        }
        // Shifts the instant by the offset gap so device-zone rendering shows the target's wall
        // time: with the device at UTC and the target at UTC+8, changeTime = time - 0 + 8h.
        long changeTime = time - defaultTimeZone.getOffset(time) + timezone.getOffset(time);
        return DateUtils.formatDateTime(context, changeTime, formatFlags);
    }

    // 未指定时区时按北京时区显示带年份的数字日期
    public static String formatDateTimeWithYear(@NonNull Context context, long time, TimeZone targetTimeZone) {
        // A null zone means Beijing time. Passing the same start and end to formatDateRange gives
        // one numeric date with its year, rendered in that zone ID.
        String timeZoneId = targetTimeZone != null ? targetTimeZone.getID() : getBeijingTimeZone().getID();
        Formatter formatter = new Formatter(new StringBuilder(50), Locale.getDefault());
        return DateUtils.formatDateRange(context, formatter, time, time,
                DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR,
                timeZoneId).toString();
    }

    /**
     * Compares calendar days, not instants: the train day against today, both in Beijing time.
     * A train later the same day gives false, and any exception also gives false.
     */
    public static boolean isFuture(long date) {
        try {
            Calendar calendar = Calendar.getInstance(getBeijingTimeZone());
            calendar.setTimeInMillis(date);
            String newMonth = DateFormat.format("yyyyMMdd", calendar).toString();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int currentTime = Integer.parseInt(DateFormat.format("yyyyMMdd", calendar).toString());
            int trainTime = Integer.parseInt(newMonth);
            return trainTime > currentTime;
        } catch (Exception e) {
            LogTool.e(TAG, "isToday,time:" + date);
            return false;
        }
    }

    public static TimeZone getBeijingTimeZone() {
        return TimeZoneHelper.SHANGHAI;
    }

    public static class TimeZoneHelper {
        /**
         * Timezone.
         */
        public static final TimeZone SHANGHAI = TimeZone.getTimeZone("Asia/Shanghai");
    }


    /**
     * 判断切换的时区是否与本地一致
     */
    public static boolean isTimeZoneSame(TimeZone targetTimeZone) {
        LogTool.d(TAG, "targetTimeZone is : " + targetTimeZone);
        // Null on either side counts as the same zone. Only raw offsets are compared, so two zones
        // with equal standard offsets match even if their daylight-saving rules differ.
        if (TimeZone.getDefault() == null
                || targetTimeZone == null) {
            // 确保不会出现异常
            LogTool.d(TAG, "defaultTimeZone or targetTimeZone is null, return true");
            return true;
        }
        return TimeZone.getDefault().getRawOffset() == targetTimeZone.getRawOffset();
    }
}
