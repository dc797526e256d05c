/*
 * Gson-mapped bank card record made of public String fields, each bound to one JSON key. Gson
 * fills the fields directly; no field is checked or converted.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

public class BankCardInfo {
    /**
     * Every field is a String, so a key missing from the JSON leaves that field null rather than a
     * default value.
     */
    @SerializedName("bankCode")         public String    bankCode;
    @SerializedName("bankIssuerId")     public String    bankIssuerId;
    @SerializedName("bankName")         public String    bankName;
    @SerializedName("cardNo")           public String    cardNo;
    @SerializedName("userName")         public String    userName;
    @SerializedName("cardType")         public String    cardType;
    @SerializedName("cardId")           public String    cardId;
    @SerializedName("virtualCardRefId") public String    virtualCardRefId;
    /**
     * The limits are kept as text, so they must be parsed before any arithmetic or comparison.
     */
    @SerializedName("onceLimit")        public String    onceLimit;
    @SerializedName("dayLimit")         public String    dayLimit;
    /**
     * The only field whose Java name differs from its JSON key: the JSON key is "logoURL".
     */
    @SerializedName("logoURL")          public String    logoUrl;
    @SerializedName("serviceTelephone") public String    serviceTelephone;
    /**
     * These flags are strings, not booleans, so checks must compare their text.
     */
    @SerializedName("isShortcut")       public String isShortcut;
    @SerializedName("isSupport")        public String isSupport;
    @SerializedName("cardColor")        public String cardColor;
    @SerializedName("bindType")         public String bindType;
    @SerializedName("cardArt")          public String cardArt;
    @SerializedName("frontColor")       public String  frontColor;
    @SerializedName("activityTitle")    public String  activityTitle;
    @SerializedName("activityUrl")      public String  activityUrl;
    @SerializedName("vivopayCardStatus")public String vivopayCardStatus;
    @SerializedName("aid")              public String aid;
    @SerializedName("cardPhoneNum")     public String cardPhoneNum;
    @SerializedName("cardAcctNo")     public String cardAcctNo;
    @SerializedName("virtualCardNum")     public String virtualCardNum;

    /**
     * Builds single-line debug text with each value in single quotes; a null field prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "BankCardInfo{" +
                "bankCode='" + bankCode + '\'' +
                ", bankIssuerId='" + bankIssuerId + '\'' +
                ", bankName='" + bankName + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", userName='" + userName + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardId='" + cardId + '\'' +
                ", virtualCardRefId='" + virtualCardRefId + '\'' +
                ", onceLimit='" + onceLimit + '\'' +
                ", dayLimit='" + dayLimit + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", serviceTelephone='" + serviceTelephone + '\'' +
                ", isShortcut='" + isShortcut + '\'' +
                ", isSupport='" + isSupport + '\'' +
                ", cardColor='" + cardColor + '\'' +
                ", bindType='" + bindType + '\'' +
                ", cardArt='" + cardArt + '\'' +
                ", frontColor='" + frontColor + '\'' +
                ", activityTitle='" + activityTitle + '\'' +
                ", activityUrl='" + activityUrl + '\'' +
                ", vivopayCardStatus='" + vivopayCardStatus + '\'' +
                ", aid='" + aid + '\'' +
                ", cardPhoneNum='" + cardPhoneNum + '\'' +
                ", cardAcctNo='" + cardAcctNo + '\'' +
                '}';
    }
}
