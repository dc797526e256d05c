/*
 * Converts a body-stat JSON reply into a HeartRecordModel, acting as an RxJava map function.
 */
package com.vivo.health.physical.business.heart.model

import com.google.gson.JsonObject
import io.reactivex.functions.Function

object HeartRecordParser: Function<JsonObject, HeartRecordModel> {
    override fun apply(t: JsonObject): HeartRecordModel {
        return parseHeartRecord(t)
    }

    private fun parseHeartRecord(jsonObject: JsonObject): HeartRecordModel  {
        val state = jsonObject["code"]?.asInt
        // A missing code gives null, which also fails this check, so the stream ends with
        // IllegalArgumentException.
        if (state != 0){
            throw IllegalArgumentException("error:code is $state")
        }
        val heartRecord = HeartRecordModel()
        jsonObject["data"]?.asJsonObject?.let {
            it["stat"]?.asJsonArray?.let {
                // Each stat element adds one record. A missing time or heartRate.value leaves that
                // field null, and missing data or stat gives an empty model.
                for (element in it){
                    val obj = element?.asJsonObject
                    val time = obj?.get("time")?.asLong
                    val heartRate = obj?.get("heartRate")?.asJsonObject?.get("value")?.asInt
                    heartRecord.records.add(HeartRecordData(heartRate, time))
                }
            }
        }
        return heartRecord
    }
}
