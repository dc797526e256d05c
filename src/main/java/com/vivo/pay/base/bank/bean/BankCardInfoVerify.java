/*
 * Gson target for a card verification reply. Each public field maps to the JSON key of the same
 * name, and toString prints them under m-prefixed labels.
 */
package com.vivo.pay.base.bank.bean;

import com.google.gson.annotations.SerializedName;

public class BankCardInfoVerify {
    @SerializedName("cardToken")
    public String cardToken;
    @SerializedName("surplusTimes")
    public int surplusTimes;
    @SerializedName("merchant")
    public String merchant;
    @SerializedName("source")
    public String source;
    @SerializedName("faceFlowNo")
    public String faceFlowNo;
    @SerializedName("remainTimes")
    public int remainTimes;
    @SerializedName("identifyAction")
    public String identifyAction;
    @SerializedName("cardVefySeqNo")
    public String cardVefySeqNo;

    /**
     * Strings are printed in single quotes and the two int counts bare, so unset ints show as 0
     * and unset strings as null.
     */
    @Override
    public String toString() {
        return "BankCardInfoVerify{" +
                "mCardToken='" + cardToken + '\'' +
                ", mSurplusTimes=" + surplusTimes +
                ", mMerchant='" + merchant+ '\'' +
                ", mSource='" + source+ '\'' +
                ", mFaceFlowNo='" + faceFlowNo+ '\'' +
                ", mRemainTimes=" + remainTimes +
                ", mIdentifyAction='" + identifyAction+ '\'' +
                ", mCardVefySeqNo='" + cardVefySeqNo+ '\'' +
                '}';
    }
}
