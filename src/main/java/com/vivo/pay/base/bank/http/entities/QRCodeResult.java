/*
 * Gson target for the getC2bQrCode response: order number, token, QR number and validity time, all
 * as strings. It has no setters, so values come only from deserialization, and the public no-arg
 * constructor lets Gson create instances. It defines no toString, so printing it shows only the
 * default object identity.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are private and read through getters. Gson fills them by reflection.
 */
public class QRCodeResult {
    @SerializedName("qrOrderNo")
    private String qrOrderNo;

    @SerializedName("qrToken")
    private String qrToken;

    @SerializedName("qrNo")
    private String qrNo;

    /**
     * Kept as the raw string from the JSON; nothing here parses it into a time.
     */
    @SerializedName("qrValidTime")
    private String qrValidTime;

    public QRCodeResult() {
    }

    public String getQrOrderNo() {
        return qrOrderNo;
    }

    public String getQrToken() {
        return qrToken;
    }

    public String getQrNo() {
        return qrNo;
    }

    public String getQrValidTime() {
        return qrValidTime;
    }
}
