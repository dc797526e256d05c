/*
 * Wraps a hold-to-confirm ViVoProgressCircleView with a tip TextView. Pressing shows the tip, and
 * releasing hides it 800 ms later. The completion listener is passed straight to the progress
 * view.
 */
package com.vivo.health.v2.widget

import android.view.View
import android.widget.TextView
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.widget.ViVoProgressCircleView

class TipsVivoProgressCircleView(private val tvTips: TextView, private val progressView: ViVoProgressCircleView) {

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the pending hide.
     */
    private val hideTipsRunnable = Runnable {
        tvTips.visibility = View.GONE
    }

    init {
        progressView.setOnClickShowListener(object : ViVoProgressCircleView.OnClickShowListener {
            override fun onRelease(isRelease: Boolean) {
                LogUtils.i("TipsVivoProgressCircleView", "progressView dismiss $isRelease")
                // Hide the tips shortly after the progress view is released
                tvTips.postDelayed(hideTipsRunnable, 800)
            }

            override fun onPress() {
                // Cancels a hide still pending from an earlier release, so a quick re-press keeps
                // the tip visible.
                tvTips.removeCallbacks(hideTipsRunnable)
                tvTips.visibility = View.VISIBLE
            }
        })
    }

    fun setOnLoadingCompleteListener(loadingCompleteListener: ViVoProgressCircleView.OnLoadingCompleteListener) {
        progressView.setOnLoadingCompleteListener(loadingCompleteListener)
    }
}
