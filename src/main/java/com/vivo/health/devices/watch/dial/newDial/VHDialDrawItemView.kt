package com.vivo.health.devices.watch.dial.newDial

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.newDial.element.model.VHBaseDialElement
import com.vivo.health.devices.watch.dial.newDial.element.view.VHElementBaseView
import com.vivo.health.devices.watch.dial.newDial.viewModel.DialDrawCustomValue

/**
 * Draws a custom dial from its drawing config: one layer per element, stacked in config order,
 * recoloured and re-picked when the user's choices (DialDrawCustomValue) change.
 */
open class VHDialDrawItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The element layers currently shown. */
    protected var customView: MutableList<View>? = null

    /** The layer the user is editing, if any. */
    protected var editableView: View? = null

    /** Tap areas per element index, in view pixels. */
    protected val clickZoneMap: MutableMap<Int, Rect> = HashMap()

    private var config: VHDialDrawConfigModel? = null
    private var dialScale = 1f
    private var shapeType = DialShapeType.CIRCLE
    private var customValue: DialDrawCustomValue? = null

    fun getShapeType(): DialShapeType = shapeType

    /** Rebuilds the layers for the config at that scale (view size / config size). */
    open fun refreshContentWithConfig(configInfo: VHDialDrawConfigModel?, dialScale: Float, shapeType: DialShapeType) {
        config = configInfo
        this.dialScale = dialScale
        this.shapeType = shapeType
        releaseContent()
        val layers = ArrayList<View>()
        configInfo?.elements?.forEachIndexed { index, element ->
            val layer = VHElementBaseView(context)
            layer.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            layer.b(element, dialScale)
            addView(layer)
            layers.add(layer)
            clickZoneMap[index] = Rect()
        }
        customView = layers
        customValue?.let { applyCustomValue(it) } ?: drawLayers(0)
    }

    /** Removes the layers. */
    open fun releaseContent() {
        customView?.forEach { removeView(it) }
        customView = null
        editableView = null
        clickZoneMap.clear()
    }

    /** Draws every layer in the colour the user chose. */
    open fun applyCustomValue(value: DialDrawCustomValue) {
        customValue = value
        drawLayers(value.color)
    }

    private fun drawLayers(colorIndex: Int) {
        val model = config ?: return
        customView?.forEachIndexed { index, view ->
            val layer = view as? VHElementBaseView ?: return@forEachIndexed
            val element: VHBaseDialElement = layer.element ?: return@forEachIndexed
            model.updateElementSVGColors(element, colorIndex, index)
            layer.d(element.getResName(model.dialId, index, colorIndex), element.svgClassColors)
        }
    }
}
