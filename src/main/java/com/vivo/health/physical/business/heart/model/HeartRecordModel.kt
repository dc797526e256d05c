/*
 * Collects heart readings into records. fetchHeartRecords requests heart body stats, passing the
 * current epoch milliseconds as a string and 40, then maps each JSON reply through
 * HeartRecordParser.
 */
package com.vivo.health.physical.business.heart.model

import com.vivo.health.physical.business.HeartPhysicalDataType
import com.vivo.health.physical.network.PhysicalNetWorkHelper
import io.reactivex.Observable

class HeartRecordModel{

    val records = mutableListOf<HeartRecordData>()

    companion object {
        fun fetchHeartRecords(): Observable<HeartRecordModel>{
            return PhysicalNetWorkHelper.physicalServerApi.getBodyStat(HeartPhysicalDataType.dataTypeCode,
                    System.currentTimeMillis().toString(), 40)
                    .map(HeartRecordParser)
        }
    }
}
