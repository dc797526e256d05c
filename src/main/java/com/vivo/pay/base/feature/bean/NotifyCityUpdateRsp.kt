/*
 * Parses a JSON reply and stores its integer "err" field in errCode, which stays 0 until
 * handleJson runs.
 */
package com.vivo.pay.base.feature.bean

import com.vivo.pay.base.blebiz.NfcJsonResponse
import com.vivo.pay.base.common.util.Logger
import org.json.JSONObject

class NotifyCityUpdateRsp : NfcJsonResponse() {
    private val name = "NotifyCityUpdateRsp"
    var errCode = 0
    override fun getTag(): String {
        return name
    }

    override fun handleJson(json: String?) {
        // Malformed JSON or a missing or non-integer "err" throws from here, and this method does
        // not catch it.
        val jsonObject = JSONObject(json)
        errCode = jsonObject.getInt("err")
        Logger.e(name, "result = $errCode")
    }

    override fun getCommandId(): Int {
        return 0x9C
    }
}
