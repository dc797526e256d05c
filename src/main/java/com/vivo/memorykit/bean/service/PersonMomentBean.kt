/*
 * Holds one moment record: nullable text fields plus untyped lists that all default to new empty
 * lists.
 */
package com.vivo.memorykit.bean.service

/**
 * Only description among the text fields is a var, so it alone can be reassigned after
 * construction.
 */
data class PersonMomentBean(
    val outerId: String? = null,
    val source: String? = null,
    val momentType: String? = null,
    var description: String? = null,
    var timeList: ArrayList<Any> = arrayListOf(),
    var locationList: ArrayList<Any> = arrayListOf(),
    var momentSlots: ArrayList<Any> = arrayListOf(),
    var personOIds: List<Any> = arrayListOf(),
    var questions: List<Any> = arrayListOf(),
)
