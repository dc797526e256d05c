/*
 * Turns an incoming intent's data URI into a DLParam. It reads the query values to, from,
 * platform, extra, maxVer, minVer, supportVer and excludeVer, plus every param_-prefixed key.
 * Malformed numbers fall back to open bounds or are skipped, so parsing never throws. Missing data
 * or a missing to gives an internal-error DLParam, which later stages only report.
 */
package com.vivo.health.dl

import android.content.Intent
import android.net.Uri

/**
 * Description:负责创建承载DeepLink跳转相关信息的参数载体[DLParam]
 * 把从当前Intent中解析得到的信息封装到[DLParam]中
 *
 * 注意：建议在此类中尽可能少的使用外部依赖的三方组件
 */
open class DLParser{

    open fun parse(intent: Intent): DLParam {
        val data = intent.data
        if (data != null) {
            // The whole URI string is percent-decoded and parsed again, so a link whose query was
            // encoded as one piece can still be read by getQueryParameter.
            val dataContent = Uri.decode(data.toString())
            val uri = Uri.parse(dataContent)
            val to = uri.getQueryParameter("to")
            val from = uri.getQueryParameter("from")
            var maxVer = Int.MAX_VALUE
            val maxVerStr = uri.getQueryParameter("maxVer")
            if(maxVerStr != null) {
                // A value such as maxVer=abc keeps the default Int.MAX_VALUE.
                maxVer = parseIntOrDefault(maxVerStr, Int.MAX_VALUE)
            }
            var minVer = Int.MIN_VALUE
            val minVerStr = uri.getQueryParameter("minVer")
            if(minVerStr != null) {
                minVer = parseIntOrDefault(minVerStr, Int.MIN_VALUE)
            }
            val supportList = mutableListOf<Int>()
            val supportVerStr = uri.getQueryParameter("supportVer")
            if(supportVerStr != null) {
                // Versions are dash-separated. supportVer=3-5-x gives [3, 5], and x is dropped
                // silently.
                val supportVerArr = supportVerStr.split("-")
                for (value in supportVerArr) {
                    try {
                        supportList.add(value.toInt())
                    } catch (e: NumberFormatException) { }
                }
            }
            val excludeList = mutableListOf<Int>()
            val excludeVerStr = uri.getQueryParameter("excludeVer")
            if(excludeVerStr != null) {
                val excludeVerArr = excludeVerStr.split("-")
                for (value in excludeVerArr) {
                    try {
                        excludeList.add(value.toInt())
                    } catch (e: NumberFormatException) { }
                }
            }
            val platform = uri.getQueryParameter("platform")
            val extra = uri.getQueryParameter("extra")

            val paramMap = mutableMapOf<String, String>()
            val paramNames = uri.queryParameterNames
            for(name in paramNames) {
                // param_id=7 becomes key id with value 7. Other unknown keys are ignored.
                if(!name.startsWith("param_")) continue
                val value = uri.getQueryParameter(name)
                if(value != null) {
                    paramMap[name.removePrefix("param_")] = value
                }
            }

            // A missing to becomes the error target, while the message still reads success.
            return DLParam(to = to?:"dl_internal_error", from = from, platform = platform, extra = extra,
                message = "success", maxVersion = maxVer, minVersion = minVer,
                supportVersionList = supportList, excludeVersionList = excludeList, paramMap = paramMap)
        }
        return DLParam("no message.")
    }

    /**
     * Returns defaultValue for any string that toInt rejects, including values that overflow Int.
     */
    private fun parseIntOrDefault(str: String, defaultValue: Int) :Int{
        var destValue = defaultValue
        try {
            destValue = str.toInt()
        } catch (e: NumberFormatException) { }
        return destValue
    }


}
