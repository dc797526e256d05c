package com.vivo.memorykit.bean

/**
 * Moments, persons and notes sent together in one request.
 */
data class Memory(
    var momentList: List<Moment>? = null,
    var personList: List<Person>? = null,
    var noteList: List<Note>? = null
)
