/*
 * Process-wide holder for the app version, the target-to-class registry, and the parser and filter
 * that the extension functions use. Its init block fills the registry by calling a static
 * loadInfo(Map) on the named class through reflection. Later register calls add to that registry
 * or overwrite entries.
 */
package com.vivo.health.dl

import android.content.Intent

object DLInit {

    private var appVersion = 0
    private val registry = mutableMapOf<String, WrapperValue>()
    private var parser = DLParser()
    private var filter = DLFilter()

    init {
        // Any failure, such as that class not existing, is only logged and leaves the registry
        // empty.
        try {
            val name = "com.vivo.health.dl.DL_\$TargetHelper"
            val clazz = Class.forName(name)
            val method = clazz.getDeclaredMethod("loadInfo", Map::class.java)
            method.invoke(null, registry)
        } catch (e: Throwable) {
            "no annotation is valid.".log()
        }


    }


    /**
     * Until this is called, DLFilter compares rules against version 0.
     */
    fun init(version: Int = 0) {
        this.appVersion = version
    }

    fun getAppVersion() = appVersion

    /**
     * Keys already present are replaced by the new map's values.
     */
    fun register(map: Map<String, WrapperValue> = mutableMapOf()) {
        if(map.isNotEmpty()) {
            registry.putAll(map)
        }
    }

    fun register(to: String, clazz: Class<*>, launcher: IDLLauncher = DLDefaultLauncher()) {
        registry[to] = WrapperValue(clazz, launcher)
    }

    fun findWrapper(paramTo: String): WrapperValue? {
        return registry[paramTo]
    }

    fun parse(intent: Intent): DLParam {
        return parser.parse(intent)
    }

    fun filter(param: DLParam): DLParam {
        return filter.filter(param)
    }

}
