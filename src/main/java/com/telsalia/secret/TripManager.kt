/*
 * Sends trip requests through a NetClient and hands the caller a (code, payload) pair. Each
 * request method first checks token and openId, and addMinuteRoundRobin also checks type. If a
 * check fails, the method logs and returns without ever calling the callback. Otherwise it fills a
 * Requeset params object, turns it into signed JSON with buildRequestBody and posts it. Every
 * reply goes through parseResponse, which RSA-decrypts a key, transforms it with CrgtSwap and
 * AES-decrypts the travel data with it.
 */
package com.telsalia.secret

import com.telsalia.secret.bean.Requeset
import com.telsalia.secret.utils.AES256Utils
import com.telsalia.secret.utils.CrgtLog
import com.telsalia.secret.utils.CrgtSwap
import com.telsalia.secret.utils.GsonUtil
import com.telsalia.secret.utils.MD5Util
import com.telsalia.secret.utils.RSAUtil
import com.telsalia.tripsdk.NetClient
import com.telsalia.tripsdk.trip.TripSdk
import org.json.JSONObject

object TripManager {

    /**
     * 增加轮询数
     * @param openId String
     * @param token String
     * @param type Int 取值 1..3
     * @param callback Function2<String, String, Unit> 回调函数 code, data
     * @param net NetClient
     */
    fun addMinuteRoundRobin(
        token: String,
        openId: String,
        type: Int,
        stationName: String?,
        appName: String?,
        net: NetClient,
        callback: (data: String, error: String) -> Unit,
    ) {
        // Values outside 1..3, such as 0 or 4, are only logged. The callback is not invoked, so
        // the caller gets no result at all.
        if(type !in 1..3) {
            CrgtLog.log("Crgt->TripManager:","type error")
            return
        }
        if (token.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:","token is null")
            return
        }
        if (openId.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:","openId is null")
            return
        }
        // ChildParams is passed where Requeset.Params is expected. The plaintext openId set here
        // is overwritten with RSA ciphertext inside buildRequestBody, so this object holds the
        // encrypted id afterwards.
        val req = Requeset.ChildParams().apply {
            this.type = type
            this.appName = appName
            this.stationName = stationName
            this.openId = openId // 需要ras加密注意
            this.timestamp = System.currentTimeMillis().toString()
        }
        // 加密openId
        val postContent: String = buildRequestBody(req, token)
        if (postContent.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:","")
            return
        }

        // The first value handed to callback is the status code ("200" or "-1"), whatever the
        // lambda's parameter names say. The second is the decrypted payload or an error code.
        net.requestByPost(postContent) {
            data ->
            val result = parseResponse(data)
            callback(result[0], result[1])
        }
    }
    /**
     * 加入当前行程队列
     * @param openId String
     * @param token String
     * @param callback Function2<String, String, Unit>  callback:(code, data)
     * @param net NetClient return
     * code:String 状态
     * code 200 = 成功 注意不是 200就是错误
     * 200
     * -1
     * data:String 成功时为返回的数据 json 内容, 失败时为错误码
     * 1001 = 信息错误
     * 1002 = 请求错误
     */
    fun addTripActiveQueue(
        token: String,
        openId: String,
        net: NetClient,
        callback: (data: String, error: String) -> Unit,
    ) {
        if (token.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:","token is null")
            return
        }
        if (openId.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:", "openId is null")
            return
        }
        // Only openId is set here; appId is filled in by buildRequestBody.
        val req = Requeset.Params().apply {
            this.openId = openId // 需要ras加密注意
        }
        // 加密openId
        val postContent: String = buildRequestBody(req, token)
        if (postContent.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:","")
            return
        }

        net.requestByPost(postContent) {
            data ->
            val result = parseResponse(data)
            callback(result[0], result[1])
        }
    }

