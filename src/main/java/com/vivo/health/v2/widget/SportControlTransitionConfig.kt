/*
 * Builds two 500 ms transition sets for the sport control widget, one for the paused or locked
 * layout and one for the resumed layout. Both fade views out and in and animate bound changes with
 * the same cubic Bezier curve; they differ only in their fade curves. Each set and interpolator is
 * created lazily on first access and then reused.
 */
package com.vivo.health.v2.widget

import android.graphics.Path
import android.support.transition.ChangeBounds
import android.support.transition.Fade
import android.support.transition.TransitionSet
import android.support.v4.view.animation.PathInterpolatorCompat
import android.view.animation.PathInterpolator
import com.vivo.framework.utils.LogUtils

/**
 * desc  :运动控制widget 组件变化的配置
 */
class SportControlTransitionConfig {

    /**
     * Rises linearly to full at 30% of the time, then holds; at 500 ms that is full at 150 ms, and
     * half done at 75 ms.
     */
    private val interpolator0To150 by lazy {
        PathInterpolator(Path().apply {
            lineTo(0.3f, 1.0f)
            lineTo(1.0f, 1.0f)
        })
    }

    /**
     * Flat until 10% of the time, rises linearly to full at 40%, then holds; at 500 ms that is 50
     * ms to 200 ms.
     */
    private val interpolator50To200 by lazy {
        PathInterpolator(Path().apply {
            lineTo(0.1f, 0f)
            lineTo(0.4f, 1.0f)
            lineTo(1.0f, 1.0f)
        })
    }


    private val interpolatorBezier by lazy {
        // Control points (0.3, 0.977) and (0.32, 1.0) make the bounds move fast early and ease
        // into the end.
        PathInterpolatorCompat.create(0.3f, 0.977f, 0.32f , 1.0f)//中间状态下效果的
    }

    val transitionPausedOrLocked by lazy {
        LogUtils.d(TAG, "transitionPausedOrLocked lazy init")
        //属性变化过渡对象
        TransitionSet().apply {
            // The set's duration is applied to each child transition, so all three run for 500 ms.
            duration = 500
            addTransition(Fade(Fade.OUT).apply {
                interpolator = interpolator0To150
            })
            addTransition(Fade(Fade.IN).apply {
                interpolator = interpolator0To150

            })
            addTransition(ChangeBounds().apply { interpolator = interpolatorBezier })
        }
    }

    val transitionResumed by lazy {
        LogUtils.d(TAG, "transitionResumed lazy init")
        //属性变化过渡对象
        TransitionSet().apply {
            duration = 500
            addTransition(Fade(Fade.OUT).apply {
                interpolator = interpolator50To200
            })
            addTransition(Fade(Fade.IN).apply {
                interpolator = interpolator50To200

            })
            addTransition(ChangeBounds().apply { interpolator = interpolatorBezier })
        }
    }

    companion object{
        private const val TAG = "vz-SportingControlWidget"
    }
}
