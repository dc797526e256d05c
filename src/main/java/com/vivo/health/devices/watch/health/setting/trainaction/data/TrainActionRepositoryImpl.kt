/*
 * Keeps training actions in a local store, and the first time loading finds nothing stored it
 * fills that store with TrainActionDataSync's default actions.
 */
package com.vivo.health.devices.watch.health.setting.trainaction.data

import com.vivo.framework.bean.health.TrainActionBean
import com.vivo.health.devices.watch.health.setting.trainaction.data.datasource.LocalActionSource
import com.vivo.health.devices.watch.sport.trainaction.TrainActionDataSync

class TrainActionRepositoryImpl : IActionRepository {

    val localActionSource: LocalActionSource = LocalActionSource()

    override suspend fun saveAction(action: TrainActionBean) {
        localActionSource.insertAction(action)
    }

    override suspend fun loadActions(): List<TrainActionBean> {
        var list: List<TrainActionBean>? = localActionSource.queryActions();
        // A null result and an empty list both count as nothing stored, so either one leads to the
        // defaults being used.
        if (list.isNullOrEmpty()) {
            //如果本地没有，就从TrainActionDataSync读取，并写入本地
            val listLocal = TrainActionDataSync.getDefaultActions()
            // The defaults are written to the local store before they are returned, so the caller
            // gets the same list that was stored.
            localActionSource?.insertActions(listLocal);
            return listLocal;
        } else {
            //直接返回
            return list
        }
    }

    override suspend fun saveActions(actions: List<TrainActionBean>) {
        if (actions.isEmpty()) return
        localActionSource.updateActions(actions)
    }

}
