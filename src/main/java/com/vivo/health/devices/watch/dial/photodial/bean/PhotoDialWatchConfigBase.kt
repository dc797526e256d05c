/*
 * Sealed config base: toJson serializes the runtime subclass with a new Gson, and subclasses map
 * an index to a widget or null.
 */
package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep
import com.google.gson.Gson
import com.vivo.health.devices.watch.dial.newDial.model.watch.DialCustomV3WatchWidget

@Keep
sealed class PhotoDialWatchConfigBase {
    fun toJson(): String {
        return Gson().toJson(this)
    }

    abstract fun getIndexWidget(selectIndex: Int): DialCustomV3WatchWidget?
}
