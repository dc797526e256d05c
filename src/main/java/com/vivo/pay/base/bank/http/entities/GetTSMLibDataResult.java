/*
 * Gson wrapper for the getTsmLibData response, whose only content is the object under the
 * notifyData key.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class GetTSMLibDataResult {

    @SerializedName("notifyData")
    public NotifyData notifyData;


    @Override
    public String toString() {
        return "GetTSMLibDataResult{" +
                "mNotifyData=" + notifyData +
                '}';
    }

}
