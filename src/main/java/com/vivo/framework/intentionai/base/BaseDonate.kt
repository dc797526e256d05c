package com.vivo.framework.intentionai.base

import com.vivo.framework.intentionai.DataBaseBuilder
import com.vivo.framework.intentionai.DataBaseReporter

/**
 * A kind of data the app donates to the phone's assistant. A subclass names the data type and
 * its schema, either through the get* members or through the older names (dataCode, intentId,
 * entityId, ...), which the get* members fall back to; the content comes with [withData].
 */
abstract class BaseDonate {
    private var payload: Any? = null
    var startTime: Long = System.currentTimeMillis()
        private set
    var endTime: Long? = null
        private set

    open fun dataCode(): String = ""
    open fun intentId(): String = ""
    open fun entityId(): String = ""
    open fun databaseKeys(): Array<String> = emptyArray()
    open fun intentName(): String = ""
    open fun entityName(): String = ""

    /** Content of the donation; by default the map given to [withData]. */
    @Suppress("UNCHECKED_CAST")
    open fun contentData(): Map<String, Any> = payload as? Map<String, Any> ?: emptyMap()
    open fun jsonSchema(): String = ""
    open fun reliability(): Int = 3

    /** 1 something done, 2 something planned. */
    open fun actionMode(): Int = 1
    open fun showMode(): Int = 0

    open fun getCategoryId(): String = dataCode()
    open fun getSourceId(): String = intentId()
    open fun getDataId(): String = entityId()
    open fun getKeywords(): Array<String> = databaseKeys()
    open fun getTitle(): String = intentName()
    open fun getDisplayName(): String = entityName()
    open fun getExtras(): Map<String, Any> = contentData()
    open fun getSchema(): String = jsonSchema()
    open fun getPriority(): Int = reliability()
    open fun getVersion(): Int = 1

    /** Sets the content; a map of the schema's content fields. */
    open fun <T> withData(data: T): BaseDonate {
        payload = data
        return this
    }

    fun setStartTime(time: Long): BaseDonate {
        startTime = time
        return this
    }

    fun setEndTime(time: Long): BaseDonate {
        endTime = time
        return this
    }

    /** Donates as a new record; the callback tells whether the assistant accepted it. */
    fun donate(callback: ((Boolean) -> Unit)? = null) {
        DataBaseReporter.report(true, DataBaseBuilder.build(this), callback)
    }

    /** Donates as an update of a record donated before with the same id. */
    fun donateExisted() {
        DataBaseReporter.report(false, DataBaseBuilder.build(this))
    }
}
