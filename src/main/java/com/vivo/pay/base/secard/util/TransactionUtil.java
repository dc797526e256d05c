/*
 * Turns compact transaction fields into display strings: short date digits get missing year digits
 * from the current date before parsing and reformatting, and hex amounts become decimal.
 */
package com.vivo.pay.base.secard.util;

import java.util.Date;

public class TransactionUtil {

    public static String formatDatetimeForTransaction(String date, String pattern) {
        if (ValueUtil.isEmpty(date) || ValueUtil.isEmpty(pattern)) {
            return null;
        }
        String prefixDate = DateTimeUtil.currentDateString("yyyy");
        // 10 characters (MMddHHmmss) get the four-digit current year; shorter ones up to 12
        // (yyMMddHHmmss) get its two century digits.
        if (date.length() == 10) {
            date = prefixDate + date;
        } else if (date.length() <= 12) {
            prefixDate = prefixDate.substring(0, 2);
            date = prefixDate + date;
        }
        Date date1 = DateTimeUtil.parseDateString(date, "yyyyMMddHHmmss");
        return DateTimeUtil.format(date1, pattern);
    }

    public static String formatDateForTransaction(String date, String pattern) {
        if (ValueUtil.isEmpty(date) || ValueUtil.isEmpty(pattern)) {
            return null;
        }
        String prefixDate = DateTimeUtil.currentDateString("yyyy");
        // A 6-character yyMMdd becomes yyyyMMdd by prefixing the century digits.
        if (date.length() <= 12) {
            prefixDate = prefixDate.substring(0, 2);
            date = prefixDate + date;
        }
        Date date1 = DateTimeUtil.parseDateString(date, "yyyyMMdd");
        return DateTimeUtil.format(date1, pattern);
    }

    public static String getAmountFen(String tradeAmount) {
        try {
            // Leading zeros are stripped and the rest read as hex, e.g. "000100" gives "256";
            // null, all-zero or non-hex input yields "0".
            return Long.toString(Long.parseLong(tradeAmount.replaceAll("^0*", ""), 16));
        } catch (Exception e) {
            LogUtil.loge("CommonUtils", " covert amount failure,because of  " + tradeAmount + " is invalid ");
        }
        return "0";
    }
}
