package com.vivo.health.course.widget

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * The card of a course in the course lists: rounded corners and a light shadow.
 */
class FitnessCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    init {
        val density = resources.displayMetrics.density
        if (attrs == null) {
            radius = 12 * density
            cardElevation = 2 * density
        }
        preventCornerOverlap = true
        useCompatPadding = false
    }
}
