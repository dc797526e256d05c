/*
 * Static string and list helpers: one tunes an AbsListView through optional setters found by
 * reflection, one masks a span of a string with asterisks, one builds a masked name from that, and
 * one strips disallowed characters from a name. The methods hold no state, and the ones that can
 * fail catch and log exceptions instead of throwing.
 */
package com.vivo.wallet.common.utils;

import android.text.TextUtils;
import android.widget.AbsListView;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    private static final int NAME_LENGTH_TWO = 2;

    /**
     * Each of the four setters is looked up and invoked in its own try block, so a list class that
     * lacks one of them still gets the others, and a missing method is only logged.
     */
    public static void setAbsListScrollNoAnimation(AbsListView list) {
        try {
            Method method = list.getClass().getMethod("setSpringEffect", boolean.class);
            if (method != null) {
                method.invoke(list, true);
            }
        } catch (Exception e) {
            WLog.e(TAG, "Exception:" + e);
        }

        try {
            Method method = list.getClass().getMethod("setHoldingModeEnabled",
                    boolean.class);
            method.invoke(list, false);
        } catch (Exception e) {
            WLog.e(TAG, "Exception:" + e);
        }

        try {
            Method method = list.getClass().getMethod(
                    "setDragScrollbarEnable", boolean.class);
            if (method != null) {
                method.invoke(list, true);
            }
        } catch (Exception e) {
            WLog.e(TAG, "Exception:" + e);
        }

        try {
            Method method = list.getClass().getMethod("setEdgeEffect",
                    boolean.class);
            if (method != null) {
                method.invoke(list, false);
            }
        } catch (Exception e) {
            WLog.e(TAG, "Exception:" + e);
        }
    }

    /**
     * Replaces characters from start (inclusive) to end (exclusive) with one asterisk each, e.g.
     * ("abcde", 1, 4) gives "a***e". When end equals start nothing changes. When end is below
     * start, or either index is out of range, StringBuilder.replace throws, and the catch returns
     * str unchanged. Null or empty str is returned as given.
     */
    public static String replaceCharWithStart(String str, int start, int end){
        String result = str;
        try {
            if (!TextUtils.isEmpty(str)) {
                StringBuilder sb = new StringBuilder(str);
                StringBuilder replaceChar = new StringBuilder();
                if (end > start) {
                    for (int i = start; i < end; i++) {
                        replaceChar.append("*");
                    }
                }
                result = sb.replace(start, end, replaceChar.toString()).toString();
            }
        } catch (Exception e) {
            WLog.d(TAG,"replaceCharWithStart error", e);
            return result;
        }
        return result;
    }

    /**
     * Names longer than two keep their first and last characters, e.g. "abcd" becomes "a**d". A
     * two-character name masks only its first character, so "ab" becomes "*b". A one-character
     * name is returned as is, and null or empty gives "".
     */
    public static String getPrivacyName(String name){
        if(TextUtils.isEmpty(name)){
            return "";
        }else if(name.length() > NAME_LENGTH_TWO){
            return CommonUtils.replaceCharWithStart(name, 1, name.length() - 1);
        }else if(name.length() == NAME_LENGTH_TWO){
            return CommonUtils.replaceCharWithStart(name, name.length() - NAME_LENGTH_TWO, name.length() - 1);
        }
        return name;
    }

    /**
     * 过滤姓名中汉字、字母及 *.· 以外的字符
     */
    public static String nameFilter(String name) {
        try {
            String regEx = "[^a-zA-Z\u4E00-\u9FA5\\*\\.\\·]";
            Pattern chineseP = Pattern.compile(regEx);
            // A null name makes matcher() throw, so the catch returns null.
            Matcher matcher = chineseP.matcher(name);
            WLog.d(TAG, "Matcher:" + matcher.toString());
            String data = matcher.replaceAll("").trim();
            return data;
        } catch (Exception e) {
            WLog.e(TAG, "chineseFilter exception:" + e);
            return name;
        }
    }

}
