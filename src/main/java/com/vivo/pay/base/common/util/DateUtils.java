/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings and epoch-millisecond strings in the device's
 * default time zone, creating a new formatter on each call so none is shared between threads.
 */
package com.vivo.pay.base.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取时间信息
 *
 */
public class DateUtils {

    /**
     * M#将时间转化为时间戳
     *
     * @param time time
     * @return 尝试获取返回值
     */
    public static String dateToStamp(String time) {
        String res;
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(time);
            long ts = date.getTime();
            res = String.valueOf(ts);
        } catch (Exception e) {
            Logger.e("DateUtils", "Exception:" +e.getMessage());
            // Unparsable or null input gives an empty string instead of an exception.
            res = "";
        }
        return res;
    }

    /**
     * M#将时间戳转为时间
     *
     * @param timeStamp 时间戳
     * @return 尝试获取返回值
     */
    public static String stampToDate(String timeStamp) {
        String res;
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A non-numeric timestamp throws NumberFormatException to the caller.
        long lt = Long.parseLong(timeStamp);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

}
