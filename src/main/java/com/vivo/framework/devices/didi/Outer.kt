package com.vivo.framework.devices.didi

/**
 * The JSON message the voice assistant sends to XiaoV_VIPCServer, kept whole: each top-level
 * field by its name.
 */
class Outer : HashMap<String, Any?>()
