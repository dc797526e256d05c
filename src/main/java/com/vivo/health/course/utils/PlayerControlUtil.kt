/*
 * Reads and writes the system screen brightness setting and the music stream volume through one
 * AudioManager fetched from the application when the file loads. Settings failures are logged and
 * swallowed, so a failed brightness read gives 0 and a failed write does nothing.
 */
package com.vivo.health.course.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import com.vivo.framework.CommonInit
import com.vivo.health.utils.log.LogUtils

private val audioManager: AudioManager = CommonInit.application.getSystemService(Context.AUDIO_SERVICE) as AudioManager

//-1:表示没有初始化
var maxVolumeCache: Int = -1

val currentBrightNess: Int get() {
    return try {
        Settings.System.getInt(CommonInit.application.getContentResolver(), "screen_brightness")
    } catch (e : Exception) {
        LogUtils.d("PlayerControlUtil","setBrightNess: e = " + e.message)
        0
    }
}

val currentVolume: Int get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

/**
 * The stream maximum is queried once and then served from the cache; coerceAtLeast(1) keeps the
 * result at least 1 even if the system reports 0.
 */
val maxVolume: Int get() {
    if (maxVolumeCache < 0) {
        maxVolumeCache = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }
    return maxVolumeCache.coerceAtLeast(1)
}

@SuppressLint("SecDev_Storage_06")
fun setBrightNess(value: Int) {
    try {
        Settings.System.putInt(CommonInit.application.getContentResolver(), "screen_brightness", value)
    } catch (e : Exception) {
        LogUtils.d("PlayerControlUtil","setBrightNess: e = " + e.message)
    }
}

@SuppressLint("SecDev_Storage_06")
fun setBrightNessMode() {
    try {
        if (Settings.System.getInt(CommonInit.application.getContentResolver(), "screen_brightness_mode") == 1) {
            Settings.System.putInt(CommonInit.application.getContentResolver(),"screen_brightness_mode", 0)
            LogUtils.d("PlayerControlUtil","setBrightNessMode")
        }
    } catch (e : Exception) {
        LogUtils.d("PlayerControlUtil","setBrightNessMode: e = " + e.message)
    }
}

fun setVolume(volume: Int) {
    // Flags 0 sets the level without showing the system volume panel.
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
}
