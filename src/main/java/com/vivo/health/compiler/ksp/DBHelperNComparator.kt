/*
 * Orders JSON objects by the text of their "n" field; an object without "n" yields null, which
 * compareValues places before any string.
 */
package com.vivo.health.compiler.ksp

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class DBHelperNComparator : Comparator<JsonObject> {
    override fun compare(o1: JsonObject, o2: JsonObject): Int {
        val left = o1.get("n")?.jsonPrimitive?.content
        val right = o2.get("n")?.jsonPrimitive?.content
        return compareValues(left, right)
    }
}
