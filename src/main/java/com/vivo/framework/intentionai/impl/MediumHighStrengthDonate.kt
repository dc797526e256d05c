/*
 * Declares the medium-to-high intensity exercise donation. It uses fixed codes, database keys from
 * DataBaseConstants.mediumHighStrength, reliability 2, action mode 1 and show mode 1, with a
 * schema describing minutes of walk, run, ride, train and others for a given date and hour. Unlike
 * the other donations here it keeps no field of its own: contentData always returns a new empty
 * map, and withData only forwards data to the base class without storing it.
 */
package com.vivo.framework.intentionai.impl

import com.vivo.framework.intentionai.DataBaseConstants
import com.vivo.framework.intentionai.base.BaseDonate

/**
 *@Description : 中高强度捐赠
 **/
internal object MediumHighStrengthDonate : BaseDonate() {

    /**
     * A numeric data code, while intentId and entityId share a separate RAW-prefixed id.
     */
    override fun dataCode(): String {
        return "001002006001"
    }

    override fun intentId(): String {
        return "RAW-0301005"
    }

    override fun entityId(): String {
        return "RAW-0301005"
    }

    override fun databaseKeys(): Array<String> {
        return DataBaseConstants.mediumHighStrength
    }

    override fun intentName(): String {
        return "运动强度事件"
    }

    override fun entityName(): String {
        return "运动强度事件"
    }

    override fun contentData(): Map<String, Any> {
        // Always a fresh empty map, whatever withData received.
        return hashMapOf()
    }

    override fun jsonSchema(): String {
        return schema
    }

    override fun reliability(): Int {
        // 2 is medium on the 1 to 3 reliability scale, lower than the 3 returned by the
        // heart-rate, medal and personal-info donations.
        return 2
    }

    override fun actionMode(): Int {
        return 1
    }

    override fun showMode(): Int {
        // Overrides showMode with 1, whereas the heart-rate, medal and personal-info donations
        // leave showMode to the base class.
        return 1
    }

    override fun <T> withData(data: T): BaseDonate {
        // No extra handling; the override only delegates.
        return super.withData(data)
    }

    /**
     * The schema has no action block, only entity-level fields. content requires whole minutes per
     * category, plus date as a yyyy-MM-dd string and hour as an HH string; for example, hour 07
     * means activity in the seven o'clock hour.
     */
    internal val schema = """
      {
  "${'$'}schema": "http://json-schema.org/draft-07/schema#",
  "type": "object",
  "description": "运动强度事件内容数据",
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
      "required": ["walk", "run", "ride", "train", "others", "date", "hour"],
      "additionalProperties": false,
      "properties": {
        "walk": {
          "type": "integer",
          "description": "快走，单位:分钟",
          "required": true
        },
        "run": {
          "type": "integer",
          "description": "跑步，单位:分钟",
          "required": true
        },
        "ride": {
          "type": "integer",
          "description": "骑行，单位:分钟",
          "required": true
        },
        "train": {
          "type": "integer",
          "description": "训练，单位:分钟",
          "required": true
        },
        "others": {
          "type": "integer",
          "description": "其他，单位:分钟",
          "required": true
        },
        "date": {
          "type": "string",
          "description": "中高强度运动发生的日期 yyyy-MM-dd",
          "required": true
        },
        "hour": {
          "type": "string",
          "description": "中高强度运动发生的小时 HH",
          "required": true
        }
      }
    }
  }
}
    """

}
