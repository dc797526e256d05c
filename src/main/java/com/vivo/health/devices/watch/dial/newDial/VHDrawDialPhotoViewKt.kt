/*
 * Shows a photo-album dial preview, with a full-size DialGenericDialView kept as the bottom child
 * for the photo and the drawn dial content from VHDialDrawItemView above it. A refresh clears the
 * old content, creates or reshapes the background, and then lets the base class rebuild from the
 * config. The photo bitmap and the color, style, frame and widget choices are pushed in afterwards
 * through their own update methods.
 */
package com.vivo.health.devices.watch.dial.newDial

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.generic.widget.DialGenericDialView
import com.vivo.health.devices.watch.dial.newDial.viewModel.DialDrawCustomValue
import com.vivo.health.devices.watch.dial.newDial.viewModel.DialWidgetSelectModel
import com.vivo.health.utils.log.LogUtils

/**
 * 手表相册图片表盘视图
 */

class VHDrawDialPhotoViewKt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : VHDialDrawItemView(context, attrs, defStyleAttr) {

    companion object {
        const val TAG: String = "VHDrawDialPhotoView"
    }

    /**
     * 相册背景视图
     */
    private var photoBgImageView: DialGenericDialView? = null

    /**
     * 相册前景视图
     */
    private var photoFgImageView: DialGenericDialView? = null



    init {
        // Fixed to left-to-right whatever the system locale's layout direction is.
        layoutDirection = LAYOUT_DIRECTION_LTR
    }

    override fun refreshContentWithConfig(
        configInfo: VHDialDrawConfigModel?,
        dialScale: Float,
        shapeType: DialShapeType
    ) {
        LogUtils.d(
            TAG,
            "refreshContentWithConfig: dialScale = $dialScale, shapeType = $shapeType"
        )
        // Order matters: the background must exist before super builds new content, so the photo
        // layer stays beneath it.
        releaseContent()
        updatePhotoBgImageView()
        super.refreshContentWithConfig(configInfo, dialScale, shapeType)
    }

    fun getPhotoBgImageView(): DialGenericDialView? {
        return photoBgImageView
    }

    override fun releaseContent() {
        customView?.apply {
            for (i in 0 until size) {
                removeView(this[i])
            }
        }
        // Only the drawn content, the editable view and the click zones are dropped; the
        // photoBgImageView field stays set, so the next refresh reuses the same background.
        editableView = null
        clickZoneMap.clear()
        LogUtils.d(TAG, "releaseContent.")
    }

    /**
     * 背景控件不存在时，则新建一个作为整个视图背景
     */
    fun updatePhotoBgImageView() {
        // Plain let rather than ?.let, so the null case is seen. The first call creates the
        // background at child index 0, behind every other child, and later calls only resync its
        // shape when getShapeType() has changed.
        photoBgImageView.let {
            if (it == null) {
                DialGenericDialView(context).let { bg ->
                    val shapeType = getShapeType()
                    bg.shape = shapeType
                    bg.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    photoBgImageView = bg
                    addView(bg, 0)
                }
            } else {
                // 若背景控件已存在，则更新图形形状
                if (it.shape != getShapeType()) {
                    photoBgImageView?.apply {
                        shape = getShapeType()
                    }
                }
            }
        }
    }

    /**
     * 更新表盘内容背景图片
     */
    fun updateContentBgImage(bgBitmap: Bitmap) {
        // Does nothing until updatePhotoBgImageView has created the background.
        photoBgImageView?.let {
            LogUtils.d(TAG, "updateContentBgImage: shape = ${it.shape}")
            it.setBgBitmap(bgBitmap)
        }
    }

    /**
     * 更新表盘UI数据
     */
    @JvmOverloads
    fun updateDialView(
        newColorIndex: Int,
        newWidgets: List<DialWidgetSelectModel>,
        newStyleIndex: Int = -1,
        newFrameIndex: Int = 0
    ) {
        // Example: updateDialView(2, widgets) applies color index 2, style index -1 and frame
        // index 0 through the base class.
        val customValue = DialDrawCustomValue()
        customValue.setColorIndex(newColorIndex)
        customValue.setStyleIndex(newStyleIndex)
        customValue.setFrameIndex(newFrameIndex)
        customValue.setWidgets(newWidgets)
        super.applyCustomValue(customValue)
    }
    fun setPhotoFgImageViewVisibility(isVisible:Boolean){
        photoFgImageView?.apply {
            visibility = if(isVisible) View.VISIBLE else View.INVISIBLE
        }
    }
}
