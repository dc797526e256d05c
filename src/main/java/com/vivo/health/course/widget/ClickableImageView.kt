/*
 * Dims the image by setting its alpha whenever its drawable state changes. Disabled (0.3) wins
 * over pressed (0.5), and otherwise the alpha is fully opaque.
 */
package com.vivo.health.course.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image button that dims while it is pressed and while it is disabled.
 */
class ClickableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // Made clickable so it gets the pressed state even without a click listener.
        isClickable = true
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = when {
            !isEnabled -> DISABLED_ALPHA
            isPressed -> PRESSED_ALPHA
            else -> 1f
        }
    }

    companion object {
        private const val PRESSED_ALPHA = 0.5f
        private const val DISABLED_ALPHA = 0.3f
    }
}
