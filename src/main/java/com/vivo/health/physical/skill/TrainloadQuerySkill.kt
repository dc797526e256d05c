/*
 * Builds one TrainingLoad snapshot from the repository's current train-load bean, or returns an
 * empty list when there is none; the startTime and endTime arguments are not used.
 */
package com.vivo.health.physical.skill

import com.vivo.framework.bean.TrainingLoad
import com.vivo.health.physical.business.physicalstate.data.TrainingLoadUiData
import com.vivo.health.physical.business.physicalstate.repo.PhysicalStateRepository

class TrainloadQuerySkill : IHealthDataQuerySkill {
    override suspend fun query(startTime: Long, endTime: Long): List<TrainingLoad> {
        var bean = PhysicalStateRepository().getTrainLoadBean()
        if (bean !== null) {
            // The status level is not read from the bean but worked out by TrainingLoadUiData from
            // the same short-term and long-term loads.
            return listOf(
                TrainingLoad(
                    bean.timestamp.toLong(),
                    bean.loadDistributionAnaerobic,
                    bean.loadDistributionLowAerobic,
                    bean.loadDistributionHighAerobic,
                    bean.shortTermLoad,
                    bean.longTermLoad,
                    TrainingLoadUiData(
                        bean.shortTermLoad,
                        bean.longTermLoad
                    ).getLoadStatus().level
                )
            )
        }
        return listOf()
    }
}
