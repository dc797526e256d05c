package com.vivo.health.care.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.vivo.health.care.R
import kotlin.math.min

/**
 * The mask of the face check: the view is covered but for a round window in its middle, where the
 * camera picture below shows through.
 */
class DetectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.care_detect_mask_after)
    }
    private val mask = Path().apply { fillType = Path.FillType.EVEN_ODD }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mask.reset()
        mask.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        mask.addCircle(width / 2f, height / 2f, min(width, height) * WINDOW_RATIO / 2f, Path.Direction.CW)
        canvas.drawPath(mask, maskPaint)
    }

    companion object {
        /** Diameter of the window as a share of the view's smaller side. */
        const val WINDOW_RATIO = 0.8f
    }
}
