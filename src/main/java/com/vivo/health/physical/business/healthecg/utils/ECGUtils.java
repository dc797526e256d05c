/*
 * Date and sample helpers for the ECG screens. The two shared formats are kept per thread.
 * FormatDate picks the yearless format for times within the last 365 days and the year format for
 * older ones. The get*Time methods give range starts in seconds, measured back from now.
 * StringTran2Float parses the comma-joined samples that UploadDateFactory produces. isTimeRange
 * checks whether the current clock time falls strictly between 9:00:00 and 18:00:00.
 */
package com.vivo.health.physical.business.healthecg.utils;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.vivo.framework.utils.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ECGUtils {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance through
     * ThreadLocal.
     */
    public static final ThreadLocal<DateFormat> shortDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        @SuppressLint("SimpleDateFormat")
        @NonNull
        public DateFormat initialValue() {
            return new SimpleDateFormat("MM/dd  HH:mm");
        }
    };

    public static final ThreadLocal<DateFormat> yearDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        @SuppressLint("SimpleDateFormat")
        @NonNull
        public DateFormat initialValue() {
            return new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        }
    };

    /**
     * A year here is always 365 days. Because the test is strict, a time exactly 365 days old
     * still counts as recent.
     */
    public static boolean isYearBefore(long time) {
        long currentTime = System.currentTimeMillis();
        long difference = currentTime - time;
        long yearAsMilliseconds = 365L * 24 * 60 * 60 * 1000;
        return difference > yearAsMilliseconds;
    }

    public static String FormatDate(long str) {
        Date currentDate = new Date(str);
        if (isYearBefore(str)) {
            return yearDateFormat.get().format(currentDate);
        } else {
            return shortDateFormat.get().format(currentDate);
        }
    }

    /**
     * "1.0,2.5," gives [1.0, 2.5], while an empty string gives null instead of an empty list. A
     * non-numeric field, including a blank one, throws NumberFormatException.
     */
    public static List<Float> StringTran2Float(String str) {
        if (str.isEmpty()) {
            return null;
        }
        String[] strings = str.split(",");
        List<Float> newList = new ArrayList<>();
        for (String i : strings) {
            newList.add(Float.parseFloat(i));
        }
        return newList;
    }


    public static String format(Date date) {
        return shortDateFormat.get().format(date);
    }

    public static Date parse(String date) throws ParseException {
        return shortDateFormat.get().parse(date);
    }

    /**
     * Calendar month arithmetic clamps the day, so 31 May goes back to the last day of February.
     * The result is in seconds.
     */
    public static Long get3MonthTime() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -3);
        long rqLong = calendar.getTime().getTime();
        LogUtils.d("ECGUtils", "get3MonthTime,time=" + rqLong);
        return rqLong / 1000;
    }

    /**
     * Goes back as many days as the current month has, so a 30-day month gives now minus 30 days,
     * in seconds.
     */
    public static Long getMonthTime() {
        int monthDays = Calendar.getInstance(Locale.CHINA).getActualMaximum(Calendar.DAY_OF_MONTH);
        return (System.currentTimeMillis() - (long) monthDays * 24 * 60 * 60 * 1000) / 1000;
    }

    public static Long getYearTime() {
        // Uses 366 days when the current year is divisible by 4, otherwise 365.
        int yearDays = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) % 4 == 0 ? 366 : 365;
        return (System.currentTimeMillis() - (long) yearDays * 24 * 60 * 60 * 1000) / 1000;
    }

    public static Long getWeekTime() {
        // 604800000 ms is 7 × 24 × 3600 × 1000. The result is in seconds.
        return (System.currentTimeMillis() - 604800000) / 1000;
    }

    public static String getTimeShow(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date(milliseconds));
    }

    public static String getPdfTimeShow(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(new Date(milliseconds));
    }

    /**
     * Formatting now and parsing it again keeps only the clock time on the epoch day, so it can be
     * compared with the two fixed times. Because both checks are strict, 12:30:00 gives true while
     * exactly 9:00:00 or 18:00:00 gives false.
     */
    public static boolean isTimeRange() throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        Date now = df.parse(df.format(new Date()));// new Date()为获取当前系统时间
        Date beginTime = df.parse("9:00:00");
        Date endTime = df.parse("18:00:00");
        Calendar date = Calendar.getInstance();
        if (now != null) {
            date.setTime(now);
        }
        Calendar begin = Calendar.getInstance();
        if (beginTime != null) {
            begin.setTime(beginTime);
        }
        Calendar end = Calendar.getInstance();
        if (endTime != null) {
            end.setTime(endTime);
        }
        return date.before(end) && date.after(begin);
    }
}
