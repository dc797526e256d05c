package com.vivo.framework.intentionai

/**
 * 页面链接参数拼接工具类
 */
object IntentDLHelper {

    /**
     * Each entry is appended as given, as "&param_<key>=<value>". For example, ("p?a=1", {x=2})
     * gives "p?a=1&param_x=2".
     */
    fun buildPageUrl(targetPage: String, params: Map<String, String>): String {
        val stringBuilder = StringBuilder(targetPage)
        for (item in params) {
            stringBuilder.apply {
                append("&")
                append("param_")
                append(item.key)
                append("=")
                append(item.value)
            }
        }
        return stringBuilder.toString()
    }
}
