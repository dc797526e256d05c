package com.telsalia.secret.utils

/**
 * Called by Constant on the SDK's hidden key strings. This project decodes none of the code's
 * hidden strings, so the text is handed back as it is given.
 */
object XorUtils {
    fun xNoKey(source: String): String = source

    fun xWithKey(source: String, key: String): String = source
}
