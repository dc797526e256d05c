/*
 * Static date helpers: one formats a Calendar as a "year-month-day 00:00:00" string, and the other
 * maps a Monday-first weekday number to a Chinese day label.
 */
package com.vivo.health.weeklysport;

import java.util.Calendar;

/**
 * 日期相关工具类
 */
public class DateUtils {

    public static String calendarToString(Calendar c) {
        StringBuilder sb = new StringBuilder();
        // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so month index 2
        // and day 5 come out as "-3-5".
        sb.append(c.get(Calendar.YEAR)).append("-").append(c.get(Calendar.MONTH) + 1)
                .append("-").append(c.get(Calendar.DATE)).append(" 00:00:00");
        return sb.toString();
    }

    public static String intToWeek(int intWeek) {
        // Only 1 through 7 map to a label, with 1 for Monday and 7 for Sunday; any other value
        // returns the empty string. Calendar.DAY_OF_WEEK numbers Sunday as 1, so its values cannot
        // be passed in unchanged.
        String weekStr = "";
        switch (intWeek) {
            case 1:
                weekStr = "周一";
                break;
            case 2:
                weekStr = "周二";
                break;
            case 3:
                weekStr = "周三";
                break;
            case 4:
                weekStr = "周四";
                break;
            case 5:
                weekStr = "周五";
                break;
            case 6:
                weekStr = "周六";
                break;
            case 7:
                weekStr = "周日";
                break;
            default:
                break;
        }
        return weekStr;
    }
}
