package com.vivo.framework.dynamiclib.impl

/**
 * Processor architecture of a so file, with the ABI name the server and Android use.
 */
enum class ARCH(val abi: String) {
    ARM64_V8A("arm64-v8a"),
    ARMEABI_V7A("armeabi-v7a")
}
