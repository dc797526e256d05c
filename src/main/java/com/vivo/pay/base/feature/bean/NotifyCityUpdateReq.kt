/*
 * Sends a city code and city name as a JSON body with keys "c" and "n", under command id 0x1C and
 * tag "NotifyCityUpdateReq".
 */
package com.vivo.pay.base.feature.bean

import com.vivo.pay.base.blebiz.NfcJsonRequest
import com.vivo.pay.base.common.util.Logger
import org.json.JSONObject

class NotifyCityUpdateReq(cityCode: String, cityName: String) :
    NfcJsonRequest(buildJson(cityCode, cityName)) {
    override fun getTag(): String {
        return "NotifyCityUpdateReq"
    }

    override fun getCommandId(): Int {
        return 0x1C
    }

    companion object {
        /**
         * Lives in the companion because it runs while the superclass constructor argument is
         * evaluated, before any instance exists.
         */
        fun buildJson(code: String, name: String): String {
            return JSONObject().apply {
                try {
                    put("c", code)
                    put("n", name)
                } catch (e: Exception) {
                    // A failed put is only logged, so the returned string keeps whichever keys
                    // were already added, possibly none.
                    Logger.e("NotifyCityUpdateReq", "convert json error: $e")
                }
            }.toString()
        }
    }
}
