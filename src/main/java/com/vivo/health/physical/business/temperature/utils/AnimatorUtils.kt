/*
 * Both methods drive layoutParams.height from a 250 ms ValueAnimator and call requestLayout on
 * every frame, so the parent lays the view out again at each new height. Opening first measures
 * the content to learn its target height, then hands the height back to WRAP_CONTENT at the end so
 * later content changes resize the view normally. Closing starts from the current laid-out height,
 * and at the end it hides the view, restores WRAP_CONTENT and only then runs the callback.
 */
package com.vivo.health.physical.business.temperature.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

/**
 * Folds a panel open or shut by animating its height.
 */
object AnimatorUtils {
    private const val DURATION = 250L

    /** Shows the view and grows it from no height to the height its content wants. */
    fun viewOpen(view: View) {
        val parentWidth = (view.parent as? View)?.width ?: 0
        // With a laid-out parent the view is measured at exactly the parent's width, so wrapping
        // text gives its real height; a parent whose width is still 0 falls back to an unspecified
        // width.
        val widthSpec = if (parentWidth > 0) {
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        // An unspecified height lets measuredHeight report the full content height rather than one
        // bounded by the current size.
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val target = view.measuredHeight
        // Height drops to 0 before the view becomes visible, so it does not show at full size for
        // a frame before the animation starts.
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE
        val animator = ValueAnimator.ofInt(0, target)
        animator.duration = DURATION
        animator.addUpdateListener {
            view.layoutParams.height = it.animatedValue as Int
            view.requestLayout()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                view.requestLayout()
            }
        })
        animator.start()
    }

    /** Shrinks the view to no height, hides it and then calls end. */
    fun viewClose(view: View, end: () -> Unit) {
        // If the view's height is already 0, the animation runs from 0 to 0 and only the end steps
        // take effect.
        val animator = ValueAnimator.ofInt(view.height, 0)
        animator.duration = DURATION
        animator.addUpdateListener {
            view.layoutParams.height = it.animatedValue as Int
            view.requestLayout()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The view is hidden before WRAP_CONTENT is restored, so the restored height never
                // shows.
                view.visibility = View.GONE
                view.layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                end()
            }
        })
        animator.start()
    }
}
