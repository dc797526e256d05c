/*
 * Date and time helpers for notification text: whole-day differences between instants, short date
 * and clock strings, parsing of one fixed date pattern, and capped number display. Where a method
 * takes a time zone string, a null or empty value falls back to Asia/Shanghai.
 */
package com.vivo.railwaysdk.business.systemui.notification.util;

import android.annotation.TargetApi;
import android.icu.text.NumberFormat;
import android.icu.text.SimpleDateFormat;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * 比较开始日期结束的天数差。
     */
    public static int dayDiff(long startMillis, String startTimezone, long endMillis, String endTimezone) {
        // Equal or reversed instants return 0 before any calendar work.
        if (startMillis >= endMillis) {
            return 0;
        }

        Calendar firstDate;
        Calendar endDate;

        // Each end uses its own zone, so the result compares local calendar days rather than
        // 24-hour periods.
        if (TextUtils.isEmpty(startTimezone)) {
            firstDate = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        } else {
            firstDate = Calendar.getInstance(TimeZone.getTimeZone(startTimezone));
        }
        firstDate.setTimeInMillis(startMillis);

        if (TextUtils.isEmpty(endTimezone)) {
            endDate = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        } else {
            endDate = Calendar.getInstance(TimeZone.getTimeZone(endTimezone));
        }
        endDate.setTimeInMillis(endMillis);

        int stratDay = firstDate.get(Calendar.DAY_OF_YEAR);
        int endDay = endDate.get(Calendar.DAY_OF_YEAR);

        int startYear = firstDate.get(Calendar.YEAR);
        int endYear = endDate.get(Calendar.YEAR);

        int dayDiff = 0;
        // 跨年时逐年累加天数，否则直接算出差值
        if (startYear != endYear) {
            // Adds the length of each year from startYear up to but excluding endYear, then
            // corrects by the day-of-year difference. For example, the last day of a non-leap year
            // (day 365) to the first day of the next year (day 1) gives 365 + (1 - 365) = 1.
            for (int i = startYear; i < endYear; i++) {
                if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) {
                    dayDiff += 366; // Leap year
                } else {
                    dayDiff += 365; // Not a leap year
                }
            }
            dayDiff = dayDiff + (endDay - stratDay);
        } else {
            // The clamp keeps the result non-negative when differing zones put the end's local day
            // before the start's.
            dayDiff = Math.max(endDay - stratDay, 0);
        }
        return dayDiff;
    }


    public static String getDateStr(long timeStamp, String timezone) {
        if (TextUtils.isEmpty(timezone)) {
            timezone = "Asia/Shanghai";
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        calendar.setTimeInMillis(timeStamp);
        return DateFormat.format("MM/dd", calendar).toString();
    }

    public static String getTimeStr(long timeStamp, String timezone, boolean is24HourFormat) {
        if (TextUtils.isEmpty(timezone)) {
            timezone = "Asia/Shanghai";
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        calendar.setTimeInMillis(timeStamp);
        // The 12-hour pattern has no AM/PM marker.
        if (is24HourFormat) {
            return DateFormat.format("kk:mm", calendar).toString();
        } else {
            return DateFormat.format("h:mm", calendar).toString();
        }
    }

    /**
     * Parses text in the yyyy-MM-dd-HH:mm pattern in the default time zone; when parsing throws
     * ParseException, the current time is returned instead.
     */
    public static long getTimestampForDate(String dateStr) {
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
        try {
            time = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
        }
        return time;
    }

    /**
     * Values at or above maxNum show an ellipsis marker. Smaller values are formatted as integers
     * with the default locale's grouping, so 1234 with maxNum 10000 gives 1,234 in an English
     * locale.
     */
    public static String getNumStr(int num, int maxNum) {
        String s = "";
        if (maxNum <= num) {
            s = "···";
        } else {
            NumberFormat formatter = NumberFormat.getIntegerInstance();
            s = formatter.format(num);
        }
        return s;
    }

    /**
     * 返回特定格式的时分秒
     */
    @TargetApi(24)
    public static String getTimeStr(long timeStamp) {
        // Formats in the default time zone as year-month-day and 24-hour time with seconds; the
        // Calendar only supplies the Date.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
        calendar.setTimeInMillis(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }
}
