package com.vivo.health.devices.watch.health.setting.trainaction.data

import com.vivo.framework.bean.health.TrainActionBean

/**
 * Where the strength training actions are kept.
 */
interface IActionRepository {
    suspend fun saveAction(action: TrainActionBean)

    suspend fun loadActions(): List<TrainActionBean>

    suspend fun saveActions(actions: List<TrainActionBean>)
}
