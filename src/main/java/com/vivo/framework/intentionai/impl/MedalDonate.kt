/*
 * Turns a MedalBaseBean into a medal-achievement donation. withData builds one JSON object holding
 * the title, copy text, icon, deeplink, times and medal id, and wraps it in a single-element
 * JsonArray under sportContent. It stores that map in donateData and then passes it to the base
 * class, and contentData returns the stored map, or an empty one before any withData call. The
 * identifiers are fixed: dataCode differs from intentId and entityId, there are no database keys,
 * reliability is 3 and action mode is 1.
 */
package com.vivo.framework.intentionai.impl

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.vivo.framework.bean.medal.MedalBaseBean
import com.vivo.framework.intentionai.IntentDLHelper
import com.vivo.framework.intentionai.base.BaseDonate

/**
 *@Description : 运动成就事件捐赠
 **/
internal object MedalDonate : BaseDonate() {

    /**
     * A numeric data code, while intentId and entityId share a separate RAW-prefixed id.
     */
    override fun dataCode(): String {
        return "001001003001"
    }

    override fun intentId(): String {
        return "RAW-0301016"
    }

    override fun entityId(): String {
        return "RAW-0301016"
    }

    override fun databaseKeys(): Array<String> {
        // No database keys, so the content comes only from the bean passed to withData.
        return arrayOf()
    }

    override fun intentName(): String {
        return "运动成就事件"
    }

    override fun entityName(): String {
        return "运动成就事件"
    }

    override fun contentData(): Map<String, Any> {
        return donateData ?: hashMapOf()
    }

    override fun jsonSchema(): String {
        return schema
    }

    override fun reliability(): Int {
        return 3
    }

    override fun actionMode(): Int {
        return 1
    }

    /**
     * Holds the map last built by withData. It is declared after contentData but is read by it,
     * and it is shared across callers because the object is a singleton.
     */
    internal var donateData: Map<String, Any>? = null


    override fun <T> withData(data: T): BaseDonate {
        // data must be a MedalBaseBean; any other type makes this cast throw ClassCastException.
        val mParams = data as MedalBaseBean
        val mJsonArray = JsonArray()
        val mJsonObject = JsonObject()
        // The query map takes String values, so currentMedalId is turned into text through the
        // string template.
        val map= HashMap<String, String>()
        map["medalId"] = "${mParams.currentMedalId}"
        // buildPageUrl combines the fixed medal-detail page address with the medalId parameter,
        // and the result is stored as the deeplink property.
        val deeplink =
            IntentDLHelper.buildPageUrl("vivohealth://health-h5.vivo.com.cn/openApp?to=medal_detail", map)
        mJsonObject.addProperty("title", mParams.title) //成就标题
        // Copywriting, with a capital C, is the key the schema lists for the text under the title;
        // its value comes from number.
        mJsonObject.addProperty("Copywriting", mParams.number)
        mJsonObject.addProperty("icon", mParams.imageUrl) //勋章图标
        mJsonObject.addProperty("deeplink",deeplink) //跳转链接
        // obtainedTime fills both startTime and createTimestamp, so the two carry the same value.
        mJsonObject.addProperty("startTime", mParams.obtainedTime)
        mJsonObject.addProperty("medalId", mParams.currentMedalId)
        mJsonObject.addProperty("createTimestamp", mParams.obtainedTime)
        // The array always holds exactly one achievement per withData call, and earlier ones are
        // not kept because donateData is replaced.
        mJsonArray.add(mJsonObject)
        val mData= hashMapOf<String, Any>().apply {
            put("sportContent", mJsonArray)
        }
        donateData = mData
        return super.withData(mData)
    }

    /**
     * The schema expects a top-level id and name with fixed values and an entity.content array of
     * achievement objects. Each object requires title, createTimestamp, Copywriting, icon,
     * deeplink and medalId.
     */
    internal val schema = """
       {
  "${'$'}schema": "http://json-schema.org/draft-07/schema#",
  "type": "object",
  "description": "运动成就事件的描述",
  "required": ["id", "name", "entity"],
  "additionalProperties": false,
  "properties": {
    "id": {
      "type": "string",
      "description": "意图id，固定传：\"RAW-0301016\"",
      "required": true
    },
    "name": {
      "type": "string",
      "description": "意图名，固定传：\"运动成就事件\"",
      "required": true
    },
    "entity": {
      "type": "object",
      "description": "成就详细信息",
      "required": ["content"],
      "additionalProperties": false,
      "properties": {
        "content": {
          "type": "array",
          "description": "成就数组",
          "required": true,
          "items": {
            "type": "object",
            "required": [
              "title",
              "createTimestamp",
              "Copywriting",
              "icon",
              "deeplink",
              "medalId"
            ],
            "additionalProperties": false,
            "properties": {
              "title": {
                "type": "string",
                "description": "成就标题：连续21天中高强度运动达标",
                "required": true
              },
              "createTimestamp": {
                "type": "integer",
                "description": "成就创建时间",
                "required": true
              },
              "Copywriting": {
                "type": "string",
                "description": "标题下方的文案",
                "required": true
              },
              "icon": {
                "type": "string",
                "description": "成就图标URL",
                "required": true
              },
              "deeplink": {
                "type": "string",
                "description": "跳转链接，勋章详情页",
                "required": true
              },
              "medalId": {
                "type": "integer",
                "description": "成就id，可用于获取其图标",
                "required": true
              }
            }
          }
        }
      }
    }
  }
}
        """

}
