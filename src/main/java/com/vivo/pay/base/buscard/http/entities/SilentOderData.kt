/*
 * Carries order fields that Gson maps by the serialized names; each is a nullable var that
 * defaults to null, so any field absent from the JSON stays null.
 */
package com.vivo.pay.base.buscard.http.entities

import com.google.gson.annotations.SerializedName

data class SilentOderData(
        @SerializedName("orderNo")
        var orderNo: String? = null,
        @SerializedName("bizType")
        var bizType: String? = null,
        @SerializedName("cardCode")
        var cardCode: String? = null,
        @SerializedName("moveType")
        var moveType: String? = null,
        @SerializedName("aid")
        var aid: String? = null,
        @SerializedName("cplc")
        var cplc: String? = null
)