    /**
     * 构建请求体
     * @param params Requeset.Params 请求参数
     * @param token String? token
     * @return String json字符串
     */
    fun buildRequestBody(params: Requeset.Params, token: String?): String {
        // Mutates the caller's params in place, so each params object should pass through here
        // once. A second call would RSA-encrypt the already encrypted openId.
        params.openId = RSAUtil.encrypt(params.openId, Constant.encryptKey)
        params.appId = TripSdk.Config.getAppId()
        val paramsContent = GsonUtil.getGson().toJson(params)
        // The same ts is used in the signed string and in req.timestamp, so both carry one value.
        // It is separate from any timestamp already stored inside params.
        val ts = System.currentTimeMillis().toString()
        // The fields are concatenated with no separators, for example appId "A", token "t", ts
        // "1000", params "{}", key "K" gives "At1000{}K", which is then MD5-hashed. A null token
        // is rendered as the text "null".
        val sign = "${TripSdk.Config.getAppId()}$token$ts$paramsContent${TripSdk.Config.getAppKey()}"
        val req = Requeset().apply {
            this.appId = TripSdk.Config.getAppId()
            this.sign = MD5Util.encrypt_string(sign)
            this.timestamp = ts
            this.token = token
            this.params = params
        }
        return GsonUtil.getGson().toJson(req).toString()
    }


    /**
     * 解析服务器返回数据
     * @param data String
     * @return Array<String>
     * index 0 =code return //200 = 成功 //-1 = 失败
     * index 1 =return msg
     */
    fun parseResponse(data: String): Array<String> {
        // Empty or whitespace-only input returns ["-1", "1001"] without any parsing.
        if(data.isBlank()) {
            return arrayOf("-1", "1001")
        }
        var map = ""
        try {
            // Input that is not a JSON object throws here and ends in the catch branch with ["-1",
            // "1002"].
            val jsonObject = JSONObject(data)
            val dataJson = jsonObject.optJSONObject("data")
            // If "data" is missing, or "secret" or "userTravelData" is absent or JSON null,
            // decryption is skipped. The method then returns ["200", ""], which is success with an
            // empty payload.
            if(null!=dataJson && !dataJson.isNull("secret") && !dataJson.isNull("userTravelData")) {
                // The AES key is derived in two steps: RSA-decrypt "secret" with
                // Constant.decryptKey, then pass the result through CrgtSwap.swap.
                val originalKey = RSAUtil.decrypt(dataJson.optString("secret"),Constant.decryptKey)
                val key: String = CrgtSwap.swap(originalKey)
                map = AES256Utils.decrypt(key,dataJson.optString("userTravelData"))
                // This check runs after AES decryption, so a blank key or an empty plaintext is
                // reported as ["-1", "1002"].
                if(key.isBlank() || map.isNullOrEmpty()) {
                    return arrayOf("-1", "1002")
                }
            }
        } catch (e: Exception) {
            return arrayOf("-1", "1002")
        }
        return arrayOf("200", map)
    }


    /**
     * 取得实时行程
     * @param openId String
     * @param token String
     * @param callback Function2<String, String, Unit> code, data
     * @param net NetClient
     */
    fun getRealTimeTrip(
        token: String,
        openId: String,
        net: NetClient,
        callback: (data: String, error: String) -> Unit,
    ) {
        if (token.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:","token is null")
            return
        }
        if (openId.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:","openId is null")
            return
        }
        // Builds the same request shape as addTripActiveQueue; only the call site differs.
        val req = Requeset.Params().apply {
            this.openId = openId // 需要ras加密注意
        }
        // 加密openId
        val postContent: String = buildRequestBody(req, token)
        if (postContent.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:","")
            return
        }

        net.requestByPost(postContent) { data ->
            val result = parseResponse(data)
            callback(result[0], result[1])
        }
    }

    /**
     * isAddQueue:true 加入当前行程队列
     */
    fun getTripData(
        token: String,
        openId: String,
        isAddQueue: Boolean? = false,
        net: NetClient,
        callback: (data: String, error: String) -> Unit,
    ) {
        if (token.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:","token is null")
            return
        }
        if (openId.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:","openId is null")
            return
        }
        val req = Requeset.AddChildParams().apply {
            this.openId = openId // 需要ras加密注意
            // The parameter is nullable, and null is stored as false, just like an explicit false.
            this.isAddQueue = isAddQueue == true
        }
        // 加密openId
        val postContent: String = buildRequestBody(req, token)
        if (postContent.isEmpty()) {
            CrgtLog.log("Crgt->TripManager:","")
            return
        }

        net.requestByPost(postContent) { data ->
            val result = parseResponse(data)
            callback(result[0], result[1])
        }
    }

    /**
     * Only forwards the flag to CrgtLog.setDebug; TripManager holds no state of its own.
     */
    fun setDebugMode(debugModel: Boolean) {
        CrgtLog.setDebug(debugModel)
    }
}
