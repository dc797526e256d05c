package com.vivo.health.utils.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.vivo.health.utils.log.LogUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registered by its owner for the wifi and connectivity broadcasts; on each one it tells every
 * listener whether a network is connected now. Repeated broadcasts repeat the call.
 */
class NetworkReceiver : BroadcastReceiver() {

    interface NetworkChangeListener {
        fun onNetworkChanged(isAvailable: Boolean) {
            onChangeNetwork(isAvailable)
        }

        /**
         * The older name of the same call: a listener overriding only this one still hears every
         * change through onNetworkChanged.
         */
        fun onChangeNetwork(networkAvailable: Boolean) {
        }
    }

    private val listeners = CopyOnWriteArrayList<NetworkChangeListener>()

    fun addListener(listener: NetworkChangeListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: NetworkChangeListener) {
        listeners.remove(listener)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        val isAvailable = connectivityManager?.activeNetworkInfo?.isConnected == true
        LogUtils.d("NetworkReceiver", "onReceive ${intent?.action} isAvailable=$isAvailable")
        for (listener in listeners) {
            listener.onNetworkChanged(isAvailable)
        }
    }
}
