/*
 * Gson wrapper for the personalized-card response; its notifyData key binds to NotifyData2, and
 * toString labels it mNotifyData2.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class PersonalizedResult {

    @SerializedName("notifyData")
    public NotifyData2 notifyData;

    @Override
    public String toString() {
        return "PersonalizedResult{" +
                "mNotifyData2=" + notifyData +
                '}';
    }
}
