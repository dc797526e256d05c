/*
 * Inflates a title row and gives it full width, wrapped height and 16dp top, start and end
 * margins. Its text view is exposed for callers to set.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vivo.health.physical.R
import com.vivo.health.physical.util.dp2px

class TitleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attributeSet, defStyle) {
    val textView: TextView


    init {
        View.inflate(context, R.layout.view_title_view, this)
        val layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = dp2px(16, context).toInt()
        layoutParams.topMargin = margin
        layoutParams.marginStart = margin
        layoutParams.marginEnd = margin
        this.layoutParams = layoutParams
        // Assigned once here after inflation, which lets the non-null val be set.
        textView = findViewById(R.id.tvTitle)
    }
}
