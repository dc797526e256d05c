/*
 * Turns a free-form Chinese date-and-time phrase into a "yyyy-MM-dd HH:mm" string, and also offers
 * helpers that format and parse dates, print durations and run paces, and compute day, week, month
 * and year boundaries in epoch milliseconds. formatDate drives the phrase path. Private finders
 * each return the last match of one regex: the am/pm word, the relative day, the clock time and
 * the week phrase. normalizeDate turns an explicit date into yyyy-MM-dd, and the results move a
 * Calendar that starts at the current moment. The SimpleDateFormat fields and the lazily built
 * numeralMap are static and shared by every caller. isValidDate switches the shared dateFormat to
 * strict parsing, and that setting then holds for every later parse through it, formatDate's
 * included.
 */
package com.vivo.framework.utils;

import android.text.TextUtils;
import android.util.Log;

import com.vivo.health.framework.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateFormatUtils
{
    /**
     * Reads and writes the yyyy-MM-dd form that normalizeDate produces and that formatDate expects
     * in utcDate. It is public, so outside code shares this one instance and its leniency setting.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Matches one weekday character. parseWeekInfo takes the first one found and maps it through
     * numeralMap.
     */
    private static Pattern weekdayDigitPattern = Pattern.compile("一|二|三|四|五|六|日");
    private static Pattern amPmPattern = Pattern.compile("(上午|下午|晚上)");
    private static Pattern relativeDayPattern = Pattern.compile("(今天|今日|明天|明日|后天)");
    private static Pattern tonightPattern = Pattern.compile("(今晚|明晚)");
    /**
     * After the hour and its separator, the bracket is a character class, so it takes any run of
     * digits, braces, commas or 整. For example "8点30" matches whole and "3点" matches with nothing
     * after 点.
     */
    private static Pattern timePattern = Pattern.compile("(\\d{1,2}[;:点][\\d{1,2}整]*)");
    /**
     * Any run of 下 or 本 before 周 and one weekday character, for example "下下周三". Only the 下
     * characters later count as weeks ahead.
     */
    private static Pattern weekPhrasePattern = Pattern.compile("([下本]*周[一二三四五六日])");

    /**
     * Maps weekday characters to numbers with Sunday as 0, the same scale as Calendar.DAY_OF_WEEK
     * minus one. It is filled on the first parseWeekInfo call.
     */
    private static HashMap<String, Integer> numeralMap;

    
    /**
     * Returns "yyyy-MM-dd HH:mm", or "" when the phrase names neither a day nor a clock time. The
     * date comes from the first source that applies: an explicit date, then a week phrase, then
     * 今天/明天/后天 (今晚/明晚 count here), then utcDate, then today. Example: "明天下午3点" gives tomorrow at
     * 15:00.
     */
    public static String formatDate(String date, String utcDate) {
        String normalizedDate = normalizeDate(date);
        String inputAmPm = findLastAmPm(date);
        String inputRelativeDay = findLastRelativeDay(date);
        List<String> relativeInfo = resolveDayAndPeriod(date, inputRelativeDay, inputAmPm);
        String day = relativeInfo.get(0);
        String amPm = relativeInfo.get(1);
        String strTime = findLastTime(date);
        String weekPhrase = findLastWeekPhrase(date);
        // Both flags must end up true for the empty result, so a time alone still yields a date
        // (today or utcDate).
        boolean noDayInfo = false;
        boolean noTimeInfo = false;
        Calendar calendar = Calendar.getInstance();
        if (TextUtils.isEmpty(normalizedDate)) {
            if (!TextUtils.isEmpty(weekPhrase)) {
                // Calendar counts Sunday as 1, so this gives 0 for Sunday through 6 for Saturday,
                // the scale that numeralMap uses.
                int weekOfToday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                int[] weekInfo = parseWeekInfo(weekPhrase);
                // Each 下 adds a week. Example: on a Wednesday (3), "下周五" gives 1*7+5=12, which
                // moves 9 days ahead.
                // With 下, 日 counts as the last day (7) of its week, today included.
                int offset = weekInfo[0] * 7 + (weekInfo[0] > 0 && weekInfo[1] == 0 ? 7 : weekInfo[1]);
                // On a Sunday, "下周一" then gives offset 8 against 7, which moves one day ahead.
                if (weekInfo[0] > 0 && weekOfToday == 0) {
                    weekOfToday = 7;
                }
                // An offset equal to today's number leaves the date unchanged.
                if (offset != weekOfToday) {
                    if (offset > weekOfToday) {
                        calendar.add(Calendar.DAY_OF_MONTH, offset - weekOfToday);
                    } else {
                        // A weekday already reached this week wraps to the next week. Example: on
                        // a Friday (5), "周三" gives 3, so 3+7-5=5 days ahead, the next Wednesday.
                        calendar.add(Calendar.DAY_OF_MONTH, offset + 7 - weekOfToday);
                    }
                }
            } else {
                // 今天 and 今日 keep the current date.
                if (day.equals("今天") || day.equals("今日")) {
                } else if (day.equals("明天") || day.equals("明日")) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                } else if (day.equals("后天")) {
                    calendar.add(Calendar.DAY_OF_MONTH, 2);
                } else {
                    // No day words at all: the date falls back to utcDate when given, and
                    // otherwise stays today. A utcDate that fails to parse also leaves today.
                    noDayInfo = true;
                    if (!TextUtils.isEmpty(utcDate)) {
                        try {
                            calendar.setTime(dateFormat.parse(utcDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            try {
                // Replaces the whole date and resets the time to midnight before the hour and
                // minute below are applied.
                calendar.setTime(dateFormat.parse(normalizedDate));
            } catch (ParseException e) {
                Log.e("DateFormatUtils", Log.getStackTraceString(e));
            }
        }
        // Both default to 0, so a day named without a time resolves to 00:00.
        int hour = 0;
        int min = 0;
        // findLastTime returns "H:M" or "". Anything other than exactly two parts counts as no
        // time.
        String[] hourMinutes = strTime.split(":");
        if (hourMinutes != null && hourMinutes.length == 2) {
            try {
                hour = Integer.valueOf(hourMinutes[0]);
                min = Integer.valueOf(hourMinutes[1]);
            } catch (NumberFormatException ignored) {
                Log.e("DateFormatUtils", Log.getStackTraceString(ignored));
            }
        } else {
            noTimeInfo = true;
        }
        // Afternoon words add twelve to hours below 13, for example 下午3点 becomes 15. 晚上 adds it
        // only when a clock time was found.
        if (amPm.equals("下午") || amPm.equals("晚") || (amPm.equals("晚上") && !strTime.equals(""))) {
            if (hour < 13) {
                hour += 12;
            }
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        // Empty only when neither a day source nor a clock time was found.
        if (noDayInfo && noTimeInfo)
            return "";

        return dateTimeFormat.format(calendar.getTime());
    }

    /**
     * Returns {count of 下 characters, weekday 0-6}. For example "下下周三" gives {2, 3}. 本 adds no
     * weeks, and a phrase with no weekday character leaves index 1 at 0.
     */
    private static int[] parseWeekInfo(String strWeek) {
        int[] weekInfo = new int[2];
        if (numeralMap == null) {
            numeralMap = new HashMap<>();
            numeralMap.put("一", 1);
            numeralMap.put("二", 2);
            numeralMap.put("三", 3);
            numeralMap.put("四", 4);
            numeralMap.put("五", 5);
            numeralMap.put("六", 6);
            numeralMap.put("日", 0);
        }
        Matcher matcher = weekdayDigitPattern.matcher(strWeek);
        weekInfo[0] = org.apache.commons.lang3.StringUtils.countMatches(strWeek, "下");
        if (matcher.find()) {
            String strDay = matcher.group();
            Integer day = numeralMap.get(strDay);
            if (day != null) {
                weekInfo[1] = day;
            }
        }
        return weekInfo;
    }

    /**
     * Finds the first explicit date in the input and returns it as yyyy-MM-dd, or "" when there is
     * none. A full date keeps its year. A month-day takes this year, or next year once it has
     * passed. A bare day number takes this month, or next month once it has passed.
     */
    private static String normalizeDate(String input) {
        Pattern datePattern = Pattern.compile("(\\d{4}[.\\/\\-年]\\d{1,2}[月.\\/\\-]\\d{1,2}[日号]*|\\d{1,2}[\\.月\\/\\-]\\d{1,2}[号日]*|\\d{1,2}[号日])");
        Matcher dateMatcher = datePattern.matcher(input);
        String strDate = "";
        if (dateMatcher.find()) {
            strDate = dateMatcher.group();
        }
        // Strips 日 and 号 and turns 年, 月, dots and slashes into '-', so "5月8号" becomes "5-8".
        strDate = strDate.replace("日", "").replace("号", "").replaceAll("[\\.年月\\/]", "-");

        if (strDate.equals(""))
            return strDate;
        // The dash count picks the form: 2 for year-month-day, 1 for month-day, 0 for a day alone.
        int numOfMinusSign = org.apache.commons.lang3.StringUtils.countMatches(strDate, "-");
        Calendar calendar = Calendar.getInstance();
        if (numOfMinusSign == 2) {
            String[] tokens = strDate.split("-");
            calendar.set(Integer.valueOf(tokens[0]), Integer.valueOf(tokens[1]) - 1, Integer.valueOf(tokens[2]));
        } else if (numOfMinusSign == 1) {
            String[] tokens = strDate.split("-");
            int curYear = calendar.get(Calendar.YEAR);
            int month = Integer.valueOf(tokens[0]);
            int day = Integer.valueOf(tokens[1]);
            calendar.set(curYear, month - 1, day);
            Date dateToGo = calendar.getTime();
            // The Calendar still carries the current time of day, so any date earlier than this
            // moment moves to the same day next year.
            long diff = System.currentTimeMillis() - dateToGo.getTime();
            if (diff > 0) {
                calendar.add(Calendar.YEAR, 1);
            }
        } else if (numOfMinusSign == 0) {
            int day = Integer.valueOf(strDate);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            Date dateToGo = calendar.getTime();
            // Same rule by month: a day number already behind this moment moves to that day of
            // next month.
            long diff = System.currentTimeMillis() - dateToGo.getTime();
            if (diff > 0) {
                calendar.add(Calendar.MONTH, 1);
            }
        }

        return dateFormat.format(calendar.getTime());
    }

    /**
     * The last 上午, 下午 or 晚上 wins when several appear; "" when none does.
     */
    private static String findLastAmPm(String input) {
        List<String> list = new ArrayList<>();
        Matcher matcher = amPmPattern.matcher(input);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list.size() > 0 ? list.get(list.size() - 1) : "";
    }

    /**
     * Returns the last of 今天, 今日, 明天, 明日 or 后天, or "".
     */
    private static String findLastRelativeDay(String input) {
        List<String> list = new ArrayList<>();
        Matcher matcher = relativeDayPattern.matcher(input);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list.size() > 0 ? list.get(list.size() - 1) : "";
    }

    /**
     * Returns {day, period}. 今晚 or 明晚 anywhere overrides both found values with 今天 or 明天 plus 晚上.
     * Otherwise the two found values pass through, and either may be "".
     */
    private static List<String> resolveDayAndPeriod(String input, String inputRelativeDay, String inputAmPm) {
        List<String> list = new ArrayList<>();
        Matcher matcher = tonightPattern.matcher(input);
        if (matcher.find()) {
            if (matcher.group().equals("今晚")) {
                list.add("今天");
                list.add("晚上");
            } else {
                list.add("明天");
                list.add("晚上");
            }
        } else {
            list.add(inputRelativeDay);
            list.add(inputAmPm);
        }
        return list;
    }

    /**
     * Returns the last clock time as "H:M", or "" when there is none. A trailing 点 becomes ":00"
     * and an inner 点 becomes ':', so "3点" gives "3:00" and "8点30" gives "8:30".
     */
    private static String findLastTime(String input) {
        List<String> list = new ArrayList<>();
        Matcher matcher = timePattern.matcher(input);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        if (list.size() < 1)
            return "";
        List<String> formattedResult = new ArrayList<>();
        for (String s : list) {
            formattedResult.add(s.replaceAll("点$", ":00"));
        }

        return formattedResult.get(formattedResult.size() - 1).replace("点", ":");
    }

    /**
     * A new formatter on each call, using the default locale and the default time zone.
     */
    public static String time2date(long time, String rule) {
        SimpleDateFormat sdf = new SimpleDateFormat(rule, Locale.getDefault());
        return sdf.format(new Date(time));
    }


    /**
     * Returns the last week phrase such as "下周五", or "" when there is none.
     */
    private static String findLastWeekPhrase(String input) {
        List<String> list = new ArrayList<>();
        Matcher matcher = weekPhrasePattern.matcher(input);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list.size() > 0 ? list.get(list.size() - 1) : "";
    }

    /**
     * Formats whole seconds as HH:MM:SS with two-digit padding, so 3725 gives "01:02:05". Hours
     * are not capped, so 100 hours prints "100". Zero or negative input gives all zeros.
     */
    public static String getTimeStrBySecond(int second) {
        if (second <= 0) {
            return "00:00:00";
        }
        StringBuilder timeStr = new StringBuilder();
        int hour = second / 3600;
        if (hour > 0)
            second -= hour * 3600;
        int minute = second / 60;
        if (minute > 0)
            second -= minute * 60;
        return new StringBuilder().append(hour >= 10 ? hour + "" : "0" + hour)
                .append(":").append(minute >= 10 ? minute + "" : "0" + minute)
                .append(":").append(second >= 10 ? second + "" : "0" + second).toString();
    }

    /**
     * Any parse failure, including a bad pattern, is swallowed and gives null, the same as empty
     * input.
     */
    public static Date formatString2Date(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        Date datetime = null;
        try {
            DateFormat dateFormat = new SimpleDateFormat(format);
            datetime = dateFormat.parse(time);
        } catch (Exception e) {
        }
        return datetime;
    }

    /**
     * Returns "" for a null date or when the pattern is rejected.
     */
    public static String formatDate2String(Date datetime, String format) {
        String returnStr = "";
        if (datetime == null) {
            return "";
        }
        try {
            DateFormat dateFormat = new SimpleDateFormat(format);
            returnStr = dateFormat.format(datetime);
        } catch (Exception e) {
        }
        return returnStr;
    }

    /**
     * Formats epoch milliseconds. A rejected pattern yields "".
     */
    public static String formatMS2String(long noteTime, String format) {
        String returnStr = "";
        try {
            DateFormat dateFormat = new SimpleDateFormat(format);
            Date date = new Date(noteTime);
            returnStr = dateFormat.format(date);
        } catch (Exception e) {
        }
        return returnStr;
    }

    /**
     * 时间字符串转时间戳
     */
    public static long getTimeFromString(String time, String format) {
        // The ParsePosition overload returns null on a mismatch instead of throwing, and that
        // becomes -1. Text after a matched prefix is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = sdf.parse(time, new ParsePosition(0));
        if (date != null) {
            return date.getTime();
        }
        return -1;
    }

    /**
     * 将毫秒转换成时分秒.
     */
    public static String formatDuring(long mss) {
        // Hours come from the whole value, minutes from the remainder within the hour and seconds
        // from the remainder within the minute. Leftover milliseconds are dropped, so 3,725,000 ms
        // gives "01:02:05".
        String hours = (mss / (1000 * 60 * 60)) + "";
        String minutes = ((mss % (1000 * 60 * 60)) / (1000 * 60)) + "";
        String seconds = ((mss % (1000 * 60)) / 1000) + "";
        if (hours.length() < 2)
            hours = "0" + hours;
        if (minutes.length() < 2)
            minutes = "0" + minutes;
        if (seconds.length() < 2)
            seconds = "0" + seconds;
        return hours + ":" + minutes + ":" + seconds;
    }


    /**
     * 获取跑步配速
     *
     * @param second s
     */
    public static String getRunSpeed(int second) {
        // Formats seconds as M'SS'', so 330 gives 5'30''. An hour or more returns 0'00'', as zero
        // or negative input does.
        if (second <= 0) {
            return "0'00''";
        }
        int hour = second / 3600;
        if (hour > 0)
            second -= hour * 3600;
        int minute = second / 60;
        if (minute > 0)
            second -= minute * 60;
        return hour > 0 ? "0'00''" : new StringBuilder().append(minute)
                .append("'").append(second >= 10 ? second + "" : "0" + second)
                .append("''").toString();
    }

    public static boolean isValidDate(String date) {
        boolean valid = true;
        try {
            // Strict parsing makes out-of-range fields such as month 13 fail. The setting stays on
            // the shared dateFormat for all later users, and text after a valid date still parses.
            dateFormat.setLenient(false);
            dateFormat.parse(date);
        } catch (ParseException e) {
            valid =  false;
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * Returns Monday 00:00:00 of the week holding defaultTime. The millisecond field is kept from
     * defaultTime.
     */
    public static long getWeekStartTime(long defaultTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(defaultTime));
        // Sunday steps back to Saturday first, so it belongs to the week that began on the Monday
        // before.
        if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Monday is 2, so this moves back 0 to 5 days. Example: Thursday (5) moves by -3.
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - day);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The start of the following Monday: the week start plus exactly 7 × 24 hours.
     */
    public static long getWeekEndTime(long defaultTime) {
        long time = DateFormatUtils.getWeekStartTime(defaultTime);
        return time + 7 * 24 * 3600 * 1000L;
    }

    /**
     * Day 1 of the current month at the current time of day, because the clock fields are not
     * reset.
     */
    public static long getMonthFirstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }


    /**
     * January 1 of the current year at the current time of day.
     */
    public static long getYearFirstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Midnight today in the default time zone.
     */
    public static long getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** True when startTime..endTime overlaps the last 7 days (today and the 6 days before it). */
    public static boolean isIn7Days(long startTime, long endTime) {
        // The range must start no later than now and end no earlier than six days before today's
        // midnight.
        long sevenDaysStart = getTodayStartTime() - 6 * 24 * 60 * 60 * 1000L;
        return startTime <= System.currentTimeMillis() && endTime >= sevenDaysStart;
    }

    /**
     * 23:59:00.000 today, so times in the day's last minute fall after it.
     */
    public static long getTodayEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Picks one of three patterns. hour is for times after today's midnight and before now.
     * lastDay, after the localized yesterday label, is for the 24 hours before midnight. other
     * covers the rest, including the exact midnight instant and future times.
     */
    public static String formatSportRecordDate(long sportTime, String hour, String lastDay, String other) {
        long todayStart = getTodayStartTime();
        long currentTime = System.currentTimeMillis();
        if (sportTime > todayStart && sportTime < currentTime) {
            return time2date(sportTime, hour);
        } else if (sportTime < todayStart && sportTime > todayStart - 24 * 60 * 60 * 1000) {
            return ResourcesUtils.getString(R.string.yesterday) + " " + time2date(sportTime, lastDay);
        } else {
            return time2date(sportTime, other);
        }
    }

    /**
     * Timestamps 24 hours or more apart return false without conversion. Otherwise both become day
     * counts in the zone and are compared.
     */
    public static boolean isSameDay(long timeStamp1, long timeStamp2, TimeZone zone) {
        final long diff = timeStamp1 - timeStamp2;
        if ((diff < 86400000) && (diff > -86400000)) {
            final long d1 = toEpochDay(timeStamp1, zone);
            final long d2 = toEpochDay(timeStamp2, zone);
            return d1 == d2;
        } else {
            return false;
        }
    }

    /**
     * Adds the zone's offset at that instant, daylight saving included, and then counts whole days
     * since the epoch.
     */
    private static long toEpochDay(long timeStamp, TimeZone zone) {
        final int offset = zone.getOffset(timeStamp);
        return (timeStamp + offset) / 86400000;
    }

    /**
     * True from 23:00 through 08:00 local time, both ends included, by comparing now with today's
     * 08:00 and 23:00.
     */
    public static boolean isSleepTime(){
        long currentTimeStamp = System.currentTimeMillis();
        Calendar calendar8 = Calendar.getInstance();
        calendar8.set(Calendar.HOUR_OF_DAY, 8);
        calendar8.set(Calendar.MINUTE, 0);
        calendar8.set(Calendar.SECOND, 0);
        calendar8.set(Calendar.MILLISECOND, 0);
        long time8 = calendar8.getTimeInMillis();
        Calendar calendar23 = Calendar.getInstance();
        calendar23.set(Calendar.HOUR_OF_DAY, 23);
        calendar23.set(Calendar.MINUTE, 0);
        calendar23.set(Calendar.SECOND, 0);
        calendar23.set(Calendar.MILLISECOND, 0);
        long time23 = calendar23.getTimeInMillis();
        return (currentTimeStamp <= time8 || currentTimeStamp >= time23);
    }

    /** The date with its year and the time of day, e.g. "2024/05/18 07:30". */
    public static String formatTimeAtYear(long time) {
        return time2date(time, "yyyy/MM/dd HH:mm");
    }

    /** The date with its year, e.g. "2024/05/18". */
    public static String formatTimeAtDayForYear(long time) {
        return time2date(time, "yyyy/MM/dd");
    }
}
