/*
 * A set of unrelated static helpers with no shared state. They build year and month picker lists,
 * open an account screen, size a ListView to its rows, take a card number's last digits, detect
 * trivial digit strings, and convert fen to yuan.
 */
package com.vivo.pay.base.bank.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vivo.ic.VLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 各种常用工具类方法
 */
public class CommonHelpers {
    public static ArrayList<String> getYearList() {
        ArrayList<String> yearList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Runs from the current year to 60 years ahead inclusive, giving 61 entries. In year Y the
        // list is Y through Y+60.
        int yearNum = year + 60;
        for (int i = year; i <= yearNum; i++) {
            yearList.add(String.valueOf(i));
        }
        return yearList;
    }

    public static ArrayList<String> getMonthList() {
        ArrayList<String> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                // Pads one-digit months, so the list is 01 through 12.
                monthList.add("0" + i);
            } else {
                monthList.add(String.valueOf(i));
            }
        }
        return monthList;
    }

    public static void goToAccountPhone(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.evmerel.account",
                    "com.evmerel.account.activity.AccountInfoActivity");
            context.startActivity(intent);
        } catch (Exception e) {
            VLog.e("CommonHelpers",
                    "goToAccountPhone Exception:" + e);
        }
    }

    public static void setListViewHeightByItems(ListView ListView, int height) {
        ListAdapter listAdapter = ListView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, ListView);
            if (listItem != null) {
                // measure(0, 0) passes an unspecified measure spec, so each row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = ListView.getLayoutParams();
        // The height is the sum of the rows, plus one divider between each pair, plus the extra
        // height. For 3 rows of 100px, a divider of 2 and an extra height of 20, this gives 300 +
        // 4 + 20 = 324.
        params.height = totalHeight
                + (ListView.getDividerHeight() * (listAdapter.getCount() - 1));
        params.height += height;
        ListView.setLayoutParams(params);
    }

    public static String getCardNoLast(String input) {
        if (TextUtils.isEmpty(input)) {
            VLog.e("CommonHelpers", "getCardNoLast() text is empty");
            return "";
        }
        int length = input.length();
        VLog.d("CommonHelpers", "origin text:" + input + ",length:" + length);
        // Keeps the last four characters, so 6222021234 gives 1234. Inputs of four or fewer
        // characters come back unchanged.
        if (length > 4) {
            return input.substring(length - 4, length);
        } else {
            return input;
        }
    }

    /**
     * 判断一个字符串是否是简单字符串，可以抵挡一般攻击，这里也留有余地，你需要更详尽的验证，可以自己去验证
     * 判断一个字符串是否是
     * 11111111
     * 12345678->ascii==48
     * 87654321->ascii==57
     *
     * @param s
     * @return true-不是简单字符串
     */
    public static boolean isNotSimple(String s) {
        // s must be non-null and non-empty, because cs[0] is read before any check.
        char[] cs = s.toCharArray();
        boolean c1 = false;

        if ('0' <= cs[0] && '9' >= cs[0]) {
            c1 = true;
        }
        boolean c2 = false;
        boolean c3 = false;
        boolean c4 = false;
        // c1 stays true only if every character is a digit. c2 becomes true at any step that is
        // not +1 (9 to 0 counts as +1), c3 at any step that is not -1 (0 to 9 counts as -1), and
        // c4 at any step between differing digits. So 11111111, 12345678, 7890123 and 87654321
        // return false, 13572468 returns true, and a single digit returns false.
        for (int i = 1; i < cs.length; i++) {
            if ('0' <= cs[i] && '9' >= cs[i]) {
                if (cs[i] != (char) (cs[i - 1] + 1)
                        && !('9' == cs[i - 1] && '0' == cs[i])) {
                    c2 = true;
                }
                if (cs[i] != (char) (cs[i - 1] - 1)
                        && !('9' == cs[i] && '0' == cs[i - 1])) {
                    c3 = true;
                }
                if (cs[i] != cs[i - 1]) {
                    c4 = true;
                }
            } else {
                c1 = false;
                break;
            }
        }
        return c1 && c2 && c3 && c4;
    }

    public static String fenToYuan(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "";
        } else {
            // Divides by 100 and rounds half up to whole yuan, so 150 gives 2 and 149 gives 1.
            // Text that BigDecimal cannot parse throws NumberFormatException.
            BigDecimal price = new BigDecimal(fen).
                    divide(new BigDecimal(100), 0, BigDecimal.ROUND_HALF_UP);
            return price.toPlainString();
        }
    }
}
