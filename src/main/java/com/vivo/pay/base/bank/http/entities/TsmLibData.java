/*
 * Gson target for notifyData.tsmLibData in the getTsmLibData response, holding ssid, sign and
 * event strings. toString prints all three, including sign.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class TsmLibData {


    @SerializedName("ssid")
    public String ssid;

    @SerializedName("sign")
    public String sign;

    @SerializedName("event")
    public String event;

    @Override
    public String toString() {
        return "TsmLibData{" +
                "mSsid='" + ssid + '\'' +
                ", mSign='" + sign + '\'' +
                ", mEvent='" + event + '\'' +
                '}';
    }

}
