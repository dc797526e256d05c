/*
 * Answers a health-data query with the current lactate-threshold model as a one-element list of
 * timestamp, heart rate and speed. The start and end bounds are ignored, and a missing model
 * yields an empty list.
 */
package com.vivo.health.physical.skill

import com.vivo.framework.bean.LactateThreshold
import com.vivo.health.physical.business.physicalstate.repo.PhysicalStateRepository

class LactatethresholdQuerySkill : IHealthDataQuerySkill {
    override suspend fun query(start: Long, end: Long): Any? {
        val physicalModel = PhysicalStateRepository().getLactateTdModel() ?: return listOf<LactateThreshold>()
        return listOf(LactateThreshold(physicalModel.timestamp, physicalModel.hr, physicalModel.speed))
    }

}
