package com.vivo.framework.intentionai

/**
 * One donation to the assistant, as it is sent: the data type and how it is donated, the
 * behaviour (mode, time, reliability) and the entity with its content. A batch carries its
 * entities in [datas].
 */
class DataBase {
    /** Data type id. */
    var id: String = ""
    /** 1 the behaviour only, 2 behaviour with entity, 3 a batch of entities. */
    var type: Int = 2
    /** 1 one record, 2 a batch. */
    var donateMode: Int = 1
    var categoryId: String = ""
    var sourceId: String = ""
    var title: String = ""
    var keywords: Array<String> = emptyArray()
    var schema: String = ""
    var priority: Int = 3
    var version: Int = 1
    var showMode: Int = 0
    var action: Action? = null
    var entity: Entity? = null
    /** Content of a single record. */
    var data: Map<String, Any>? = null
    /** Entities of a batch. */
    var datas: List<Entity>? = null

    /** What the user did: 1 done, 2 planned; with its time and how sure the data is (1 to 3). */
    class Action(var mode: Int, var startTime: Long, var endTime: Long?, var reliability: Int)

    class Entity(var appType: Int, var id: String, var name: String, var content: Map<String, Any>)
}
