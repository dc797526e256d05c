package com.vivo.health.devices.watch.app.viewmodel

import android.arch.lifecycle.ViewModel
import com.vivo.health.devices.utils.viewModelScope
import com.vivo.health.devices.watch.app.repo.WatchAppStoreSettingRepo
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.stateIn

/**
 * The app store settings of the watch: read from the watch when the screen opens, changed on the
 * watch when the user switches.
 */
class WatchAppStoreSettingViewModel : ViewModel() {

    val uiState: StateFlow<WatchAppSettingUiState> = WatchAppStoreSettingRepo.autoInstall
        .map<Boolean, WatchAppSettingUiState> { WatchAppSettingUiState.State(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, WatchAppSettingUiState.Loading)

    init {
        WatchAppStoreSettingRepo.syncData()
    }

    fun setAutoInstall(autoInstall: Boolean) {
        WatchAppStoreSettingRepo.setAutoInstall(autoInstall)
        WatchAppStoreSettingRepo.syncState2Watch()
    }

    override fun onCleared() {
        viewModelScope.cancel()
    }
}
