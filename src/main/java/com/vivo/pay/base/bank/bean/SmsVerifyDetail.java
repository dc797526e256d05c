/*
 * Gson target holding one private bindCardToken String with no getter; toString is the only way to
 * read it.
 */
package com.vivo.pay.base.bank.bean;

import com.google.gson.annotations.SerializedName;

public class SmsVerifyDetail {

    @SerializedName("bindCardToken")
    private String bindCardToken;

    @Override
    public String toString() {
        return "SmsVerifyDetail{" +
                "mBindCardToken='" + bindCardToken + '\'' +
                '}';
    }
}
