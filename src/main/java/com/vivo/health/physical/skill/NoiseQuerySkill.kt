/*
 * Looks up the noise service through ARouter on first use and caches it. A query keeps only the
 * noise entries whose timestamp falls within the inclusive range, and returns null when the
 * service returns no list.
 */
package com.vivo.health.physical.skill

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.bean.noise.NoiseInfoModel
import com.vivo.framework.service.INoisePeriodInfoService

class NoiseQuerySkill: IHealthDataQuerySkill {
    private val noiseServiceLazy by lazy {
        ARouter.getInstance().navigation(INoisePeriodInfoService::class.java)
    }
    override suspend fun query(startTime: Long, endTime: Long): List<NoiseInfoModel>? {
        return getNoiseService().getNoiseInfoList()?.filter { it.timestamp in startTime..endTime }
    }
    fun getNoiseService(): INoisePeriodInfoService = noiseServiceLazy
}
