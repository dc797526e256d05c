package com.vivo.memorykit.bean.service

/**
 * One entry of a request to the memory center. operationType is 1 add, 2 update, 3 delete, 4 delete
 * everything of the source; source is the caller's key. An entry carries a moment, a note, the persons
 * of the request, or (for a delete) the type and outerId of what goes.
 */
data class EntityMemory(
    val operationType: Int,
    val source: String,
    var dataType: String? = null,
    var outerId: String? = null,
    var eventMoment: PersonMomentBean? = null,
    var eventNote: NoteBean? = null,
    var eventPersonList: PersonProfileBean? = null
)
