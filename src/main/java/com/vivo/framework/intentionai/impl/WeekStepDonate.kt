/*
 * Describes the seven-day step-count statistic to the BaseDonate framework through constant ids,
 * keywords, titles, priority, version and a draft-07 JSON Schema. Only the companion's eagerly
 * created `instance` exists, because the constructor is private. The getters hold no state;
 * withData is overridden but passes straight to BaseDonate. The schema requires `action` with
 * integer `mode` and `startTime`, and an `entity` whose `content` has an integer `timestamp` and a
 * step `value`.
 */
package com.vivo.framework.intentionai.impl

import com.vivo.framework.intentionai.DataBaseConstants
import com.vivo.framework.intentionai.base.BaseDonate
import java.util.HashMap

/**
 * @desc 步数统计（近七天）
 */
class WeekStepDonate private constructor() : BaseDonate() {
    /**
     * The same code is returned as category, source and data id; keep the three in step when
     * changing it.
     */
    override fun getCategoryId(): String {
        return "001002002003"
    }

    override fun getSourceId(): String {
        return "001002002003"
    }

    override fun getDataId(): String {
        return "001002002003"
    }

    override fun getKeywords() =
        DataBaseConstants.getWeekStepKeywords()

    override fun getTitle(): String {
        return "步数统计（近七天）"
    }

    override fun getDisplayName(): String {
        return "步数统计（近七天）"
    }

    /**
     * Declared as a read-only Map but built as a fresh HashMap each call, so nothing is shared
     * between callers.
     */
    override fun getExtras(): Map<String, Any> {
        return HashMap()
    }

    override fun getSchema(): String {
        return schemaJson
    }

    override fun getPriority() =
        3

    override fun getVersion() =
        1

    /**
     * Pure delegation; the result is whatever BaseDonate.withData returns, so adding step-specific
     * handling belongs here.
     */
    override fun <T> withData(data: T): BaseDonate {
        return super.withData(data)
    }

    companion object {
        /**
         * Created before `schemaJson` in companion initialization order, so construction must not
         * call getSchema().
         */
        val instance: WeekStepDonate = WeekStepDonate()
        var tag = instance.javaClass.simpleName
        /**
         * `${'$'}` yields the literal `$schema` key inside the raw string; key order in `content`
         * (timestamp before value) has no effect on validation, only `required` and
         * `additionalProperties: false` constrain it.
         */
        val schemaJson: String = """
     {
  "${'$'}schema": "http://json-schema.org/draft-07/schema#",
  "type": "object",
  "description": "步数统计（近七天）行为",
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
      "description": "步数统计（近七天）内容数据",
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
              "description": "时间戳",
              "required": true
            },
            "value": {
              "type": "integer",
              "description": "步数（步）",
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
}
