/*
 * Formats the current time in several patterns and compares yyyyMMdd dates with today by turning
 * each into epoch milliseconds at local midnight. Both compare methods call getCurrentDate and
 * dateToStamp. They therefore share dateToStamp's parsing rules and its fallback to 0 when parsing
 * fails.
 */
package com.vivo.pay.base.util;

import com.vivo.pay.base.common.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 获取当前时间
     * @return
     */
    public static String getCurrentDateTime(){
        // A new SimpleDateFormat is built on every call in each method because the class is not
        // thread-safe; the default time zone and locale apply.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 获取当前日期
     * @return
     */
    public static String getCurrentDate(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 将字符串转为时间戳
     * @param user_time
     * @return
     */
    public static long dateToStamp(String user_time) {
        // Parses a yyyyMMdd string to midnight in the default time zone. A null or unparseable
        // string throws inside the try, is logged and gives 0, the epoch start.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        long ts = 0;
        Date d = null;
        try {
            d = simpleDateFormat.parse(user_time);
            ts = d.getTime();
        } catch (Exception e) {
            Logger.i("CardDetailBean", "CardDetailBean" + e.getMessage());
        }
        return ts;
    }

    /**
     * 获取当前时间，精确到秒
     * @return
     */
    public static String getTimeStamp() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 比较日期
     * @param beginTime
     * @param endTime
     * @return
     */
    public static boolean compareValiteTime(String beginTime, String endTime) {
        Logger.i("CardDetailBean", "CardDetailBean1::" + beginTime + ":::" + endTime);
        long begin = dateToStamp(getCurrentDate());
        long end = dateToStamp(endTime);
        Logger.i("CardDetailBean", "CardDetailBean2" + begin + ":end::" + end);
        // Returns true only when today is strictly after endTime, so the end date itself still
        // counts as not passed. An unparseable endTime makes end 0 and returns true.
        if (begin > end) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 比较日期
     * @param beginTime 开始时间
     * @param endTime 截止时间
     * @return
     */
    public static boolean comparePeriodTime(String beginTime, String endTime) {
        Logger.i("CardDetailBean", "CardDetailBean1::" + beginTime + ":::" + endTime);
        long begin = dateToStamp(getCurrentDate());
        long startTime = dateToStamp(beginTime);
        long end = dateToStamp(endTime);
        Logger.i("CardDetailBean", "CardDetailBean2" + begin + "::" + startTime + ":::" + end);
        // Returns true only when today is strictly before beginTime. An unparseable beginTime
        // becomes 0 and returns false.
        if (begin < startTime) {
            return true;
        } else {
            return false;
        }
    }

}
