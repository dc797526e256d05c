/*
 * Exposes the training actions to the screen through suspend calls. Each call moves to the IO
 * dispatcher before it touches the repository, so a caller on the main thread waits without
 * blocking it.
 */
package com.vivo.health.devices.watch.health.setting.trainaction.viewmodel

import android.arch.lifecycle.ViewModel
import com.vivo.framework.bean.health.TrainActionBean
import com.vivo.health.devices.watch.health.setting.trainaction.data.IActionRepository
import com.vivo.health.devices.watch.health.setting.trainaction.data.TrainActionRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The training actions for the screen; storage runs off the main thread.
 */
class TrainActionViewModel : ViewModel() {

    /**
     * Built here rather than passed in, so each view model works with its own
     * TrainActionRepositoryImpl.
     */
    private val repository: IActionRepository = TrainActionRepositoryImpl()

    /**
     * Suspends the caller until loading finishes on IO, then returns the repository's list.
     */
    suspend fun loadActions(): List<TrainActionBean> = withContext(Dispatchers.IO) { repository.loadActions() }

    suspend fun addAction(action: TrainActionBean) = withContext(Dispatchers.IO) { repository.saveAction(action) }

    suspend fun saveActions(actions: List<TrainActionBean>) = withContext(Dispatchers.IO) { repository.saveActions(actions) }
}
