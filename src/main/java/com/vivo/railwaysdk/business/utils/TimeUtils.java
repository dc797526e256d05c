/*
 * Formats and compares timestamps for display: date strings in several patterns, durations as
 * hours and minutes, day differences between two instants, and checks on zone offsets and future
 * dates. Most formatters build a Calendar in the given zone, fall back to the device default when
 * it is null, and pass it to android.text.format.DateFormat. getDateMD and getTimeStr(long,
 * String) use java.text.SimpleDateFormat instead. The daysOfTwoDate overloads share one
 * year-adjustment algorithm, and isFuture compares dates in the fixed zone held by TimeZoneHelper.
 */
package com.vivo.railwaysdk.business.utils;

import com.vivo.railwaysdk.common.LogTool;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Pads to two digits, 3 becoming "03"; the fixed symbols keep the output independent of the
     * device locale.
     */
    public static DecimalFormat twoDigitFormat =
            new DecimalFormat("00",
                    new DecimalFormatSymbols(Locale.CHINA));

    /**
     * 转换"yyyy-MM-dd"为"M月d日"
     */
    public static String convertDate(String fromDate) {
        // Both formats use the device's default locale and zone; "2024-03-05" becomes "3月5日", and
        // text the parser cannot read gives null.
        DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat toFormat = new SimpleDateFormat("M月d日");
        try {
            Date date = fromFormat.parse(fromDate);
            return toFormat.format(date);
        } catch (ParseException e) {
            LogTool.e("TimeUtils", "convertDate exception:"+e.getMessage());
            return null;
        }
    }

    /**
     * 转换时间差为"xhym"格式
     */
    public static String convertTimeMillisToHourAndMins(long diffTime) {
        try {
            long day, hour, minute;
            // hour is total hours, not hours within a day, and minute subtracts whole days and the
            // remaining hours, so it equals total minutes minus hour*60. Trace 90,061,000 ms: day
            // 1, hour 25, total minutes 1501, minute 1501-1440-60 = 1, result "25h1m".
            day = diffTime / (24L * 60 * 60 * 1000);
            hour = diffTime / (60L * 60 * 1000);
            minute = diffTime / (60L * 1000)
                    - day * 24 * 60
                    - (hour - day * 24) * 60;
            StringBuilder builder = new StringBuilder();
            // A part is printed only when positive, so 0 or anything under a minute gives "", and
            // a negative difference does too: -90,000 ms gives hour 0 and minute -1.
            if (hour > 0) {
                builder.append(Math.abs(hour));
                builder.append("h");
            }
            if (minute > 0) {
                builder.append(Math.abs(minute));
                builder.append("m");
            }
            LogTool.d("TimeUtils",
                    "convertTimeMillisToHourAndMins,diffTime = "
                            + diffTime + ",day = " + day + ",hour = " + hour
                             + ",minute = " + minute + ",stringBuilder = "
                             + builder.toString());
            return builder.toString();

        } catch (Exception e) {
            LogTool.e("TimeUtils",
                    "convertTimeMillisToHourAndMins,Exception:", e);
            return "";
        }
    }

    /**
     * 转化时间戳为分
     */
    public static String convertTimeMillisToMins(long diffTime) {
        if (diffTime < 0) {
            return "";
        }
        try {
            // Truncates to whole minutes: 150,000 ms gives "2" and 59,999 gives "0".
            long minute = diffTime / (60L * 1000);
            String convertTimeToMinutes = String.valueOf(minute);
            LogTool.d("TimeUtils",
                    "convertTimeMillisToMins,diffTime = "
                         + diffTime + ",convertTimeToMinutes = "
                         + convertTimeToMinutes);
            return convertTimeToMinutes;
        } catch (Exception e) {
            LogTool.e("TimeUtils",
                    "convertTimeMillisToMins,Exception:", e);
        }
        return "";
    }

    /**
     * 计算两个日期相差的天数
     */
    public static int daysOfTwoDate(Date time1, Date time2, Calendar c) {
        int day1, day2, year1, year2;
        // Works on the caller's Calendar and its zone, and leaves it holding time2's date with its
        // year field changed by the loop.
        c.setTime(time1);
        day1 = c.get(Calendar.DAY_OF_YEAR);
        year1 = c.get(Calendar.YEAR);
        c.setTime(time2);
        day2 = c.get(Calendar.DAY_OF_YEAR);
        year2 = c.get(Calendar.YEAR);
        // Moves day2 onto time1's year by adding the length of each year from year1 up to year2-1,
        // or subtracting in the reverse case, so the count crosses year ends. Trace 2023-12-31
        // (day 365) to 2024-01-01 (day 1): year set to 2023, 365 added, giving 366-365 = 1.
        if (year1 < year2) {
            while (year1 < year2) {
                c.set(Calendar.YEAR, year1);
                day2 += c.getActualMaximum(Calendar.DAY_OF_YEAR);
                year1++;
            }
        } else if (year1 > year2) {
            while (year2 < year1) {
                c.set(Calendar.YEAR, year2);
                day2 -= c.getActualMaximum(Calendar.DAY_OF_YEAR);
                year2++;
            }
        }
        LogTool.d("TimeUtils", "daysOfTwoDate, day1=" + day1 + ", day2=" + day2);
        return day2 - day1;
    }

    /**
     *  当前上岛业务的时区
     */
    public static TimeZone getBeijingTimeZone() {
        return TimeZoneHelper.beijingZone;
    }

    /**
     * 当前日期时间,带年月日
     */
    public static int getCurrentTimeWithYMD() {
        // Encodes today in the default zone as an int such as 20240305, so later dates compare as
        // larger numbers.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        CharSequence simpleDateFormat =
                android.text.format.DateFormat.format("yyyyMMdd", calendar);
        return  Integer.parseInt(simpleDateFormat.toString());
    }

    public static String getDataMDString(long time, TimeZone localZone) {
        if (null == localZone) {
            // Here and in the formatters below that repeat this check, a null zone means the
            // device default.
            localZone = TimeZone.getDefault();
        }

        Calendar calendar = Calendar.getInstance(localZone);
        calendar.setTimeInMillis(time);
        CharSequence simpleDateFormat =
                android.text.format.DateFormat.format("MM/dd", calendar);
        return  simpleDateFormat.toString();
    }

    /**
     * 得到日期
     */
    public static String getDateDayMouthString(long time, TimeZone localZone) {
        if (null == localZone) {
            localZone = TimeZone.getDefault();
        }

        // 格式化日期字符串。
        Calendar calendar = Calendar.getInstance(localZone);
        calendar.setTimeInMillis(time);
        CharSequence simpleDateFormat =
                android.text.format.DateFormat.format("MM月dd日 HH:mm", calendar);
        return  simpleDateFormat.toString();
    }

    public static String getDateDayString(long time, TimeZone localZone) {
        if (null == localZone) {
            localZone = TimeZone.getDefault();
        }

        // 格式化日期字符串。
        Calendar calendar = Calendar.getInstance(localZone);
        calendar.setTimeInMillis(time);
        CharSequence simpleDateFormat =
                android.text.format.DateFormat.format("M月d日", calendar);
        return  simpleDateFormat.toString();
    }

    /**
     * 转入时间戳格式为 MM/dd
     */
    public static String getDateMD(long timeInMillis, TimeZone timeZone) {
        // Uses java.text with a Simplified Chinese locale; a null zone leaves the formatter's
        // default zone in place.
        DateFormat simpleDateFormat = new SimpleDateFormat("MM/dd",
                Locale.SIMPLIFIED_CHINESE);
        if (timeZone != null) {
            simpleDateFormat.setTimeZone(timeZone);
        }
        String dateSimpleFormatStr;
        Date dateSimpleFormat = new Date(timeInMillis);
        dateSimpleFormatStr = simpleDateFormat.format(dateSimpleFormat);
        return dateSimpleFormatStr;
    }

    /**
     * 格式化日期字符串，无小时分钟
     */
    public static String getDateNoHourString(long time, TimeZone localZone) {
        if (null == localZone) {
            localZone = TimeZone.getDefault();
        }

        Calendar calendar = Calendar.getInstance(localZone);
        calendar.setTimeInMillis(time);
        CharSequence simpleDateFormat =
                android.text.format.DateFormat.format("yyyy/MM/dd", calendar);
        return  simpleDateFormat.toString();
    }

    /**
     * getDateString--->2011-02-08 10:10格式
     */
    public static String getDateString(long millionSeconds, TimeZone localZone) {
        if (null == localZone) {
            localZone = TimeZone.getDefault();
        }

        Calendar calendar = Calendar.getInstance(localZone);
        calendar.setTimeInMillis(millionSeconds);
        // HH is 24-hour, so an evening instant gives for example "2011-02-08 22:10".
        CharSequence simpleDateFormat = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", calendar);
        return  simpleDateFormat.toString();
    }

    public static String getDateTimeStr(long timeInMillis, TimeZone localZone) {
        // Unlike the other formatters there is no null fallback for localZone. The result holds
        // only the date and a trailing space, such as "2024-03-05 ".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(localZone);
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        String dataStr = year + "-"
                + twoDigitFormat.format(month) + "-"
                + twoDigitFormat.format(today) + " ";
        LogTool.d("TimeUtils",
                "getDateTimeStr date =" + dataStr + ",timeZone = " + localZone);
        return dataStr;
    }

    /**
     * 获取时间字符串
     */
    public static String getTime(long timeInMillis) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(defaultTimeZone);
        calendar.setTimeInMillis(timeInMillis);
        CharSequence simpleDateFormat =
                android.text.format.DateFormat.format("kk:mm", calendar);
        return  simpleDateFormat.toString();
    }

    /**
     * 获取时间字符串
     */
    public static String getTime(long timeInMillis, TimeZone timeZone) {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        // A null zone falls back to the device default; the one-argument overload always uses the
        // default.
        Calendar calendar = Calendar.getInstance(timeZone != null ? timeZone : defaultTimeZone);
        calendar.setTimeInMillis(timeInMillis);
        CharSequence simpleDateFormat =
                android.text.format.DateFormat.format("kk:mm", calendar);
        return  simpleDateFormat.toString();
    }

    /**
     * 按指定格式转换时间戳（默认时区）
     */
    public static String getTimeStr(long timeInMillis, String dateTimeStyle) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, which is not caught here; the default locale applies.
        DateFormat simpleDateFormat = new SimpleDateFormat(dateTimeStyle);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(timeInMillis);
        String dateSimpleFormatStr = simpleDateFormat.format(calendar.getTime());
        return dateSimpleFormatStr;
    }

    /**
     * 按指定时区和格式转换时间戳
     */
    public static String getTimeStr(long timeInMillis, TimeZone timeZone, String dateTimeStyle) {
        // The pattern follows android.text.format.DateFormat syntax, and timeZone goes straight to
        // Calendar.getInstance with no null fallback.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(timeInMillis);
        CharSequence simpleDateFormat = android.text.format.DateFormat.format(dateTimeStyle, calendar);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(simpleDateFormat);
        LogTool.d("TimeUtils",
                "getTimeStr3,time = " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * 判断时间的日期是否在今天之后
     */
    public static boolean isFuture(long srcTime) {
        boolean result = false;
        try {
            // Compares calendar days as yyyyMMdd ints, not instants, so a time later today gives
            // false and anything from the next midnight in that zone gives true. Any exception is
            // logged and gives false.
            TimeZone timeZone = getBeijingTimeZone();
            Calendar calendar = Calendar.getInstance(timeZone);
            calendar.setTimeInMillis(srcTime);
            CharSequence simpleDateFormat =
                    android.text.format.DateFormat.format("yyyyMMdd", calendar);
            int dateSimpleFormat = Integer.parseInt(simpleDateFormat.toString());
            // The target date and today's date are both taken in Beijing time.
            calendar.setTimeInMillis(System.currentTimeMillis());
            int beijingTimeSimpleFormat = Integer.parseInt(
                    android.text.format.DateFormat.format("yyyyMMdd", calendar).toString());
            if (dateSimpleFormat > beijingTimeSimpleFormat) {
                result = true;
            }
        } catch (Exception e) {
            LogTool.e("TimeUtils",
                    "isToday,time:" + srcTime);
        }
        return result;
    }

    /**
     * 判断时区与本地时区偏移是否相同
     */
    public static boolean isTimeZoneSame(TimeZone timeZone) {
        TimeZone localZone = TimeZone.getDefault();
        return isTimeZoneSame(localZone, timeZone);
    }

    /**
     * 判断两个时区的偏移是否相同
     */
    public static boolean isTimeZoneSame(TimeZone timeZone, TimeZone timeZone2) {
        if (timeZone == null || timeZone2 == null) {
            return false;
        }

        LogTool.d("TimeUtils", "isTimeZoneSame: timeZone = "
                + timeZone.getID() + ", other = " + timeZone2.getID());
        // Only raw offsets are compared, so daylight saving is ignored and different zone IDs with
        // the same standard offset count as the same.
        int timeZoneOne = timeZone.getRawOffset();
        int timeZoneTwo = timeZone2.getRawOffset();
        if (timeZoneOne == timeZoneTwo) {
            return true;
        }

        return false;
    }

    /**
     * 计算两个时间戳相差的天数（默认时区）
     */
    public static int daysOfTwoDate(long time1, long time2) {
        TimeZone timeZone = TimeZone.getDefault();
        return daysOfTwoDate(time1, time2, timeZone);
    }

    /**
     * 计算两个时间戳在指定时区下相差的天数
     */
    public static int daysOfTwoDate(long time1, long time2, TimeZone timeZone) {
        // Same year adjustment as the Calendar overload; when time2 falls before time1 the result
        // is negative: 2024-01-01 to 2023-12-31 takes day2 from 365 to 0 and returns 0 - 1 = -1.
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(time1);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(time2);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        int year2 = calendar.get(Calendar.YEAR);
        if (year1 < year2) {
            while (year1 < year2) {
                calendar.set(Calendar.YEAR, year1);
                day2 += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                year1++;
            }
        } else if (year1 > year2) {
            while (year2 < year1) {
                calendar.set(Calendar.YEAR, year2);
                day2 -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                year2++;
            }
        }
        LogTool.d("TimeUtils", "daysOfTwoDate, day1=" + day1 + ", day2=" + day2);
        return day2 - day1;
    }

    /**
     * 计算两个日期在指定时区下相差的天数
     */
    public static int daysOfTwoDate(Date time1, Date time2, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time1);
        // Setting the zone after setTime keeps the instant and makes the following get calls read
        // fields in timeZone, which then also applies to time2.
        calendar.setTimeZone(timeZone);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTime(time2);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        int year2 = calendar.get(Calendar.YEAR);
        if (year1 < year2) {
            while (year1 < year2) {
                calendar.set(Calendar.YEAR, year1);
                day2 += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                year1++;
            }
        } else if (year1 > year2) {
            while (year2 < year1) {
                calendar.set(Calendar.YEAR, year2);
                day2 -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                year2++;
            }
        }
        LogTool.d("TimeUtils", "daysOfTwoDate, day1=" + day1 + ", day2=" + day2
                 + " timeZone" + timeZone.getDisplayName());
        return day2 - day1;
    }

    /**
     * Holds the fixed Asia/Shanghai zone that getBeijingTimeZone returns and isFuture uses.
     */
    public static class TimeZoneHelper {
        public static final TimeZone beijingZone =
                TimeZone.getTimeZone("Asia/Shanghai");
    }
}
