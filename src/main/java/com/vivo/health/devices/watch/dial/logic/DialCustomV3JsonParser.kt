package com.vivo.health.devices.watch.dial.logic

import com.google.gson.Gson
import com.vivo.health.devices.watch.dial.logic.model.DialCustomV3NewJsonModel

/**
 * Reads the config that a custom dial's resources export.
 */
object DialCustomV3JsonParser {

    private val gson = Gson()

    /** Null for empty text; malformed JSON throws. */
    @JvmStatic
    fun parseExportJson(json: String?): DialCustomV3NewJsonModel? {
        if (json.isNullOrBlank()) {
            return null
        }
        return gson.fromJson(json, DialCustomV3NewJsonModel::class.java)
    }
}
