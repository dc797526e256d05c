/*
 * Gives every Animator.AnimatorListener callback an empty default body, so implementers such as
 * the countdown's end listener override only what they need.
 */
package com.vivo.health.v2.widget

import android.animation.Animator

/**
 * desc  : 这里抽取DefaultAnimatorListener
 **/
interface DefaultAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
