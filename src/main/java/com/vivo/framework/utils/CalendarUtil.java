/*
 * Converts between date-time strings, Calendar and Date, optionally in a given time zone. It also
 * builds localized labels for chart axes of recent days and weeks, using the application's string
 * resources through CommonInit. Most parsers log a ParseException and return a Calendar still set
 * to the current time. convertToDate returns null instead, and
 * stringToCalendarFormatThrowException passes the exception on. Each call builds its own
 * SimpleDateFormat, so nothing is shared between threads.
 */
package com.vivo.framework.utils;

import com.vivo.framework.CommonInit;
import com.vivo.health.framework.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarUtil {
    private static HashSet<String> dateCache = new HashSet<>();
    private static HashSet<String> weekCache = new HashSet<>();
    private static HashSet<String> monthCache = new HashSet<>();

    /**
     * On bad input it logs and returns the current time, so callers cannot tell a failed parse
     * from "now"; the default zone and locale are used.
     */
    public static Calendar stringToCalendar(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            calendar.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            LogUtils.e("CalendarUtil","parse error:" + e);
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Minute precision only: the parsed seconds are zero, and on failure the result keeps the
     * current time.
     */
    public static Calendar stringToMeetingCalendar(String dateStr ) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            calendar.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            LogUtils.e("CalendarUtil","parse error:" + e);
            e.printStackTrace();
        }
        return calendar;
    }
    /**
     * The string is read as wall-clock time in timeZone, and the returned calendar reports its
     * fields in that same zone.
     */
    public static Calendar stringToCalendar(String dateStr, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(timeZone);
        try {
            calendar.setTime(sdf.parse(dateStr));
            LogUtils.i("CalendarUtil","timezone = " + timeZone + "\n dateStr = " + dateStr + "\n calendar = " + calendar + "\n" + "sdf.parse(dateStr) " + sdf.parse(dateStr));
        } catch (ParseException e) {
            LogUtils.e("CalendarUtil","parse error:" + e);
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Returns null for null, malformed or out-of-range input, because every exception is caught;
     * Locale.US keeps the digits independent of the device locale.
     */
    public static Date convertToDate(String dateStr) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            // 		这句代码告诉Java不要对日期和时间进行“智能”的猜测，必须严格按照SimpleDateFormat模式中指定的格式进行
            sdf.setLenient(false);
            date = sdf.parse(dateStr);
        } catch (Exception e) {

        }
        return date;
    }
    /**
     * The pattern comes from the caller; an invalid pattern makes the SimpleDateFormat constructor
     * throw IllegalArgumentException, which is not caught here.
     */
    public static Calendar stringToCalendarFormat(String dateStr, String format) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            calendar.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            LogUtils.e("CalendarUtil","parse error:" + e);
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Maps 1 to 12 to localized month names; any other value yields an empty string.
     */
    public static String intToMonth(int month) {
        String monthStr = "";
        switch (month) {
            case 1:
                monthStr = CommonInit.INSTANCE.getApplication().getString(R.string.sport_January);
                break;
            case 2:
                monthStr =CommonInit.INSTANCE.getApplication().getString(R.string.sport_February);
                break;
            case 3:
                monthStr =CommonInit.INSTANCE.getApplication().getString(R.string.sport_March);
                break;
            case 4:
                monthStr =CommonInit.INSTANCE.getApplication().getString(R.string.sport_April);
                break;
            case 5:
                monthStr =CommonInit.INSTANCE.getApplication().getString(R.string.sport_May);
                break;
            case 6:
                monthStr =CommonInit.INSTANCE.getApplication().getString(R.string.sport_June);
                break;
            case 7:
                monthStr = CommonInit.INSTANCE.getApplication().getString(R.string.sport_July);
                break;
            case 8:
                monthStr =CommonInit.INSTANCE.getApplication().getString(R.string.sport_August);
                break;
            case 9:
                monthStr = CommonInit.INSTANCE.getApplication().getString(R.string.sport_September);
                break;
            case 10:
                monthStr =CommonInit.INSTANCE.getApplication().getString(R.string.sport_October);
                break;
            case 11:
                monthStr =CommonInit.INSTANCE.getApplication().getString(R.string.sport_November);
                break;
            case 12:
                monthStr =CommonInit.INSTANCE.getApplication().getString(R.string.sport_December);
                break;

            default:
                break;
        }

        return monthStr;
    }

    /**
     * Builds one label for each of the last days days, ending today: the calendar is moved back
     * days, then each slot moves it forward one day. For days=3 the slots are today-2, today-1 and
     * today. A slot shows its day-of-month number, or the month name when it falls on the first of
     * a month. Zero gives an empty array, and so does any negative value.
     */
    public static String[] daysToDate(int days) {
        if (days < 0) {
            return new String[0];
        }
        String[] ranges = new String[days];

        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        for (int i = 0; i < days; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            if (1 == calendar.get(Calendar.DAY_OF_MONTH)) {
                // Calendar.MONTH is zero-based, so one is added to match intToMonth's 1 to 12
                // range.
                ranges[i] = intToMonth(calendar.get(Calendar.MONTH) + 1);
            } else {
                ranges[i] = "" + calendar.get(Calendar.DAY_OF_MONTH);
            }
        }
        // Only in Chinese is the last slot renamed to the "today" string; the days > 0 check keeps
        // the index from reaching -1.
        if (Utils.isZh() && days > 0) {
            ranges[days - 1] = CommonInit.INSTANCE.getApplication().getResources().getString(R.string.date_today);
        }

        return ranges;
    }

    public static Calendar stringToCalendarFormat(String dateStr, String format, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        // The zone is set on both the calendar and the parser, so the string is read as local time
        // in timeZone and the fields are read back in the same zone.
        calendar.setTimeZone(timeZone);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(timeZone);
        try {
            calendar.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            LogUtils.e("CalendarUtil","parse error:" + e);
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Same as stringToCalendarFormat, except a ParseException reaches the caller instead of
     * leaving the current time in the result.
     */
    public static Calendar stringToCalendarFormatThrowException(String dateStr, String format, TimeZone timeZone) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(timeZone);
        calendar.setTime(sdf.parse(dateStr));
        return calendar;
    }

    public static String calendarToString(Calendar cal, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(cal.getTime());
    }

    /**
     * Starting eight days back and moving forward seven times fills the slots with the days from
     * seven days ago through yesterday, oldest first; in Chinese the last slot then gets the
     * "today" string.
     */
    public static String[] daysToWeek() {
        String[] ranges = new String[7];
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, -8);
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, +1);
            ranges[i] = intToWeek(calendar.get(Calendar.DAY_OF_WEEK));

        }
        if (Utils.isZh()) {
            ranges[6] = CommonInit.INSTANCE.getApplication().getResources().getString(R.string.date_today);
        }
        return ranges;
    }

    /**
     * Maps 1 to 7 to the Monday through Sunday strings, in that order; any other value yields an
     * empty string.
     */
    public static String intToWeek(int w) {
        String weekStr = "";
        switch (w) {
            case 1:
                weekStr = CommonInit.INSTANCE.getApplication().getResources().getString(R.string.sport_Monday);
                break;
            case 2:
                weekStr = CommonInit.INSTANCE.getApplication().getResources().getString(R.string.sport_Tuesday);
                break;
            case 3:
                weekStr = CommonInit.INSTANCE.getApplication().getResources().getString(R.string.sport_Wednesday);
                break;
            case 4:
                weekStr = CommonInit.INSTANCE.getApplication().getResources().getString(R.string.sport_Thursday);
                break;
            case 5:
                weekStr = CommonInit.INSTANCE.getApplication().getResources().getString(R.string.sport_Friday);
                break;
            case 6:
                weekStr = CommonInit.INSTANCE.getApplication().getResources().getString(R.string.sport_Saturday);
                break;
            case 7:
                weekStr = CommonInit.INSTANCE.getApplication().getResources().getString(R.string.sport_Sunday);
                break;

            default:
                break;
        }
        return weekStr;
    }

    public static String calendarToString(Calendar calendar, int days, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

    public static String calendarToString(Calendar cal, String format, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(timeZone);
        return sdf.format(cal.getTime());
    }

    public static Calendar getCalendar(long timeInMillis) {
        // The locale only affects week-based rules such as the first day of the week; the instant
        // and its fields come from timeInMillis in the default zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),Locale.CHINA);
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    public static Calendar getCalendar(long timeInMillis,TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance(TimeZone.getDefault(),Locale.CHINA);
    }

    public static String calendarToString(Calendar calendar) {
        return calendarToString(calendar, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurTimeInFormat() {
        return calendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The day-of-week is taken in the default time zone, so the same millisecond can count as a
     * weekend in one zone and a weekday in another.
     */
    public static boolean isWeekend(long day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        return !isWeek(week);
    }

    /**
     * 1 - 星期日
     * 7 - 星期六
     */
    public static boolean isWeek(int week) {
        // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so this is true for Monday through
        // Friday.
        return week != Calendar.SATURDAY && week != Calendar.SUNDAY;
    }

    /**
     * 计算两个时间之间夹多少天
     */
    public static int daysOfTwoDate(Date date1, Date date2) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTime(date2);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        int year2 = calendar.get(Calendar.YEAR);

        if (year1 < year2) {
            for (int i = year1; i < year2; i++) {
                // The calendar still holds date2's day; setting the year to i makes
                // getActualMaximum return that year's length, 365 or 366.
                calendar.set(Calendar.YEAR, i);
                day2 += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        } else if (year1 > year2) {
            for (int i = year2; i < year1; i++) {
                calendar.set(Calendar.YEAR, i);
                // When date2 is in an earlier year, the lengths of date2's year up to the year
                // before year1 are subtracted instead.
                day2 -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        }

        return day2 - day1;
    }

}
