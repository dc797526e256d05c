/*
 * Gson target for a card-number check reply; flags such as isSupport and isShortcut are kept as
 * Strings rather than booleans.
 */
package com.vivo.pay.base.bank.bean;

import com.google.gson.annotations.SerializedName;

public class BankCardNumVerify {

    @SerializedName("isSupport")
    public String isSupport;
    @SerializedName("bankCode")
    public String bankCode;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("cardType")
    public String cardType;
    /**
     * The JSON key is logoURL while the field is logoUrl; toString prints the JSON spelling.
     */
    @SerializedName("logoURL")
    public String logoUrl;
    @SerializedName("cardNo")
    public String cardNo;
    @SerializedName("isShortcut")
    public String isShortcut;
    @SerializedName("cardColor")
    public String cardColor;

    /**
     * Prints every field in single quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "BankCardNumVerify{" +
                "isSupport='" + isSupport + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", bankName='" + bankName + '\'' +
                ", cardType='" + cardType + '\'' +
                ", logoURL='" + logoUrl + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", isShortcut='" + isShortcut + '\'' +
                ", cardColor='" + cardColor + '\'' +
                '}';
    }
}
