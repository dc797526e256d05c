package com.telsalia.secret.utils

import com.google.gson.Gson

/**
 * One shared Gson for the trip SDK's request bodies.
 */
object GsonUtil {
    private val gson = Gson()

    fun getGson(): Gson = gson
}
