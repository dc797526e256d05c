package com.vivo.health.devices.watch.esim.es

import android.annotation.SuppressLint
import android.util.Base64

import java.security.MessageDigest

/**
 * extension functions for Crypt helpers
 */
@SuppressLint("SecDev_Crypto_03")
fun ByteArray.md5(): ByteArray {
    return MessageDigest.getInstance("MD5").digest(this)
}

fun ByteArray.sha256(): ByteArray {
    return MessageDigest.getInstance("SHA-256").digest(this)
}

fun ByteArray.encodeByBase64(): String {
    // NO_WRAP keeps the result on one line with no trailing newline.
    return Base64.encodeToString(this, Base64.NO_WRAP)
}

fun ByteArray.toHexString(): String {
    // Each byte becomes two lowercase hex digits, so a negative byte such as -1 gives "ff" and the
    // output is twice the array length.
    return joinToString("") { String.format("%02x", it) }
}
