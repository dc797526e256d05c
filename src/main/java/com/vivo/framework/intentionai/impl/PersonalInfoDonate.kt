/*
 * Donates the user's gender, height, weight and birth date. donationWithinTheValidTime is the
 * entry point: unless it is called from the profile edit flow, it returns early when a
 * shared-preference flag records an earlier donation. Otherwise buildDonate puts the four values
 * in a map, and withData stores that map in donateData for contentData before handing it to the
 * base class. donate then runs with a callback that writes its result back into the same flag, so
 * outside editing the user donates until a true result is saved, while every edit donates again.
 */
package com.vivo.framework.intentionai.impl

import com.vivo.framework.intentionai.DataBaseConstants
import com.vivo.framework.intentionai.base.BaseDonate
import com.vivo.framework.utils.SPUtil
import com.vivo.health.lib.router.account.AccountInfo
import com.vivo.health.utils.log.LogUtils

/**
 *@Description : 个人信息捐赠
 **/
internal object PersonalInfoDonate : BaseDonate() {
    private var TAG = PersonalInfoDonate::class.java.simpleName
    /**
     * dataCode, intentId and entityId all return the same code.
     */
    override fun dataCode(): String = "001001001001"

    override fun intentId(): String {
        return "001001001001"
    }

    override fun entityId(): String {
        return "001001001001"
    }

    override fun databaseKeys(): Array<String> {
        return DataBaseConstants.personalInfo
    }

    override fun intentName(): String {
        return "个人信息"
    }

    override fun entityName(): String {
        return "个人信息"
    }

    override fun contentData(): Map<String, Any> {
        // Returns an empty map before the first withData call instead of null.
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
     * Last map from withData, replaced on each donation and shared because the object is a
     * singleton.
     */
    internal var donateData: Map<String, Any>? = null

    override fun <T> withData(data: T): BaseDonate {
        // The map is stored before delegating, so contentData returns it; buildDonate always
        // passes a HashMap of String to Any here.
        donateData = data as Map<String, Any>
        return super.withData(data)
    }

    /**
     * entity.content requires gender and birthDate as strings and weight and height as integers,
     * matching the types buildDonate puts into its map.
     */
    internal val schema = """
      {
  "${'$'}schema": "http://json-schema.org/draft-07/schema#",
  "type": "object",
  "description": "个人信息修改",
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
      "description": "睡眠报告内容数据",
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
          "required": ["gender", "weight", "birthDate", "height"],
          "additionalProperties": false,
          "properties": {
            "gender": {
              "type": "string",
              "description": "性别",
              "required": true
            },
            "weight": {
              "type": "integer",
              "description": "体重",
              "required": true
            },
            "birthDate": {
              "type": "string",
              "description": "生日",
              "required": true
            },
            "height": {
              "type": "integer",
              "description": "身高",
              "required": true
            }
          }
        }
      }
    }
  }
}
        """


    /**
     * When isUpatePersonInfo is true, a donation always happens; when it is false, the method
     * donates only if no earlier success is recorded. For example, a first call with false finds
     * the flag unset, donates and stores the callback value. A later call with false returns early
     * if that value was true, while a call with true donates again.
     */
    fun donationWithinTheValidTime(mAccountInfo: AccountInfo,isUpatePersonInfo: Boolean){
        LogUtils.i(TAG,"开始捐赠，个人信息是否编辑界面：$isUpatePersonInfo")
        if (!isUpatePersonInfo) {
            // Reads the flag with false as the default when nothing has been stored yet.
            val isDonate = SPUtil.get("IS_DONATINAL_PERSONAL_INFO", false)!!
            if (isDonate) {
              return
            }
        }
        // gender is converted with toString and a null birthDate becomes an empty string, so every
        // map value is non-null; the callback's argument is saved under the same key the check
        // above reads.
        buildDonate(mAccountInfo.gender.toString(),mAccountInfo.height,mAccountInfo.weight,mAccountInfo.birthDate?:"").donate {
            SPUtil.saveObject("IS_DONATINAL_PERSONAL_INFO",it)
        }
    }

    /**
     * Builds the map in the shape the schema's content expects and returns whatever withData
     * returns, so callers can chain donate. It can also be called directly, which skips the flag
     * check.
     */
    fun buildDonate(gender:String,height:Int,weight:Int,birthDate:String):BaseDonate{
        val map= hashMapOf<String,Any>().apply {
            put("gender",gender)
            put("height",height)
            put("weight",weight)
            put("birthDate",birthDate)
        }
        return withData(map)
    }

}
