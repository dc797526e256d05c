/*
 * Holds one person record with nullable text fields; its two ArrayList fields each start as a
 * fresh empty list.
 */
package com.vivo.memorykit.bean.service

data class PersonBean(
    val outerId: String? = null,
    val source: String? = null,
    val name: String? = null,
    val relation: String? = null,
    var personSlots: ArrayList<Any> = arrayListOf(),
    var cardInfo: ArrayList<Any> = arrayListOf(),
    val description: String? = null
)
