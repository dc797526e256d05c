/*
 * Fetches recent stress records from the server and flattens each stat entry into a
 * PressureRecordData. A response without code 0 errors the stream; otherwise it emits a model,
 * which is empty when data or stat is absent.
 */
package com.vivo.health.physical.business.pressure.model

import com.vivo.health.physical.business.PressurePhysicalDataType
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import io.reactivex.Observable

/**
 * @Description PressureRecordModel
 */
class PressureRecordModel {
    val records = mutableListOf<PressureRecordData>()

    companion object{
        fun getPressureRecordModel() :  Observable<PressureRecordModel> = PhysicalNetWorkHelper.physicalServerApi.getBodyStat(PressurePhysicalDataType.dataTypeCode, null, 40)
            .map { jsonObject ->
                val code = jsonObject["code"]?.asInt
                // A missing code counts as a failure, the same as a nonzero one.
                if(code == null || code != 0){
                    throw IllegalArgumentException("error:code is $code")
                }
                val pressureRecordModel = PressureRecordModel()
                val data = jsonObject["data"]?.asJsonObject
                if(data != null){
                    val stat = data["stat"]
                    if(stat != null){
                        val asJsonArray = stat.asJsonArray//获取到列表数组
                        if(asJsonArray != null){
                            // Because of the null-safe calls, an entry lacking time or pressure
                            // still adds a record with those fields null, so records keeps one
                            // item per array element, in order.
                            asJsonArray.forEach {
                                val obj = it?.asJsonObject
                                val time = obj?.get("time")?.asLong
                                val pressure = obj?.get("pressure")?.asJsonObject
                                val value = pressure?.get("value")?.asDouble
                                val status = pressure?.get("status")?.asDouble
                                pressureRecordModel.records.add(PressureRecordData(value,status,time))
                            }
                        }
                    }
                }
                pressureRecordModel
            }
    }
}
