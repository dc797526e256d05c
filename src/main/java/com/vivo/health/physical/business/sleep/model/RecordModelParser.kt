/*
 * Turns a JSON response into a SleepRecordModel and can serve as an RxJava mapping function, since
 * apply only delegates to parseRecordModel. The response must carry code 0. Each element of
 * data.record becomes one SleepRecordData, kept in array order.
 */
package com.vivo.health.physical.business.sleep.model

import com.google.gson.JsonObject
import io.reactivex.functions.Function

object RecordModelParser : Function<JsonObject, SleepRecordModel> {
    override fun apply(response: JsonObject): SleepRecordModel {
        return parseRecordModel(response)
    }

    private fun parseRecordModel(jsonObject: JsonObject): SleepRecordModel {
        val code = jsonObject["code"]?.asInt
        // A missing or non-zero code throws IllegalArgumentException, e.g. "error:code is 1",
        // which ends an Rx chain with an error.
        require(code == 0) { "error:code is $code" }
        // A missing data or record member leaves the result with an empty records list rather than
        // failing.
        val recordArray =
            jsonObject["data"]?.asJsonObject?.get("record")?.asJsonArray
        val model = SleepRecordModel()
        recordArray?.forEach {
            val jObj = it.asJsonObject
            val time: Long? = jObj["time"]?.asLong
            val minute: Double? = jObj["minute"]?.asDouble
            val desc: Double? = jObj["score"]?.asDouble
            // Entries without time or minute are dropped; a missing score leaves it null.
            if (time != null && minute != null) {
                model.records.add(SleepRecordData(sleepTimeLong = minute, startTime = time, score = desc))
            }
        }
        return model
    }
}
