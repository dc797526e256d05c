/*
 * Gson target for a bind-card reply, with three private String fields and no accessors, so
 * toString is the only way to read them.
 */
package com.vivo.pay.base.bank.bean;

import com.google.gson.annotations.SerializedName;

public class BindCardDetail {

    @SerializedName("bindCardToken")
    private String bindCardToken;
    @SerializedName("cardId")
    private String cardId;
    @SerializedName("isSendInsurance")
    private String isSendInsurance;

    @Override
    public String toString() {
        return "BindCardDetail{" +
                "mBindCardToken='" + bindCardToken + '\'' +
                ", mCardId='" + cardId + '\'' +
                ", mIsSendInsurance='" + isSendInsurance + '\'' +
                '}';
    }
}
