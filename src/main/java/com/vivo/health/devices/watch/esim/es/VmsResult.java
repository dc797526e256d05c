/*
 * Response model: retCode plus data, which holds checkTime and a CheckResult of string fields.
 * RESULT_NO_RISK and RESULT_RISK are the string constants "0" and "1".
 */
package com.vivo.health.devices.watch.esim.es;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

@Keep
public class VmsResult {

    public static final String RESULT_NO_RISK = "0";
    public static final String RESULT_RISK = "1";

    public int retCode;
    public Data data;

    @Keep
    public static class Data {
        public long checkTime;
        public CheckResult checkResult;
    }


    @Keep
    public static class CheckResult {
        @SerializedName(value = "0100")
        @Nullable
        public String result0100;

        @SerializedName(value = "0103")
        @Nullable
        public String result0103;

        @SerializedName(value = "0104")
        @Nullable
        public String result0104;

        @SerializedName(value = "0106")
        public String result0106;

        @SerializedName(value = "0005")
        @Nullable
        public String result0005;

    }
}
