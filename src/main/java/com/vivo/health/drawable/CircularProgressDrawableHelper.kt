/*
 * Builds a two-layer LayerDrawable: an OvalDrawable tagged android.R.id.secondaryProgress under a
 * CircularProgressDrawable tagged android.R.id.progress. Both layers share the stroke width, whose
 * default is 5dp computed once.
 */
package com.vivo.health.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

import utils.DisplayUtils

object CircularProgressDrawableHelper {

    private val DEFAULT_STROKE_WIDTH = DisplayUtils.dp2px(5f)
    fun createCircularProgressDrawable(
        progressColor: Int = 0xff3fd99a.toInt(),
        strokeWidth: Int = DEFAULT_STROKE_WIDTH
    ): LayerDrawable {
        val layers: Array<Drawable> = arrayOf(
            OvalDrawable(0, strokeWidth.toFloat()),
            CircularProgressDrawable(progressColor, strokeWidth.toFloat())
        )
        val layerDrawable = LayerDrawable(layers)
        layerDrawable.setId(0, android.R.id.secondaryProgress)
        layerDrawable.setId(1, android.R.id.progress)
        return layerDrawable
    }
}
