package com.vivo.framework.dynamiclib

import com.vivo.framework.dynamiclib.impl.ARCH

/**
 * One so file of a dynamic library: where to download it, its name, version, size, SHA-256 hash
 * and architecture, where it lies once downloaded, and its place in the load order (0 or less:
 * only made findable, not loaded).
 */
class SoFileInfo(
    val url: String,
    val soName: String,
    val soVerCode: String,
    val size: Long,
    val hash: String,
    val soArch: ARCH,
    var soPath: String,
    val loadOrder: Int
) {
    /** Library name, as System.loadLibrary takes it. */
    val libName: String
        get() = soName

    val version: String
        get() = soVerCode

    /** Name of the file on disk. */
    val fileName: String
        get() = "lib$soName.so"

    /** Local path; empty until downloaded. */
    var path: String
        get() = soPath
        set(value) {
            soPath = value
        }

    val fileSize: Long
        @JvmName("fileSizeValue")
        get() = size

    fun getFileSize(): Long = size

    fun url(): String = url

    fun libName(): String = soName

    fun localPath(): String = soPath

    fun updateLocalPath(localPath: String) {
        soPath = localPath
    }

    /** True when the file can be downloaded and checked. */
    fun isComplete(): Boolean = url.isNotEmpty() && soName.isNotEmpty() && hash.isNotEmpty()

    override fun toString(): String {
        return "SoFileInfo(url=$url, soName=$soName, soVerCode=$soVerCode, size=$size, " +
                "soArch=$soArch, soPath=$soPath, loadOrder=$loadOrder)"
    }
}
