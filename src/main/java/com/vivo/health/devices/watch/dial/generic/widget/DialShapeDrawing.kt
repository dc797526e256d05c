package com.vivo.health.devices.watch.dial.generic.widget

import android.graphics.Path
import android.graphics.RectF
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType

/** The outline of a watch screen of that shape inside the box: a circle or a rounded rectangle. */
internal fun dialShapePath(shape: DialShapeType, box: RectF): Path {
    val path = Path()
    if (shape == DialShapeType.CIRCLE) {
        val radius = minOf(box.width(), box.height()) / 2f
        path.addCircle(box.centerX(), box.centerY(), radius, Path.Direction.CW)
    } else {
        val corner = minOf(box.width(), box.height()) * 0.2f
        path.addRoundRect(box, corner, corner, Path.Direction.CW)
    }
    return path
}
