package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep
import com.vivo.health.devices.watch.dial.newDial.model.watch.DialCustomV3WatchWidget

/**
 * Third photo dial config: time layout, style and font, the exchange mode of the photos, where the
 * photos come from (source 0 the user's albums, 1 featured photos), the widgets and the photo list.
 */
@Keep
data class PhotoDialWatchConfigModelV3(
    var version: Int,
    val dialId: Long,
    val layout: Int,
    val style: Int,
    val font: Int,
    val exchange: Int,
    val source: Int,
    val widgets: List<DialCustomV3WatchWidget>? = null,
    val extra: PhotoDialConfigExtra? = null
) : PhotoDialWatchConfigBase() {
    override fun getIndexWidget(selectIndex: Int): DialCustomV3WatchWidget? = widgets?.getOrNull(selectIndex)
}
