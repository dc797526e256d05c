/*
 * Checks that NetworkReceiver, on a connectivity broadcast, tells each registered listener whether
 * the network is available, whichever of the interface's two callbacks it overrides. The active
 * network is shadowed as a disconnected Wi-Fi network, so both remaining listeners should hear
 * false in registration order.
 */
package com.vivo.health.utils.net

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkReceiverTest {

    @Test
    @Suppress("DEPRECATION")
    fun everyListenerHearsTheStateUnderEitherName() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.DISCONNECTED))
        val heard = mutableListOf<String>()
        val receiver = NetworkReceiver()
        // Each anonymous listener overrides only one callback, so both callbacks of the interface
        // must have default bodies.
        receiver.addListener(object : NetworkReceiver.NetworkChangeListener {
            override fun onNetworkChanged(isAvailable: Boolean) {
                heard.add("new $isAvailable")
            }
        })
        receiver.addListener(object : NetworkReceiver.NetworkChangeListener {
            override fun onChangeNetwork(networkAvailable: Boolean) {
                heard.add("old $networkAvailable")
            }
        })
        val removed = object : NetworkReceiver.NetworkChangeListener {
            override fun onNetworkChanged(isAvailable: Boolean) {
                heard.add("removed")
            }
        }
        receiver.addListener(removed)
        // This listener is added and then removed before the broadcast, so it must hear nothing.
        receiver.removeListener(removed)

        // Calling onReceive directly rather than sending the broadcast keeps delivery synchronous.
        receiver.onReceive(app, Intent(ConnectivityManager.CONNECTIVITY_ACTION))

        assertEquals(listOf("new false", "old false"), heard)
    }
}
