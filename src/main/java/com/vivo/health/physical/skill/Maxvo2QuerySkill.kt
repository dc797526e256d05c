/*
 * Answers a health-data query with VO2max readings for a time range. It reads the ranged physical
 * states from PhysicalStateRepository on the IO dispatcher and maps each state to a timestamp and
 * vo2max pair.
 */
package com.vivo.health.physical.skill

import com.vivo.framework.bean.Vo2maxBean
import com.vivo.health.physical.business.physicalstate.repo.PhysicalStateRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Maxvo2QuerySkill: IHealthDataQuerySkill {
    override suspend fun query(start: Long, end: Long): Any? {
        val repository = PhysicalStateRepository()
        // withContext suspends the caller until the ranged read on Dispatchers.IO completes.
        val physicalStates =  withContext(Dispatchers.IO){
            repository.getRangedPhysicalState(start,end)
        }
        // The result has one bean per state, in the order the repository returned them; a range
        // with no states gives an empty list.
        val maxvo2Records = physicalStates.map { physicalModel ->
            Vo2maxBean(physicalModel.getTimestamp(), physicalModel.vo2max)
        }
        return maxvo2Records
    }

}
