package com.vivo.health.devices.watch.app.viewmodel

/**
 * What the app store settings screen shows.
 */
sealed class WatchAppSettingUiState {
    /** The settings of the watch are not known yet. */
    object Loading : WatchAppSettingUiState()

    data class State(val autoInstall: Boolean) : WatchAppSettingUiState()
}
