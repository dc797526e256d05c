/*
 * Turns a string map of payment outcome entries into typed fields, parsing the JSON held under the
 * result key into a Result with Gson.
 */
package com.vivo.wallet.pay.netpay.alipay;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

public class AliPayResult {
    private String mResultStatus;
    private Result mResult;
    private String mMemo;
    private String mTradeOrderNo;

    /**
     * A null map leaves every field null; keys other than the four matched below are ignored.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                mResultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                // Malformed JSON makes Gson throw JsonSyntaxException out of the constructor; a
                // null value gives a null mResult.
                mResult = new Gson().fromJson(rawResult.get(key), Result.class);
            } else if (TextUtils.equals(key, "memo")) {
                mMemo = rawResult.get(key);
            } else if (TextUtils.equals(key, "tradeOrderNo")) {
                mTradeOrderNo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "mResultStatus={" + mResultStatus + "};mMemo={" + mMemo + "};mResult={" + mResult + "}";
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public String getMemo() {
        return mMemo;
    }

    public Result getResult() {
        return mResult;
    }

    public String getTradeOrderNo() {
        return mTradeOrderNo;
    }

    /**
     * The only setter, letting callers supply the order number after construction.
     */
    public void setTradeOrderNo(String mTradeOrderNo) {
        this.mTradeOrderNo = mTradeOrderNo;
    }

}
