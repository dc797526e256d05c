package com.vivo.framework.dynamiclib

/**
 * Settings of the app for the dynamic libraries: the server that describes them.
 */
interface ILibConfig {
    /** Address of the library description service. */
    fun getLibInfoUrl(): String
}
