package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.newDial.model.watch.DialCustomV3WatchWidget

/**
 * First photo dial config: the dial, its time position and style, and its widgets.
 */
@Keep
data class PhotoDialWatchConfigModel(
    val dialId: Long,
    val layout: Int,
    val style: Int,
    val widgets: List<DialCustomV3WatchWidget>? = null
) : PhotoDialWatchConfigBase() {
    override fun getIndexWidget(selectIndex: Int): DialCustomV3WatchWidget? = widgets?.getOrNull(selectIndex)
}
