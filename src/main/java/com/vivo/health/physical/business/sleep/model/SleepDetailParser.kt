/*
 * Turns a JSON response into a SleepDetailModel, and through apply it can serve as an RxJava map
 * function.
 */
package com.vivo.health.physical.business.sleep.model

import com.google.gson.JsonObject
import io.reactivex.functions.Function

internal object SleepDetailParser : Function<JsonObject, SleepDetailModel> {
    override fun apply(any: JsonObject): SleepDetailModel {
        return parseSleepDetail(any)
    }

    /**
     * 解析睡眠详情
     */
    fun parseSleepDetail(jsonObject: JsonObject): SleepDetailModel {
        // A missing or non-zero code, e.g. {"code":1}, throws, so an Rx chain using this parser
        // ends in an error.
        val code = jsonObject.get("code")?.asInt
        if (code != 0) {
            throw IllegalArgumentException("error:code is $code")
        }
        // A successful response with no data member yields an all-default model. When data is
        // present, absent numeric fields become 0 while nap fields and the evaluation stay null.
        val dataObject = jsonObject.get("data")?.asJsonObject ?: return SleepDetailModel()
        return SleepDetailModel(
                startTime = dataObject.get("startTime")?.asLong ?: 0L,
                endTime = dataObject.get("endTime")?.asLong ?: 0L,
                score = dataObject.get("score")?.asInt ?: 0,
                totalTime = dataObject.get("totalTime")?.asLong ?: 0L,
                lightTime = dataObject.get("lightTime")?.asLong ?: 0L,
                deepTime = dataObject.get("deepTime")?.asLong ?: 0L,
                awakeTime = dataObject.get("awakeTime")?.asLong ?: 0L,
                eyeMoveTime = dataObject.get("eyeMoveTime")?.asLong ?: 0L,
                napTime = dataObject.get("napTime")?.asLong,
                napStart = dataObject.get("napStart")?.asLong,
                napEnd = dataObject.get("napEnd")?.asLong,
                sleepEvaluation = dataObject.get("sleepEvaluation")?.asString
        )
    }
}
