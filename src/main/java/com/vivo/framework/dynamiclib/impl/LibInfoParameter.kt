package com.vivo.framework.dynamiclib.impl

/**
 * What is asked of the library server: a library group in a version for an architecture, with
 * an optional extra key.
 */
data class LibInfoParameter(
    val groupId: String,
    val version: String,
    val arch: ARCH,
    val extra: String
)
