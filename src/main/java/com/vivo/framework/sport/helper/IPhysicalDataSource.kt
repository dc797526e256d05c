/*
 * Defines the storage contract for physical-state records: inserting beans, counting and fetching
 * unsynced ones, marking them synced, and looking up the newest, earliest, time-range and
 * lactate-threshold data. Most methods are marked for worker threads.
 */
package com.vivo.framework.sport.helper

import androidx.annotation.WorkerThread
import com.vivo.framework.bean.sport.LactateTdModel
import com.vivo.framework.bean.sport.PhysicalStateBean

interface IPhysicalDataSource {
    @WorkerThread
    fun insertData(data: List<PhysicalStateBean>): Int;

    @WorkerThread
    fun getUnsyncedCount(): Long;

    @WorkerThread
    fun getLatestData(dataType: Int): PhysicalStateBean?

    @WorkerThread
    fun getEarliestData(dataType: Int): PhysicalStateBean?

    @WorkerThread
    fun markSynced(data: List<PhysicalStateBean>);

    @WorkerThread
    fun getUnsyncedData(limit: Int): List<PhysicalStateBean>;

    @WorkerThread
    fun getLactateThresholdModel(): LactateTdModel?

    @WorkerThread
    fun queryRangeData2(startTime: Long, endTime: Long): List<PhysicalStateBean>;

}
