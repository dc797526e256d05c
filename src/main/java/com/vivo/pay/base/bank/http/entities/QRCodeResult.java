package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are private and have no accessors. Gson fills them by reflection.
 */
public class QRCodeResult {
    @SerializedName("qrOrderNo")
    private String qrOrderNo;

    @SerializedName("qrToken")
    private String qrToken;

    @SerializedName("qrNo")
    private String qrNo;

    @SerializedName("qrValidTime")
    private String qrValidTime;

    public QRCodeResult() {
    }
}
