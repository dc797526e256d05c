/*
 * Orders JSON objects by the text of their "tn" field; an object without "tn" yields null, which
 * compareValues places before any string.
 */
package com.vivo.health.compiler.ksp

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class DBHelperTnComparator : Comparator<JsonObject> {
    override fun compare(o1: JsonObject, o2: JsonObject): Int {
        val left = o1.get("tn")?.jsonPrimitive?.content
        val right = o2.get("tn")?.jsonPrimitive?.content
        return compareValues(left, right)
    }
}
