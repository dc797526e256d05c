/*
 * Gson target holding a single expirationDate string, which stays unparsed.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class SendSmsCodeResult {


    @SerializedName("expirationDate")
    public  String expirationDate;


    @Override
    public String toString() {
        return "SendSmsCodeResult{" +
                "mExpirationDate='" + expirationDate + '\'' +
                '}';
    }
}
