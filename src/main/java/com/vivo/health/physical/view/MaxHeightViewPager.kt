/*
 * ViewPager whose height follows its tallest page. It measures each child with unbounded height,
 * then measures itself again with that height fixed exactly.
 */
package com.vivo.health.physical.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/**
 * 自适应高度最大值的ViewPager
 **/
class MaxHeightViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The pager makes its pages as it measures: they must exist before the tallest is taken.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var maxChildHeight = 0
        (0 until childCount).forEach { p ->
            getChildAt(p)?.apply {
                // An unspecified height lets each page report its natural height rather than the
                // pager's own limit.
                measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                if (measuredHeight > maxChildHeight)
                    maxChildHeight = measuredHeight
            }
        }
        // The incoming height spec is ignored here. With no children the maximum stays 0, so the
        // pager ends up 0 tall.
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                maxChildHeight,
                MeasureSpec.EXACTLY
            )
        )
    }
}
