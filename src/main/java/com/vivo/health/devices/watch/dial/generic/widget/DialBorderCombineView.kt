package com.vivo.health.devices.watch.dial.generic.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType

/**
 * A photo in the shape of the watch screen with a selection border, as the photo lists show it.
 */
class DialBorderCombineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DialBorderSingleView(context, attrs, defStyleAttr) {

    fun setShape(shapeType: DialShapeType) {
        setShapeType(shapeType)
    }

    /**
     * Shows the image file with a border of borderWidth dp, the selected one when selected, and
     * padding dp between border and image.
     */
    fun showImage(path: String?, selected: Boolean, borderWidth: Int, padding: Int) {
        val bitmap = path?.let { BitmapFactory.decodeFile(it) }
        setImageBitmap(bitmap)
        val paddingPx = ((borderWidth + padding) * resources.displayMetrics.density).toInt()
        setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        e(true, selected, borderWidth)
    }
}
