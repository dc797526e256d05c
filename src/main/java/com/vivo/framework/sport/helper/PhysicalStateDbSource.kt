/*
 * Implements the physical-state data source with direct queries and writes on the
 * PhysicalStateBean table of the greenDAO session held by CommonInit. getUnsyncedCount and
 * getUnsyncedData select local rows whose synced flag is false. markSynced sets that flag and
 * writes the beans back, which drops them from later unsynced queries. The newest and earliest
 * lookups share one dataType-to-filter mapping.
 */
package com.vivo.framework.sport.helper

import androidx.annotation.WorkerThread
import com.vivo.framework.CommonInit
import com.vivo.framework.bean.sport.LactateTdModel
import com.vivo.framework.bean.sport.PhysicalStateBean
import com.vivo.framework.dao.PhysicalStateBeanDao
import com.vivo.health.utils.log.LogUtils
import org.greenrobot.greendao.query.WhereCondition

class PhysicalStateDbSource : IPhysicalDataSource {
    companion object {
        private const val TAG = "PhysicalStateDbSource"
    }

    @WorkerThread
    override fun insertData(data: List<PhysicalStateBean>): Int {
        // Inserts one bean at a time outside a transaction; a failing insert is logged and
        // skipped, so three beans with one failure return 2.
        var count = 0
        for (bean in data) {
            try {
                CommonInit.daoSession.physicalStateBeanDao.insert(bean)
                count++
            } catch (e: Exception) {
                LogUtils.e(TAG, "insertData error, $bean", e)
            }
        }
        return count
    }

    @WorkerThread
    override fun getUnsyncedCount(): Long {
        // Counts only rows that are both local and unsynced, the same filter getUnsyncedData uses.
        return CommonInit.daoSession.physicalStateBeanDao.queryBuilder()
            .where(
                PhysicalStateBeanDao.Properties.Synced.eq(false),
                PhysicalStateBeanDao.Properties.Local.eq(true)
            )
            .orderDesc(PhysicalStateBeanDao.Properties.Timestamp)
            .count()
    }

    @WorkerThread
    override fun getLatestData(dataType: Int): PhysicalStateBean? {
        var queryBuilder = CommonInit.daoSession.physicalStateBeanDao.queryBuilder()

        // Maps dataType to a filter: 1 needs stamina above zero, 2 needs VO2max above zero, and 3
        // needs any of the three load-distribution values above zero.
        val condition: WhereCondition = when (dataType) {
            1 -> {
                PhysicalStateBeanDao.Properties.Stamina.gt(0)
            }

            2 -> {
                PhysicalStateBeanDao.Properties.Vo2max.gt(0)
            }

            3 -> {
                queryBuilder.or(
                    PhysicalStateBeanDao.Properties.LoadDistributionAnaerobic.gt(0),
                    PhysicalStateBeanDao.Properties.LoadDistributionLowAerobic.gt(0),
                    PhysicalStateBeanDao.Properties.LoadDistributionHighAerobic.gt(0)
                )
            }

            else -> {
                // Any other dataType, such as 0, requires both VO2max and stamina to be positive.
                queryBuilder.and(
                    PhysicalStateBeanDao.Properties.Vo2max.gt(0),
                    PhysicalStateBeanDao.Properties.Stamina.gt(0)
                )
            }
        }

        // Also drops rows with a non-positive timestamp; sorting newest first with limit 1 makes
        // unique() return that single row, or null when nothing matches.
        val latest = queryBuilder.where(PhysicalStateBeanDao.Properties.Timestamp.gt(0), condition)
            .orderDesc(PhysicalStateBeanDao.Properties.Timestamp)
            .limit(1)
            .build()
            .unique()

        return latest
    }

