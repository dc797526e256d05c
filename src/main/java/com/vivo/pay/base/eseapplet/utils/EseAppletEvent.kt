/*
 * Immutable holder of a business type, result code, optional message and optional follow-up
 * Intent.
 */
package com.vivo.pay.base.eseapplet.utils

import android.content.Intent

data class EseAppletEvent(
    val bizType: String, val code: Int, val msg: String?, val nextIntent: Intent?
)
