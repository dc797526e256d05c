/*
 * Reads and writes WeightBean rows through the shared CommonInit.daoSession; every method blocks
 * on the database and is marked for worker threads. Queries return rows ordered by createTime, and
 * most of them skip rows flagged as deleted, except queryRange and getUnuploadedWeights, which
 * keep them.
 */
package com.vivo.framework.health

import androidx.annotation.WorkerThread
import com.vivo.framework.CommonInit
import com.vivo.framework.bean.health.WeightBean
import com.vivo.framework.dao.WeightBeanDao
import com.vivo.health.utils.log.LogUtils

class WeightDataDbHelper {
    
    /**
     * 同步插入/更新
     */
    @WorkerThread
    fun insertWeightData(data: List<WeightBean>): Int {
        var count = 0
        // Each bean gets its own transaction, so a failing bean is logged and skipped while the
        // rest still save; the result counts only successes, e.g. three beans with one failure
        // return 2.
        data.forEach { weightBean ->
            try {
                CommonInit.daoSession.weightBeanDao.insertOrReplaceInTx(weightBean)
                count++
            } catch (e: Exception) {
                LogUtils.e(TAG, "insertData error, $weightBean", e)
            }
        }
        return count
    }

    @WorkerThread
    fun getLatestTwoWeights(): Pair<WeightBean, WeightBean?>? {
        // Only rows with positive weight and createTime that are not deleted count; the newest is
        // first in the pair, the second is null when just one row qualifies, and no rows give
        // null.
        val results = CommonInit.daoSession.weightBeanDao.queryBuilder()
            .where(
                WeightBeanDao.Properties.Weight.gt(0),
                WeightBeanDao.Properties.CreateTime.gt(0),
                WeightBeanDao.Properties.IsDelete.eq(0)
            )
            .orderDesc(WeightBeanDao.Properties.CreateTime)
            .limit(2)
            .list()
        if (results.isEmpty()) return null
        return results[0] to results.getOrNull(1)
    }

    @WorkerThread
    fun getEarliestWeight(): WeightBean? {
        // Unlike getLatestTwoWeights this does not require a positive weight; unique() yields null
        // when no row matches.
        return CommonInit.daoSession.weightBeanDao.queryBuilder()
            .where(
                WeightBeanDao.Properties.CreateTime.gt(0),
                WeightBeanDao.Properties.IsDelete.eq(0)
            )
            .orderAsc(WeightBeanDao.Properties.CreateTime)
            .limit(1)
            .build()
            .unique()
    }

    @WorkerThread
    fun getUnuploadedWeights(): List<WeightBean> {
        return CommonInit.daoSession.weightBeanDao.queryBuilder()
            .where(WeightBeanDao.Properties.IsUpload.eq(0))
            .orderAsc(WeightBeanDao.Properties.CreateTime)
            .build()
            .list()
    }


    @WorkerThread
    fun queryRange(startTime: Long, endTime: Long): List<WeightBean> {
        LogUtils.d(TAG, "queryRangeData($startTime-$endTime")
        // Both bounds are inclusive, so a row at exactly endTime is returned.
        return CommonInit.daoSession.weightBeanDao.queryBuilder()
            .where(
                WeightBeanDao.Properties.CreateTime.ge(startTime),
                WeightBeanDao.Properties.CreateTime.le(endTime)
            )
            .orderAsc(WeightBeanDao.Properties.CreateTime)
            .build()
            .list()
    }

    @WorkerThread
    fun queryRangeNotDeleted(startTime: Long, endTime: Long): List<WeightBean> {
        LogUtils.d(TAG, "queryRangeData($startTime-$endTime")
        return CommonInit.daoSession.weightBeanDao.queryBuilder()
            .where(
                WeightBeanDao.Properties.CreateTime.ge(startTime),
                WeightBeanDao.Properties.CreateTime.le(endTime),
                WeightBeanDao.Properties.IsDelete.eq(0)
            )
            .orderAsc(WeightBeanDao.Properties.CreateTime)
            .build()
            .list()
    }


    companion object {
        const val TAG = "queryRangeData"
    }
}
