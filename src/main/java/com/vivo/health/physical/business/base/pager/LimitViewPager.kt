package com.vivo.health.physical.business.base.pager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.support.v4.view.ViewPager

/**
 * A pager that can be swiped only outside a screen area ([setLimitRect], in screen coordinates):
 * gestures starting inside it (the charts, which scroll themselves) are left to the pages.
 */
class LimitViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var limitRect: RectF? = null
    private var gestureInLimit = false

    fun setLimitRect(rect: RectF?) {
        limitRect = rect
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            gestureInLimit = limitRect?.contains(ev.rawX, ev.rawY) == true
        }
        return !gestureInLimit && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return !gestureInLimit && super.onTouchEvent(ev)
    }
}
