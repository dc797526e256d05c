/*
 * Donates one workout to the assistant. Instances come only from create, which stores the content
 * map through withData; DataBaseBuilder reads it back through getExtras, and an empty map builds
 * no donation. The ids all return one code and the title and display name one name. Action mode
 * and reliability keep the BaseDonate defaults of 1 and 3.
 */
package com.vivo.framework.intentionai.impl

import com.vivo.framework.intentionai.base.BaseDonate

/**
 * A workout the user did (or started): its id, kind, name, duration and calories.
 */
class SportRecordDonate private constructor() : BaseDonate() {

    /**
     * One code serves as category, source and data id, so DataBase.id, categoryId, sourceId and
     * the entity id all carry the same value.
     */
    override fun getCategoryId(): String = DATA_CODE

    override fun getSourceId(): String = DATA_CODE

    override fun getDataId(): String = DATA_CODE

    override fun getKeywords(): Array<String> = arrayOf("运动记录", "运动", "健身")

    override fun getTitle(): String = NAME

    override fun getDisplayName(): String = NAME

    override fun getSchema(): String = SCHEMA

    companion object {
        private const val DATA_CODE = "001002001001"
        private const val NAME = "运动记录"
        /**
         * In this raw string ${'$'} yields a literal dollar sign. The schema requires the content
         * fields id, type and source, but create passes the map on without checking for them.
         */
        private val SCHEMA = """
{
  "${'$'}schema": "http://json-schema.org/draft-07/schema#",
  "type": "object",
  "description": "运动记录行为",
  "required": ["action", "entity"],
  "properties": {
    "action": {
      "type": "object",
      "required": ["mode", "startTime"],
      "properties": {
        "mode": {"type": "integer"},
        "startTime": {"type": "integer"},
        "endTime": {"type": "integer"},
        "reliability": {"type": "integer"}
      }
    },
    "entity": {
      "type": "object",
      "required": ["appType", "id", "name", "content"],
      "properties": {
        "appType": {"type": "integer"},
        "id": {"type": "string"},
        "name": {"type": "string"},
        "content": {
          "type": "object",
          "required": ["id", "type", "source"],
          "properties": {
            "id": {"type": "string"},
            "sportName": {"type": "string"},
            "source": {"type": "integer"},
            "type": {"type": "integer"},
            "fitnessCoursesDuration": {"type": "integer"},
            "device": {"type": "integer"},
            "duration": {"type": "integer"},
            "calories": {"type": "number"},
            "is_valid": {"type": "integer"}
          }
        }
      }
    }
  }
}
"""

        /** A donation of the workout described by the map (the content fields of the schema). */
        @JvmStatic
        fun create(data: Map<String, Any>): BaseDonate = SportRecordDonate().withData(data)
    }
}
