@file:JvmName("DialStorageUtils")

package com.vivo.health.devices.watch.dial.utils

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.utils.log.LogUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "DialStorageUtils"

/** Room (KB) always kept free on the watch. */
private const val WATCH_RESERVED_KB = 5 * 1024L

/**
 * True when the watch has room for needKb more KB besides its reserve. Throws when no watch is
 * connected, so callers can tell "no answer" from "no room".
 */
suspend fun checkWatchFreeStorage(needKb: Long): Boolean = withContext(Dispatchers.IO) {
    if (!OnlineDeviceManager.isConnected()) {
        throw IllegalStateException("watch not connected")
    }
    val freeKb = OnlineDeviceManager.getFreeStorage()
    LogUtils.d(TAG, "checkWatchFreeStorage: need=${needKb}KB, free=${freeKb}KB")
    freeKb - WATCH_RESERVED_KB >= needKb
}

/** True while the watch has more than its reserve free. */
suspend fun checkWatchFreeStorageEnough(): Boolean = checkWatchFreeStorage(1)

/** Total size in bytes of the files that exist among the paths. */
fun getFileSize(paths: List<String>): Long = paths.sumOf { path ->
    val file = File(path)
    if (file.isFile) file.length() else 0L
}

/**
 * Name of the time picture of a photo dial for the layout (0 large on the left, 1 middle on top,
 * other values small at the top left) and the font, e.g. "font2_middle_top.svg". "_adaptive" is
 * added when the widget slot beside the time is empty (icDisplay above, cl2Display below), and
 * "_rect" for rectangular screens.
 */
fun getTimeNameByFontAndStyle(
    layout: Int,
    font: Int,
    icDisplay: Boolean,
    cl2Display: Boolean,
    shapeType: DialShapeType = DialShapeType.CIRCLE
): String {
    val size = when (layout) {
        0 -> "large"
        1 -> "middle"
        else -> "small"
    }
    val position = when (layout) {
        0 -> "left"
        1 -> "top"
        else -> "left_top"
    }
    val adaptive = (position.contains("top") && !icDisplay) || (position.contains("bottom") && !cl2Display)
    val shape = if (shapeType == DialShapeType.RECT) "_rect" else ""
    return "font${font}_${size}_${position}${if (adaptive) "_adaptive" else ""}$shape.svg"
}
