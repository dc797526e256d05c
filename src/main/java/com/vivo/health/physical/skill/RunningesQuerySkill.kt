/*
 * Builds a one-item list of running-time estimates from the physical state that the repository
 * returns for argument 1. The start and end times are not used, and an empty list is returned when
 * the repository returns null.
 */
package com.vivo.health.physical.skill

import com.vivo.framework.bean.RunningTimeEstimate
import com.vivo.health.physical.business.physicalstate.repo.PhysicalStateRepository

class RunningesQuerySkill: IHealthDataQuerySkill {
    override suspend fun query(startTime: Long, endTime: Long): List<RunningTimeEstimate> {
        val repo = PhysicalStateRepository()
        return repo.queryPhysicalState(1)?.let {
          listOf(
              RunningTimeEstimate(
                  it.timestamp,
                  it.runningEstimate.bestTime5Km,
                  it.runningEstimate.bestTime10Km,
                  it.runningEstimate.bestTimeHalfMarathon,
                  it.runningEstimate.bestTimeMarathon)
          )
        } ?: emptyList()
    }
}
