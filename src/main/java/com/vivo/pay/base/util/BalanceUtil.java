/*
 * Converts decimal amount strings with BigDecimal, returning an empty string for null or empty
 * input.
 */
package com.vivo.pay.base.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class BalanceUtil {

    /**
     * 分为单位，转化为元为单位
     * @param fen
     * @return
     */
    public static String fenToYuan(String fen){
        if(!TextUtils.isEmpty(fen)){
            // Text that is not a number throws NumberFormatException, which reaches the caller.
            BigDecimal balanceFen = new BigDecimal(fen);
            // Uses scale 2 with half-up rounding: "1234" gives 12.34, "5" gives 0.05, and "1234.5"
            // gives 12.345, which rounds to 12.35.
            BigDecimal balanceYuan = balanceFen.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
            return balanceYuan.toPlainString();
        }
        return "";
    }

    /**
     * 转为不带指数的字符串
     * @param yuan
     * @return
     */
    public static String keep2FloatYuan(String yuan){
        if(!TextUtils.isEmpty(yuan)){
            BigDecimal balanceYuan = new BigDecimal(yuan);
            // Nothing is rounded or rescaled here; only exponent notation is expanded, so "1E+3"
            // gives "1000".
            return balanceYuan.toPlainString();
        }
        return "";
    }

}
