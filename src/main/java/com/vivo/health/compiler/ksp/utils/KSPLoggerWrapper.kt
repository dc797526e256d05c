package com.vivo.health.compiler.ksp.utils

import com.google.devtools.ksp.processing.KSPLogger

/**
 * Implements KSPLogger so it can be passed wherever KSP expects a logger.
 */
class KSPLoggerWrapper : KSPLogger {

    companion object {

    }
}
