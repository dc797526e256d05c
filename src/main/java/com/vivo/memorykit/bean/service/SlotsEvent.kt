/*
 * Holds one slot as four required non-null strings with no default values.
 */
package com.vivo.memorykit.bean.service

data class SlotsEvent (
    val slotKey:String,
    val slotName:String,
    val slotType:String,
    val slotValue:String
)
