/*
 * Gson target for a code and msg reply whose data is a list of SupportBank, all private and
 * without accessors.
 */
package com.vivo.pay.base.bank.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupportBankList {

    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<SupportBank> data;
}
