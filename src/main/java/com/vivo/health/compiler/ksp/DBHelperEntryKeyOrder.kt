/*
 * Orders JSON map entries by their keys' encoded bytes compared as unsigned values, giving a
 * byte-wise key order for sorting.
 */
package com.vivo.health.compiler.ksp

import kotlinx.serialization.json.JsonElement

/**
 * Key 按字节序比较
 */
internal object DBHelperEntryKeyOrder : (Map.Entry<String, JsonElement>, Map.Entry<String, JsonElement>) -> Int {
    override fun invoke(first: Map.Entry<String, JsonElement>, second: Map.Entry<String, JsonElement>): Int {
        val arr1 = first.key.toByteArray()
        val arr2 = second.key.toByteArray()
        val min = kotlin.math.min(arr1.size, arr2.size)
        for (i in 0 until min) {
            // Masking with 0xff reads each byte as 0..255, so a byte like 0xC3 counts as 195
            // rather than -61.
            val ali = arr1[i].toInt() and 0xff
            val bli = arr2[i].toInt() and 0xff
            if (ali - bli != 0) return ali - bli
        }
        // All shared bytes are equal here, so a key that is a prefix of the other sorts first.
        return arr1.size - arr2.size
    }

}
