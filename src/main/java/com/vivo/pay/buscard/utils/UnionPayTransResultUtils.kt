/*
 * Parses a payment result string and reports the outcome to a listener of the AliPay result type.
 * The outer JSON's mResultMsg field holds a nested JSON string whose payResult field picks the
 * callback: "success", "cancel", or failure for anything else. Results reach only a listener set
 * earlier through setListener.
 */
package com.vivo.pay.buscard.utils

import android.text.TextUtils
import com.vivo.pay.base.common.util.Logger
import org.json.JSONObject

class UnionPayTransResultUtils {

    private var listener: AliPayTransResultUtils.AliPayTransResultListener? = null

    fun handlePayResult(payResult: String) {
        try {
            val resultMsg = JSONObject(payResult).optString("mResultMsg")
            val result = if (!TextUtils.isEmpty(resultMsg)) {
                JSONObject(resultMsg).optString("payResult")
            } else {
                null
            }

            Logger.d("UnionPayTransResultUtils", "getPayResult result: $result")
            if ("success" == result) {
                listener?.onResult3(true, result, "")
            } else if ("cancel" == result) {
                listener?.onCancel2()
            } else {
                listener?.onResult3(false, result, "")
            }
        } catch (e: Exception) {
            Logger.d("UnionPayTransResultUtils", "getPayResult exception: $e")
            listener?.onResult3(false, "", "")
        }
    }

    fun setListener(listener: AliPayTransResultUtils.AliPayTransResultListener?) {
        this.listener = listener
    }

    companion object
}
