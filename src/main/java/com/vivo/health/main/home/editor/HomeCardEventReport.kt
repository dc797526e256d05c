/*
 * Sends one tracking event per card action, turning the card key into the numeric card-type string
 * that the event carries.
 */
package com.vivo.health.main.home.editor

import com.vivo.framework.track.TrackerUtil

object HomeCardEventReport {

    private const val EVENT_ID = "A89|303|1|10"

    /**
     * 上报卡片事件
     * @param type 事件类型
     * @param card 卡片key（calorie/exercise/distance/sleep/rate/skin/pressure/saO2）
     * @param position 卡片位置
     */
    fun reportCardEvent(type : Int, card : String, position : Int) {
        TrackerUtil.onTraceEvent(EVENT_ID, mutableMapOf(
            "type" to type.toString(),
            "card_type" to getCardType(card),
            "card_pos" to position.toString()
        ))
    }


    private fun getCardType(cardKey: String): String {
       // Unknown keys map to an empty string, and the event is still sent; for example,
       // reportCardEvent(1, "sleep", 2) sends card_type "6" and card_pos "2".
       return when(cardKey){
            "pressure" -> "8"
            "rate" -> "7"
            "saO2" -> "9"
            "skin" -> "5"
            "sleep" -> "6"
            "distance" -> "2"
            "calorie" -> "3"
            "exercise" -> "4"
            else -> ""
        }
    }
}
