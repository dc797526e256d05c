package com.vivo.framework.dynamiclib

/**
 * A dynamic library group in one version: the so files it is made of.
 */
class LibInfo(
    val groupId: String,
    val version: String,
    var soFiles: List<SoFileInfo>
) {
    /** Same list as [soFiles]. */
    var libs: List<SoFileInfo>
        get() = soFiles
        set(value) {
            soFiles = value
        }

    fun getSoFileInfoList(): List<SoFileInfo> = soFiles

    override fun toString(): String {
        return "LibInfo(groupId=$groupId, version=$version, soFiles=$soFiles)"
    }
}
