/*
 * Serializable description of a card product, linked to an issuer by mIssuerId. TYPE_DEBIT and
 * TYPE_CREDIT are the two type strings defined here, but mType is not checked against them.
 */
package com.vivo.pay.base.bank.bean;

import java.io.Serializable;

public class CardProduct implements Serializable {

    private static final String TAG = "CardProduct";

    public static final String TYPE_DEBIT = "DEBIT";

    public static final String TYPE_CREDIT = "CREDIT";

    public String mCardProductId;

    public String mVersion;

    public String mIssuerId;

    public String mCardArt;

    public String mDisplayName;

    public String mType;

    public String mFrontColor;

    /**
     * Prints every field in single quotes.
     */
    @Override
    public String toString() {
        return "CardProduct{" +
                "mCardProductId='" + mCardProductId + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mIssuerId='" + mIssuerId + '\'' +
                ", mCardArt='" + mCardArt + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mType='" + mType + '\'' +
                ", mFrontColor='" + mFrontColor + '\'' +
                '}';
    }
}
