package com.vivo.health.devices.watch.dial.generic.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.vivo.framework.utils.DensityUtils
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType

/**
 * An image in the shape of the watch screen with a border around it: grey normally, in the
 * highlight colour when selected.
 */
open class DialBorderSingleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val box = RectF()

    private var currentShape: DialShapeType = DialShapeType.CIRCLE
    private var borderVisible = false
    private var selectedBorder = false
    private var borderWidthPx = 0f

    var normalBorderColor: Int = Color.parseColor("#33000000")
    var selectedBorderColor: Int = Color.parseColor("#456FFF")

    fun setShapeType(shapeType: DialShapeType) {
        currentShape = shapeType
        invalidate()
    }

    /** Shows the unselected border, borderWidth in dp. */
    fun showBorder(borderWidth: Int) {
        e(true, false, borderWidth)
    }

    /** Sets whether the border shows, whether it is the selected one, and its width in dp. */
    fun e(visible: Boolean, selected: Boolean, borderWidth: Int) {
        borderVisible = visible
        selectedBorder = selected
        borderWidthPx = DensityUtils.dp2px(borderWidth).toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val inset = borderWidthPx
        box.set(inset, inset, width - inset, height - inset)
        val save = canvas.save()
        canvas.clipPath(dialShapePath(currentShape, box))
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (borderVisible && borderWidthPx > 0) {
            val half = borderWidthPx / 2f
            box.set(half, half, width - half, height - half)
            borderPaint.strokeWidth = borderWidthPx
            borderPaint.color = if (selectedBorder) selectedBorderColor else normalBorderColor
            canvas.drawPath(dialShapePath(currentShape, box), borderPaint)
        }
    }
}
