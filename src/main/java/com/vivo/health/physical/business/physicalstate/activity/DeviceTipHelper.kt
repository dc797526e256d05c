package com.vivo.health.physical.business.physicalstate.activity

import android.view.View
import android.view.ViewGroup
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.health.widget.HealthTipsCard

/**
 * Keeps the tip card of a page whose data comes from a watch: with no watch bound, the card set
 * up by noWatchSetup; with a watch bound but not connected, the one set up by
 * disconnectedSetup; with a connected watch, none. Checked each time the page resumes.
 */
class DeviceTipHelper(
    private val container: ViewGroup,
    private val noWatchSetup: (HealthTipsCard) -> Unit,
    private val disconnectedSetup: (HealthTipsCard) -> Unit
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        refresh()
    }

    fun refresh() {
        container.removeAllViews()
        val setup = when {
            OnlineDeviceManager.getBoundWatchList().isNullOrEmpty() -> noWatchSetup
            !OnlineDeviceManager.isConnected() -> disconnectedSetup
            else -> null
        }
        if (setup == null) {
            container.visibility = View.GONE
            return
        }
        val card = HealthTipsCard(container.context)
        setup(card)
        container.addView(card)
        container.visibility = View.VISIBLE
    }
}
