/*
 * Gson target holding the verifyResult string; the code defines no set of allowed values for it.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class SmsCodeCheckResult {

    @SerializedName("verifyResult")
    public String verifyResult;

    @Override
    public String toString() {
        return "SmsCodeCheckResult{" +
                "mVerifyResult='" + verifyResult + '\'' +
                '}';
    }
}
