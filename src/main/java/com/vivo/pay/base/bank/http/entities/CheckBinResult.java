/*
 * Gson target for the checkBin response: issuer id, card type, bank name, bank logo and tcUrl, all
 * kept as raw strings. toString wraps each value in quotes, so a missing field prints as 'null'.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class CheckBinResult {
    @SerializedName("issuerId")
    public String issuerId;
    @SerializedName("cardType")
    public String cardType;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("bankLogo")
    public String bankLogo;

    @SerializedName("tcUrl")
    public String tcUrl;


    @Override
    public String toString() {
        return "CheckBinResult{" +
                "mIssuerId='" + issuerId + '\'' +
                ", mCardType='" + cardType + '\'' +
                ", mBankName='" + bankName + '\'' +
                ", mBankLogo='" + bankLogo + '\'' +
                ", mTcUrl='" + tcUrl + '\'' +
                '}';
    }


}
