/*
 * Describes the recent-heart-rate donation as a singleton BaseDonate. It fixes the identifiers and
 * names, takes its database keys from DataBaseConstants.heartRate, uses reliability 3 and action
 * mode 1, and returns a JSON Schema string from jsonSchema. withData keeps the incoming map in
 * donateData and then hands it to the base class, and contentData later reads that field back.
 * Until withData has been called, contentData yields an empty map, and because the object is
 * shared, each call replaces the previous map.
 */
package com.vivo.framework.intentionai.impl

import com.vivo.framework.intentionai.DataBaseConstants
import com.vivo.framework.intentionai.base.BaseDonate

/**
 *@Description : 最近心率捐赠
 **/
internal object HeartRateDonate : BaseDonate() {
    /**
     * Last map passed to withData, or null before the first call; one copy is shared by every
     * caller because the object is a singleton.
     */
    internal var donateData: Map<String, Any>? = null
    private var TAG = HeartRateDonate::class.java.simpleName
    /**
     * dataCode, intentId and entityId all return the same code, whereas MedalDonate uses a
     * separate RAW-prefixed intent and entity id.
     */
    override fun dataCode(): String = "001002007001"

    override fun intentId(): String {
        return "001002007001"
    }

    override fun entityId(): String {
        return "001002007001"
    }

    override fun databaseKeys(): Array<String> {
        return DataBaseConstants.heartRate
    }

    override fun intentName(): String {
        return "最近心率"
    }

    override fun entityName(): String {
        return "最近心率"
    }

    override fun contentData(): Map<String, Any> {
        // Falls back to a new empty map when withData has not run yet, so callers never receive
        // null.
        return donateData ?: hashMapOf()
    }

    override fun jsonSchema(): String {
        return schema
    }

    override fun reliability(): Int {
        // 3 is "high" on the reliability scale the schema documents (1 low, 2 medium, 3 high).
        return 3
    }

    override fun actionMode(): Int {
        // 1 is the completed-action value of the schema's mode field (1 completed, 2 future).
        return 1
    }

    override fun <T> withData(data: T): BaseDonate {
        // The map is stored before delegating, so contentData returns it from then on.
        donateData = data as Map<String, Any>
        return super.withData(data)
    }

    /**
     * Draft-07 schema in which action requires mode and startTime, and entity.content requires
     * integer timestamp and value. additionalProperties false rejects any other key at each level,
     * and the dollar-sign template emits a literal dollar for the schema key.
     */
    internal val schema = """
       {
  "${'$'}schema": "http://json-schema.org/draft-07/schema#",
  "type": "object",
  "description": "最近心率行为",
  "required": ["action", "entity"],
  "additionalProperties": false,
  "properties": {
    "action": {
      "type": "object",
      "description": "行为数据",
      "required": ["mode", "startTime"],
      "additionalProperties": false,
      "properties": {
        "mode": {
          "type": "integer",
          "description": "行为模式：1-完成时，2-未来时",
          "required": true
        },
        "startTime": {
          "type": "integer",
          "description": "行为开始时间",
          "required": true
        },
        "endTime": {
          "type": "integer",
          "description": "行为结束时间",
          "required": false
        },
        "reliability": {
          "type": "integer",
          "description": "可靠性：1-低，2-中，3-高；默认3",
          "required": false
        }
      }
    },
    "entity": {
      "type": "object",
      "description": "最近心率内容数据",
      "required": ["appType", "id", "name", "content"],
      "additionalProperties": false,
      "properties": {
        "appType": {
          "type": "integer",
          "description": "数据类型",
          "required": true
        },
        "id": {
          "type": "integer",
          "description": "数据唯一标识符",
          "required": true
        },
        "name": {
          "type": "string",
          "description": "数据类型名称",
          "required": true
        },
        "content": {
          "type": "object",
          "description": "内容数据",
          "required": ["timestamp", "value"],
          "additionalProperties": false,
          "properties": {
            "timestamp": {
              "type": "integer",
              "description": "时间戳，例如：1742375861000",
              "required": true
            },
            "value": {
              "type": "integer",
              "description": "心率值，例如：98",
              "required": true
            }
          }
        }
      }
    }
  }
}
        """
}
