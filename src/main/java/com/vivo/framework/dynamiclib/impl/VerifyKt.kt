/*
 * Hashes a whole file, read fully into memory, with SHA-256 and renders it as 64 lowercase hex
 * characters.
 */
@file:JvmName("VerifyKt")

package com.vivo.framework.dynamiclib.impl

import java.io.File
import java.security.MessageDigest

fun computeSha256(file: File): String {
    val bytes = MessageDigest.getInstance("SHA-256").digest(file.readBytes())
    return bytes.toHex()
}

fun ByteArray.toHex(): String {
    // Negative bytes format unsigned, e.g. -1 becomes ff.
    return this.joinToString("") { "%02x".format(it) }
}
