/*
 * Implements the physical-state data source with randomly generated beans instead of storage.
 * Writes are only logged or applied to the passed objects. Every read builds fresh beans through
 * createMockState, which draws from the shared Random field.
 */
package com.vivo.framework.sport.helper

import androidx.annotation.WorkerThread
import com.vivo.framework.bean.sport.LactateTdModel
import com.vivo.framework.bean.sport.PhysicalStateBean
import com.vivo.framework.bean.sport.RunningEsModel
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.time.TimeUtils
import java.util.Random

class PhysicalStateMockSource : IPhysicalDataSource {
    companion object {
        private const val TAG = "PhysicalStateMockSource"
    }

    var random = Random()

    @WorkerThread
    override fun insertData(data: List<PhysicalStateBean>): Int {
        LogUtils.i(TAG, "insertData: $data")
        // Stores nothing and returns -1 instead of an inserted count.
        return -1
    }

    override fun getUnsyncedCount(): Long {
        return 0
    }

    @WorkerThread
    override fun getLatestData(dataType: Int): PhysicalStateBean? {
        // Ten days before today's start as given by TimeUtils; the Int product, 864,000,000 ms,
        // stays within Int range.
        val start = TimeUtils.getDayStartTime(System.currentTimeMillis()) - 24 * 60 * 60 * 1000 * 10
        return createMockState(start)
    }

    override fun getEarliestData(dataType: Int): PhysicalStateBean? {
        // The Long factor keeps 480 days of milliseconds from overflowing Int arithmetic.
        val start = System.currentTimeMillis() - 24 * 60 * 60 * 1000L * 480
        return createMockState(start)
    }

    @WorkerThread
    override fun markSynced(data: List<PhysicalStateBean>) {
        for (bean in data) {
            bean.setSynced(true)
        }

        LogUtils.i(TAG, "updateSyncedState: $data")
    }

    @WorkerThread
    override fun getUnsyncedData(limit: Int): List<PhysicalStateBean> {
        // Ignores limit and always returns 11 new beans, one per day stepping back from now.
        val len = 11
        val mockData = ArrayList<PhysicalStateBean>(len)

        for (i in 0 until len) {
            val bean = createMockState(System.currentTimeMillis() - i * 24 * 60 * 60 * 1000L)
            mockData.add(bean)
        }

        return mockData
    }

    override fun getLactateThresholdModel(): LactateTdModel? {
        return LactateTdModel().apply {
            hr = random.nextFloat() * 100
            speed = random.nextFloat() * 200
        }
    }


    @WorkerThread
    override fun queryRangeData2(startTime: Long, endTime: Long): List<PhysicalStateBean> {
        val diff: Long = endTime - startTime
        // A positive span under one day yields a single bean at startTime. Otherwise there is one
        // bean per whole day: 3.5 days gives 3 beans, and a zero span gives none.
        if (diff < 24 * 60 * 60 * 1000 && diff > 0) {
            return mutableListOf<PhysicalStateBean>(createMockState(startTime))
        }
        val len = (diff / (24 * 60 * 60 * 1000)).toInt()
        val mockData = ArrayList<PhysicalStateBean>(len)

        for (i in 0 until len) {
            val bean = createMockState(startTime + i * 24 * 60 * 60 * 1000L)
            mockData.add(bean)
        }
        return mockData
    }

    /**
     * Builds a local, unsynced bean: the id is timestamp plus 0 to 9, the stored timestamp falls
     * up to 23 hours after the given one, and sn is SN-0, SN-1 or SN-2.
     */
    fun createMockState(timestamp: Long): PhysicalStateBean {
        val bean = PhysicalStateBean()
        bean.setLocal(true)
        bean.setSynced(false)
        bean.setId(timestamp + random.nextInt(10).toLong())
        bean.setSn("SN-${random.nextInt(3)}")
        bean.setTimestamp(timestamp + random.nextInt(1000 * 60 * 60 * 23))
        bean.setStamina(10 + random.nextFloat() * 80)
        bean.setSportId(random.nextInt(1000))
        bean.setVo2max(25 + random.nextFloat() * 40)

        val esRunModel = RunningEsModel().apply {
            bestTime1_6Km = random.nextInt(56)
            bestTime3Km = random.nextInt(128)
            bestTime5Km = random.nextInt(128)
            bestTime10Km = random.nextInt(256)
            bestTimeHalfMarathon = random.nextInt(1024)
            bestTimeMarathon = random.nextInt(2048)
        }
        bean.setRunningEstimate(esRunModel)

        val lactateTdModel = LactateTdModel().apply {
            hr = random.nextFloat() * 100
            speed = random.nextFloat() * 200
        }
        bean.setLactateThreshold(lactateTdModel)
        // Sets only one of the three load-distribution fields, with a value from 0 to 14, so the
        // other two keep the bean's defaults.
        when(random.nextInt(3)){
            0->{
                bean.setLoadDistributionAnaerobic(random.nextInt(10+5).toLong())
            }
            1->{
                bean.setLoadDistributionLowAerobic(random.nextInt(10+5).toLong())
            }
            else->{
                bean.setLoadDistributionHighAerobic(random.nextInt(10+5).toLong())
            }
        }
        return bean
    }
}
