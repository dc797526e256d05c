/*
 * Holds one card record that Gson maps from JSON by the serialized names, plus three transient
 * properties that are set in code afterwards.
 */
package com.vivo.pay.base.buscard.http.entities

import com.google.gson.annotations.SerializedName
import com.vivo.pay.base.mifare.http.entities.MifareOrderInfo

/**
 * Every wire field is nullable except moduleType, and only aid is a var, so it is the one field
 * that can be replaced after parsing.
 */
data class SilentCardData(
        //SE项目名称
        @SerializedName("moduleName")
        val moduleName: String?,
        //SE项目类型
        @SerializedName("moduleType")
        val moduleType: Int,
        //卡cardCode
        @SerializedName("cardCode")
        val cardCode: String?,
        //SE app code
        @SerializedName("appCode")
        val appCode: String?,
        //SE AID
        @SerializedName("aid")
        var aid: String?,
        //卡名称
        @SerializedName("cardName")
        val cardName: String?,
        //卡号
        @SerializedName("cardNo")
        val cardNo: String?,
        //卡的转移类型
        @SerializedName("moveType")
        val moveType: String?,
        //卡图标
        @SerializedName("cardPicUrl")
        val cardPicUrl: String?,
        //设备端卡图标
        @SerializedName("deviceCardPicUrl")
        val deviceCardPicUrl: String?,
        //数据UUID
        @SerializedName("uuid")
        val uuid: String?,
        //卡数据uuid
        @SerializedName("sectorDataUuid")
        val sectorDataUuid: String?,
        //CUPS应用码
        @SerializedName("cupsCode")
        val cupsCode: String?,
) {
        @Transient
        var silentShiftState: String? = null

        @Transient
        var orderNo: String? = null

        /**
         * These three properties are declared in the body, so equals, hashCode, toString and copy
         * ignore them.
         */
        @Transient
        var mifareOrderInfo: MifareOrderInfo? = null
}