    /**
     * Mirrors getLatestData but sorts ascending to return the oldest matching row.
     */
    override fun getEarliestData(dataType: Int): PhysicalStateBean? {
        var queryBuilder = CommonInit.daoSession.physicalStateBeanDao.queryBuilder()

        val condition: WhereCondition = when (dataType) {
            1 -> {
                PhysicalStateBeanDao.Properties.Stamina.gt(0)
            }

            2 -> {
                PhysicalStateBeanDao.Properties.Vo2max.gt(0)
            }

            3 -> {
                queryBuilder.or(
                    PhysicalStateBeanDao.Properties.LoadDistributionAnaerobic.gt(0),
                    PhysicalStateBeanDao.Properties.LoadDistributionLowAerobic.gt(0),
                    PhysicalStateBeanDao.Properties.LoadDistributionHighAerobic.gt(0)
                )
            }

            else -> {
                // Unlike getLatestData, this fallback accepts a row when any one of the five
                // metrics is positive.
                queryBuilder.or(
                    PhysicalStateBeanDao.Properties.Vo2max.gt(0),
                    PhysicalStateBeanDao.Properties.Stamina.gt(0),
                    PhysicalStateBeanDao.Properties.LoadDistributionAnaerobic.gt(0),
                    PhysicalStateBeanDao.Properties.LoadDistributionLowAerobic.gt(0),
                    PhysicalStateBeanDao.Properties.LoadDistributionHighAerobic.gt(0)
                )
            }
        }

        val latest = queryBuilder.where(PhysicalStateBeanDao.Properties.Timestamp.gt(0), condition)
            .orderAsc(PhysicalStateBeanDao.Properties.Timestamp)
            .limit(1)
            .build()
            .unique()

        return latest
    }

    @WorkerThread
    override fun markSynced(data: List<PhysicalStateBean>) {
        // Sets the flag on the caller's bean objects first, so they read as synced in memory even
        // if the following batch update throws.
        for (bean in data) {
            bean.setSynced(true)
        }
        val daoSession = CommonInit.daoSession
        daoSession.physicalStateBeanDao.updateInTx(data)
    }

    @WorkerThread
    override fun getUnsyncedData(limit: Int): List<PhysicalStateBean> {
        // Returns up to limit unsynced local rows, oldest first, so repeated fetch-then-markSynced
        // rounds clear the backlog in time order.
        return CommonInit.daoSession.physicalStateBeanDao.queryBuilder()
            .where(
                PhysicalStateBeanDao.Properties.Synced.eq(false),
                PhysicalStateBeanDao.Properties.Local.eq(true)
            )
            .orderAsc(PhysicalStateBeanDao.Properties.Timestamp)
            .limit(limit)
            .build()
            .list()
    }

    override fun getLactateThresholdModel(): LactateTdModel? {
        // Skips rows whose lactate threshold column holds exactly the text "0.0,0.0" and takes the
        // newest of the rest; the method returns null when no row remains.
        val bean = CommonInit.daoSession.physicalStateBeanDao.queryBuilder()
            .where(PhysicalStateBeanDao.Properties.LactateThreshold.notEq("0.0,0.0"))
            .orderDesc(PhysicalStateBeanDao.Properties.Timestamp)
            .limit(1)
            .build()
            .unique()
        return bean?.lactateThreshold
    }

    @WorkerThread
    override fun queryRangeData2(startTime: Long, endTime: Long): List<PhysicalStateBean> {
        LogUtils.d(TAG, "queryRangeData($startTime-$endTime")
        // Both bounds are inclusive; rows sharing a timestamp are further ordered by stamina
        // ascending.
        return CommonInit.daoSession.physicalStateBeanDao.queryBuilder()
            .where(
                PhysicalStateBeanDao.Properties.Timestamp.ge(startTime),
                PhysicalStateBeanDao.Properties.Timestamp.le(endTime)
            )
            .orderAsc(
                PhysicalStateBeanDao.Properties.Timestamp,
                PhysicalStateBeanDao.Properties.Stamina
            )
            .build()
            .list()
    }
}
