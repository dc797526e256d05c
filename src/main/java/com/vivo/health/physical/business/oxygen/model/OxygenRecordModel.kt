/*
 * Fetches recent blood-oxygen records from the server and turns the JSON reply into a list of
 * readings. fetchOxygenRecords calls getBodyStat with the oxygen data-type code and checks the
 * reply code. It then walks data.stat and adds one OxygenRecordData per element, in reply order.
 * Each call emits a fresh OxygenRecordModel.
 */
package com.vivo.health.physical.business.oxygen.model

import com.vivo.health.physical.business.OxygenPhysicalDataType
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import io.reactivex.Observable

class OxygenRecordModel {

    val records = mutableListOf<OxygenRecordData>()
    companion object {
        fun fetchOxygenRecords(): Observable<OxygenRecordModel> {
            return PhysicalNetWorkHelper.physicalServerApi.getBodyStat(OxygenPhysicalDataType.dataTypeCode, null, 40)
                .map { t ->
                    val state = t["code"]?.asInt
                    // A missing code gives null, which also differs from 0, so the map throws and
                    // the Observable emits an error instead of a model.
                    if (state != 0) {
                        throw IllegalArgumentException("error:code is $state")
                    }
                    val model = OxygenRecordModel()
                    val data = t["data"]?.asJsonObject
                    val arrays = data?.get("stat")?.asJsonArray
                    // If data or stat is absent, the model is still emitted, with an empty records
                    // list.
                    if (arrays != null) {
                        for (jsonElement in arrays) {
                            val stat = jsonElement?.asJsonObject
                            val time = stat?.get("time")?.asLong
                            val bldOxg = stat?.get("bldOxg")
                            // An element without bldOxg or its value still adds a record, with a
                            // null value.
                            val value = bldOxg?.asJsonObject?.get("value")?.let { it.asDouble }
                            model.records.add(OxygenRecordData(value, time))
                        }
                    }
                    return@map model
                }
        }
    }

}
