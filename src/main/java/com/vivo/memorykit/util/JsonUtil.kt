/*
 * Serializes values to JSON through one Gson instance shared by all calls.
 */
package com.vivo.memorykit.util

import com.google.gson.Gson

object JsonUtil {

    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)
}
