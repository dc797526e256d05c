package com.vivo.health.physical.skill

import com.vivo.framework.bean.StaminaBean
import com.vivo.health.physical.business.physicalstate.repo.PhysicalStateRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StaminaQuerySkill :IHealthDataQuerySkill {
    override suspend fun query(startTime: Long, endTime: Long): List<StaminaBean> {
        val repo = PhysicalStateRepository()
        // withContext suspends the caller until the range query has finished on the IO
        // dispatcher.
        val list = withContext(Dispatchers.IO) {
            repo.getRangedPhysicalState(startTime, endTime)
        }
        return list.map {
            StaminaBean(it.timestamp,it.stamina)
        }
    }

}
