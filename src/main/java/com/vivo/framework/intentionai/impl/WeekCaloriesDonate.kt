/*
 * Describes one fixed data source, the seven-day calorie statistic, to the BaseDonate framework
 * through constant ids, keywords, titles, priority, version and a JSON Schema. The private
 * constructor means the only object is the eagerly built companion `instance`. Every getter
 * returns a constant or a fresh object, so no state is shared between calls. The schema requires
 * an `action` with integer `mode` and `startTime`, and an `entity` whose `content` carries an
 * integer calorie `value` and `timestamp`.
 */
package com.vivo.framework.intentionai.impl

import com.vivo.framework.intentionai.DataBaseConstants
import com.vivo.framework.intentionai.base.BaseDonate
import java.util.HashMap

/**
 * @desc 热量统计（近七天）
 */
class WeekCaloriesDonate private constructor() : BaseDonate() {
    /**
     * Category, source and data id all return the same code, so changing one without the others
     * splits the three.
     */
    override fun getCategoryId(): String {
        return "001002003003"
    }

    override fun getSourceId(): String {
        return "001002003003"
    }

    override fun getDataId(): String {
        return "001002003003"
    }

    override fun getKeywords() =
        DataBaseConstants.getWeekCaloriesKeywords()



    override fun getTitle(): String {
        return "热量统计（近七天）"
    }

    override fun getDisplayName(): String {
        return "热量统计（近七天）"
    }

    /**
     * A new empty HashMap on every call, so a caller that adds entries never affects another
     * caller.
     */
    override fun getExtras(): MutableMap<String, Any> {
        return HashMap()
    }

    override fun getSchema(): String {
        return schemaJson
    }

    override fun getPriority() =
        3

    override fun getVersion() = 1
    companion object {
        /**
         * Companion properties initialize top to bottom, so `schemaJson` is still unset while
         * `instance` is being constructed; nothing run during construction may read getSchema().
         */
        val instance: WeekCaloriesDonate = WeekCaloriesDonate()
        /**
         * Taken from the runtime class, so it reads "WeekCaloriesDonate" unless a subclass
         * instance were stored here.
         */
        var tag = instance.javaClass.simpleName
        /**
         * Raw string: `${'$'}` emits a literal dollar sign, because a bare `$schema` would be read
         * as a Kotlin template; `additionalProperties: false` at each object level rejects any key
         * not listed.
         */
        val schemaJson: String = """
    {
  "${'$'}schema": "http://json-schema.org/draft-07/schema#",
  "type": "object",
  "description": "热量统计（近七天）行为",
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
      "description": "热量统计（近七天）内容数据",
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
          "required": ["value", "timestamp"],
          "additionalProperties": false,
          "properties": {
            "value": {
              "type": "integer",
              "description": "热量数据",
              "required": true
            },
            "timestamp": {
              "type": "integer",
              "description": "时间戳",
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
