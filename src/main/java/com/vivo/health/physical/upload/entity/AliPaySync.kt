package com.vivo.health.physical.upload.entity

import com.vivo.framework.utils.NoProguard

/**
 * Data holder pairing an integer code with a message string.
 */
data class AliPaySync(val code: Int, val msg: String) : NoProguard
