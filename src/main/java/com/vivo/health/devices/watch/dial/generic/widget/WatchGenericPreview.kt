package com.vivo.health.devices.watch.dial.generic.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType

/**
 * A watch as the detail pages show it: the case picture with a dial picture on its screen, which
 * takes the given share of the case's width.
 */
class WatchGenericPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val caseView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private val dialView = DialGenericDialView(context)
    private var screenRatio = 0.72f

    init {
        addView(caseView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(dialView, LayoutParams(0, 0, Gravity.CENTER))
    }

    fun setCaseResource(resId: Int) {
        caseView.setImageResource(resId)
    }

    fun setDialBitmap(bitmap: Bitmap?) {
        dialView.setBgBitmap(bitmap)
    }

    /** Screen shape and its width as a share of the case width (0..1). */
    fun setScreen(shape: DialShapeType, ratio: Float) {
        dialView.shape = shape
        screenRatio = ratio.coerceIn(0.1f, 1f)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (minOf(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec).takeIf { it > 0 } ?: Int.MAX_VALUE) * screenRatio).toInt()
        (dialView.layoutParams as LayoutParams).apply {
            width = size
            height = if (dialView.shape == DialShapeType.CIRCLE) size else (size * 466f / 415f).toInt()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
