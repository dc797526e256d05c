/*
 * Holds a note record: three optional text fields plus replaceable lists of untyped items that
 * default to empty.
 */
package com.vivo.memorykit.bean.service

data class NoteBean(
    val source: String? = null,
    val outerId: String? = null,
    val description: String? = null,
    var noteSlots: ArrayList<Any> = arrayListOf(),
    var personOIds: List<Any> = arrayListOf(),
    var questions: List<Any> = arrayListOf()
)
