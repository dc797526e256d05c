/*
 * Gson target for one supported bank: issuer id, name, logo URL, and credit and debit enable flags
 * kept as Strings.
 */
package com.vivo.pay.base.bank.bean;

import com.google.gson.annotations.SerializedName;

public class SupportBank {

    @SerializedName("issuerId")
    public String issuerId;
    @SerializedName("bankName")
    public String bankName;

    @SerializedName("logoURL")
    public String logoUrl;

    @SerializedName("isCreditEnable")
    public String isCreditEnable;
    @SerializedName("isDebitEnable")
    public String isDebitEnable;

    /**
     * Prints the logo first, under m-prefixed labels, in an order that differs from the field
     * order.
     */
    @Override
    public String toString() {
        return "SupportBank{" +
                "mLogoUrl='" + logoUrl + '\'' +
                ", mIssuerId='" + issuerId + '\'' +
                ", mBankName='" + bankName + '\'' +
                ", mIsDebitEnable='" + isDebitEnable + '\'' +
                ", mIsCreditEnable='" + isCreditEnable + '\'' +
                '}';
    }
}
