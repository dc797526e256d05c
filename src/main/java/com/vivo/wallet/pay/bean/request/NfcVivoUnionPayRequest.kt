/*
 * Gson request body carrying outTradeOrderNo, currencyType and extInfo. Each is nullable, defaults
 * to null and keeps its property name as its JSON key.
 */
package com.vivo.wallet.pay.bean.request

import com.google.gson.annotations.SerializedName

data class NfcVivoUnionPayRequest(
    @SerializedName("outTradeOrderNo")
    val outTradeOrderNo: String? = null,
    @SerializedName("currencyType")
    val currencyType: String? = null,
    @SerializedName("extInfo")
    val extInfo: String? = null
)
