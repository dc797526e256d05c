package com.vivo.health.devices.watch.esim.es

import android.util.Base64

/**
 * NO_WRAP means no line breaks in input or output.
 */
fun String.decodeByBase64(): ByteArray {
    return Base64.decode(this, Base64.NO_WRAP)
}

fun String.encodeByBase64(): String? {
    return Base64.encodeToString(this.toByteArray(), Base64.NO_WRAP)
}
