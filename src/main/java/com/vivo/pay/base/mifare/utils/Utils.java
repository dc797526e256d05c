/*
 * Stateless helpers for formatting a card name, reading the account phone number and comparing
 * lists by position.
 */
package com.vivo.pay.base.mifare.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.vivo.pay.base.core.R;
import com.vivo.wallet.common.accounts.VivoAccountUtils;

import java.util.List;
import java.util.Objects;

public class Utils {

    /**
     * hasCardString must contain one format slot. An empty name fills it with "", otherwise the
     * slot gets the name wrapped by the double_quotation_marks format.
     */
    public static String formatCardName(Context context, @StringRes
            int hasCardString, String cardName) {
        String formatString = "";
        if (TextUtils.isEmpty(cardName)) {
            formatString = String.format(context.getString(hasCardString), "");
        } else {
            formatString = String.format(context.getString(hasCardString), String.format(context.getString(R.string.double_quotation_marks), cardName));
        }
        return formatString;
    }

    /**
     * Returns "" for a null context or when the account lookup throws, and otherwise whatever the
     * lookup returned.
     */
    public static String getPhoneNum(Context context) {
        String phoneNum = "";
        if (context == null) {
            return phoneNum;
        } else {
            try {
                phoneNum = VivoAccountUtils.getPhonenum(context);
            } catch (Exception ignored) {

            }
            return phoneNum;
        }
    }

    // 判断两个list是否相同
    public static boolean listEquals(List<?> list1, List<?> list2) {
        // Two nulls or the same list count as equal. The comparison is order-sensitive and uses
        // Objects.equals per element, so [a, b] and [b, a] differ, and a null element matches only
        // null.
        if (list1 == list2) {
            return true;
        }

        if (list1 == null || list2 == null) {
            return false;
        }

        if (list1.size() != list2.size()) {
            return false;
        }

        int size = list1.size();
        for (int i = 0; i < size; i++) {
            if (!Objects.equals(list1.get(i), list2.get(i))) {
                return false;
            }
        }
        return true;
    }
}
