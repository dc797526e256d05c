package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.newDial.model.watch.DialCustomV3WatchWidget

/**
 * Second photo dial config, used by the anime-style dial: time layout, style and font, widgets and
 * time colours per photo.
 */
@Keep
data class PhotoDialWatchConfigModelV2(
    val version: Int,
    val dialId: Long,
    val layout: Int,
    val style: Int,
    val font: Int,
    val widgets: List<DialCustomV3WatchWidget>? = null,
    val extra: PhotoDialConfigExtra? = null
) : PhotoDialWatchConfigBase() {
    override fun getIndexWidget(selectIndex: Int): DialCustomV3WatchWidget? = widgets?.getOrNull(selectIndex)
}
