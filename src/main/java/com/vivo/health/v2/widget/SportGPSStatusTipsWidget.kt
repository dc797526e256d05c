/*
 * Shows a GPS-quality tip in a text view, driven by SportGPSStateEvent posts on the EventBus
 * between start() and stop(). BAD and LOW each show their own message, and any other state clears
 * and hides the tip.
 */
package com.vivo.health.v2.widget

import android.view.View
import android.widget.TextView
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.GPSStatus
import com.vivo.health.sport.compat.event.SportGPSStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SportGPSStatusTipsWidget(private val tvTips: TextView) {

    companion object {
        const val TAG = "vz-SportGPSStatusTipsWidget"
    }

    /**
     * Guards against registering or unregistering twice. A repeated start or stop only logs an
     * error and changes nothing.
     */
    private var started = false

    /**
     * Because the subscription is sticky, the last posted state arrives as soon as start
     * registers, so the tip is right without waiting for the next change.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGPSState(event: SportGPSStateEvent) {
        LogUtils.i(TAG, "onGPSState ${event.gpsState}")
        when (event.gpsState) {
            GPSStatus.BAD -> {
                tvTips.setText(R.string.waiting_gps)
                tvTips.visibility = View.VISIBLE
            }
            GPSStatus.LOW -> {
                tvTips.setText(R.string.weak_gps)
                tvTips.visibility = View.VISIBLE
            }
            else -> {
                tvTips.text = ""
                tvTips.visibility = View.GONE
            }
        }
    }

    fun start() {
        if (started) {
            LogUtils.e(TAG, "start failed")
            return
        }
        started = true
        EventBus.getDefault().register(this)
    }

    fun stop() {
        if (!started) {
            LogUtils.e(TAG, "start failed")
            return
        }
        started = false
        EventBus.getDefault().unregister(this)
    }
}
