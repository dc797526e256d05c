/*
 * Holds a TsmLibData and an array of virtual card strings. toString uses Arrays.toString, so a
 * null array prints as "null" and otherwise every element is listed.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class NotifyData {

    @SerializedName("tsmLibData")
    public TsmLibData tsmLibData;

    @SerializedName("virtualCards")
    public String[] virtualCards;

    @Override
    public String toString() {
        return "NotifyData{" +
                "mTsmLibData=" + tsmLibData +
                ", mVirtualCards=" + Arrays.toString(virtualCards) +
                '}';
    }
}
