package com.vivo.health.physical.skill.entity

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * Turns the medicines of a plan, stored as a JSON array in the health widget's provider, into
 * [Medicine]s.
 */
class MedicineConverter {
    private val gson = Gson()
    private val listType = object : TypeToken<List<Medicine>>() {}.type

    /** The medicines of databaseValue; none for no value or a value that is not such a list. */
    fun convertToEntityProperty(databaseValue: String?): List<Medicine> {
        if (databaseValue.isNullOrEmpty()) {
            return emptyList()
        }
        return try {
            gson.fromJson<List<Medicine>>(databaseValue, listType) ?: emptyList()
        } catch (e: JsonParseException) {
            emptyList()
        }
    }
}
