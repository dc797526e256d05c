/*
 * Exposes a VIPC server under a fixed name. It takes JSON payloads, parses them into Outer with
 * Gson and only logs the result, answering with the data "200".
 */
package com.vivo.framework.devices.didi

import com.alibaba.android.arouter.utils.TextUtils
import com.google.gson.Gson
import com.vivo.health.utils.log.LogUtils
import com.vivo.vipc.databus.request.Param
import com.vivo.vipc.databus.request.Response
import com.vivo.vipc.databus.request.Server

class XiaoV_VIPCServer : Server() {
    companion object {
        private const val TAG = "XiaoV_VIPCServer"
    }

    override fun getServerName(): String {
        return "biz_rec-watchservice"
    }

    override fun getStorageKey(): String {
        return "mmkv"
    }

    fun onError(p0: Int, p1: String?) {
        LogUtils.w(TAG, "onError() called with: p0 = $p0, p1 = $p1")
    }

    override fun handleRequest(param: Param): Response {
        LogUtils.d(TAG, "process() called with: param = $param")
        // Null data becomes an empty string and is skipped, so only non-empty payloads reach Gson.
        val data = String(param.data() ?: ByteArray(0))
        if (!TextUtils.isEmpty(data)) {
            processJsonStr(data)
        }
        // This is returned whether or not anything was parsed. Malformed JSON makes Gson throw
        // before this line is reached.
        return Response.obtainData("200")
    }

    fun processJsonStr(jsonStr: String) {
        val gson = Gson()
        val outer = gson.fromJson(jsonStr, Outer::class.java)
        LogUtils.d(TAG, "processJsonStr() called with: outer = $outer")
    }
}
