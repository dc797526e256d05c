/*
 * Checks that BlueToothTrafficMonitor passes each key and byte count to the registered callback
 * through its executor and stops after unregisterCallBack. The executor runs each task inline, so
 * delivery is synchronous and the list can be asserted at once.
 */
package com.vivo.erpc

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class BlueToothTrafficMonitorTest {

    @Test
    fun trafficReachesTheRegisteredCallbackUntilUnregistered() {
        val seen = mutableListOf<Pair<String, Long>>()
        val direct = Executor { it.run() }
        BlueToothTrafficMonitor.registerCallBack({ key, value -> seen.add(key to value) }, direct)

        BlueToothTrafficMonitor.notifyCallBack("dial", 2048)
        BlueToothTrafficMonitor.unregisterCallBack()
        BlueToothTrafficMonitor.notifyCallBack("music", 10)

        assertEquals(listOf("dial" to 2048L), seen)
    }
}
