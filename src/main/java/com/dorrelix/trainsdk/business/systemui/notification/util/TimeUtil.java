/*
 * Formats epoch milliseconds as time, date and full timestamp strings, and counts calendar days
 * between two instants in given zones. It also formats small counts and parses a fixed-pattern
 * timestamp. Empty zone ids default to Asia/Shanghai.
 */
package com.dorrelix.trainsdk.business.systemui.notification.util;

import android.annotation.TargetApi;
import android.icu.text.NumberFormat;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    private static final String H24 = "kk:mm";
    private static final String h12 = "h:mm";

    @TargetApi(Build.VERSION_CODES.N)
    public static String getTimeStr(long timeTr) {

        // The calendar only turns millis into a Date, so its zone and locale do not affect the
        // result, and SimpleDateFormat renders in the device default zone. android.icu needs API
        // 24, hence the TargetApi.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA);
        calendar.setTimeInMillis(timeTr);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = calendar.getTime();
        return simpleDateFormat.format(date);
    }

    public static String getTimeStr(long timeTr, String id, boolean h24) {

        // A non-empty id that is not recognised gives GMT, as TimeZone.getTimeZone does for
        // unknown ids.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(TextUtils.isEmpty(id) ? "Asia/Shanghai" : id));
        calendar.setTimeInMillis(timeTr);
        String pattern = h24 ? H24 : h12;

        CharSequence format = DateFormat.format(pattern, calendar);
        return format.toString();
    }

    public static String getDateStr(long timeTr, String id) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(TextUtils.isEmpty(id) ? "Asia/Shanghai" : id));
        calendar.setTimeInMillis(timeTr);
        String pattern = "MM/dd";
        CharSequence format = DateFormat.format(pattern, calendar);
        return format.toString();
    }


    /**
     * 天数差
     *
     * @return 精度到天
     */
    public static int dayDiff(long timeStart, String id1, long timeEnd, String id2) {

        // Equal or reversed instants count as 0 days.
        if (timeStart >= timeEnd) {
            return 0;
        }
        Calendar calendarStart = TextUtils.isEmpty(id1) ? Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai")) : Calendar.getInstance(TimeZone.getTimeZone(id1));
        calendarStart.setTimeInMillis(timeStart);

        Calendar calendarEnd = TextUtils.isEmpty(id2) ? Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai")) : Calendar.getInstance(TimeZone.getTimeZone(id2));
        calendarEnd.setTimeInMillis(timeEnd);

        int dayStart = calendarStart.get(Calendar.DAY_OF_YEAR);
        int dayEnd = calendarEnd.get(Calendar.DAY_OF_YEAR);
        int yearStart = calendarStart.get(Calendar.YEAR);
        int yearEnd = calendarEnd.get(Calendar.YEAR);

        // Across years, the lengths of each whole year from yearStart up to yearEnd - 1 are summed
        // using the Gregorian leap rule, and the day-of-year difference is added. Example: day 365
        // of a common year to day 1 of the next gives 365 + (1 - 365) = 1.
        if (yearStart != yearEnd) {
            int yearPeriod = 0;
            for (int i = yearStart; i < yearEnd; i++) {
                if (((i % 4 == 0) && (i % 100 != 0)) || i % 400 == 0) {
                    yearPeriod += 366;
                } else {
                    yearPeriod += 365;
                }
            }
            return yearPeriod + (dayEnd - dayStart);
        } else {
            // Within one year, the result is the day-of-year difference clamped at 0. A negative
            // value can only arise when the two zones differ.
            return Math.max(dayEnd - dayStart, 0);
        }
    }

    public static String getNumStr(int num, int max) {

        // Values at or above max become "···". Below it, the number is formatted with the default
        // locale's integer grouping; for example, 1234 gives "1,234" in an English locale.
        if (num >= max) {
            return "···";
        }

        NumberFormat integerInstance = NumberFormat.getIntegerInstance();
        return integerInstance.format(num);
    }

    public static long getTimestampForDate(String dateStr) {
        // The string is parsed in the device default zone. Input that raises ParseException yields
        // the current time instead.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
        long timestamp = System.currentTimeMillis();
        try {
            timestamp = simpleDateFormat.parse(dateStr).getTime();
        } catch (ParseException ignored) {
            // 不理想的输入
        }
        return timestamp;
    }
}
