package com.vivo.health.compiler.ksp.utils

import com.google.devtools.ksp.processing.KSPLogger
import com.google.devtools.ksp.symbol.KSNode

/**
 * Implements KSPLogger so it can be passed wherever KSP expects a logger.
 * Each message goes, marked as this project's, to the logger of the running KSP (attached by the
 * processor provider); before one is attached, to the standard streams.
 */
class KSPLoggerWrapper : KSPLogger {

    override fun logging(message: String, symbol: KSNode?) {
        val logger = delegate
        if (logger != null) logger.logging(tag(message), symbol) else println(tag(message))
    }

    override fun info(message: String, symbol: KSNode?) {
        val logger = delegate
        if (logger != null) logger.info(tag(message), symbol) else println(tag(message))
    }

    override fun warn(message: String, symbol: KSNode?) {
        val logger = delegate
        if (logger != null) logger.warn(tag(message), symbol) else System.err.println(tag("w: $message"))
    }

    override fun error(message: String, symbol: KSNode?) {
        val logger = delegate
        if (logger != null) logger.error(tag(message), symbol) else System.err.println(tag("e: $message"))
    }

    override fun exception(e: Throwable) {
        val logger = delegate
        if (logger != null) logger.exception(e) else e.printStackTrace()
    }

    companion object {
        private const val TAG = "[health-ksp] "

        @Volatile
        private var delegate: KSPLogger? = null

        /** Sends the messages of every wrapper to [logger], the running KSP's. */
        @JvmStatic
        fun attach(logger: KSPLogger) {
            delegate = logger
        }

        private fun tag(message: String): String = TAG + message
    }
}
