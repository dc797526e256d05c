package com.vivo.framework.intentionai

import com.vivo.framework.intentionai.base.BaseDonate

/**
 * Builds the donation of a [BaseDonate] with its data and times.
 */
object DataBaseBuilder {
    /** App type of the health app's entities. */
    private const val APP_TYPE_HEALTH = 1

    /** A built donation; null when there was nothing to donate. */
    class DataBaseWrapper(val realEntity: DataBase?)

    fun build(donate: BaseDonate): DataBaseWrapper {
        val content = donate.getExtras()
        if (content.isEmpty()) {
            return DataBaseWrapper(null)
        }
        val entity = DataBase.Entity(APP_TYPE_HEALTH, donate.getDataId(), donate.getDisplayName(), content)
        val dataBase = DataBase().apply {
            id = donate.getCategoryId()
            sourceId = donate.getSourceId()
            categoryId = donate.getCategoryId()
            title = donate.getTitle()
            keywords = donate.getKeywords()
            schema = donate.getSchema()
            priority = donate.getPriority()
            version = donate.getVersion()
            showMode = donate.showMode()
            action = DataBase.Action(donate.actionMode(), donate.startTime, donate.endTime, donate.getPriority())
            this.entity = entity
            data = content
            datas = listOf(entity)
        }
        return DataBaseWrapper(dataBase)
    }
}
