/*
 * Robolectric checks of small system helpers. They cover a manufacturer test that ignores letter
 * case and screen-off detection from the shadow PowerManager. They also check that a receiver
 * handed to RomAdapterRegiest.a then gets a matching broadcast sent by the app.
 */
package com.vivo.health.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.PowerManager
import android.content.BroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class SystemUtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun vivoPhoneIsKnownByItsMakerInAnyCase() {
        // The upper-case maker name still matches, and any other maker does not.
        ShadowBuild.setManufacturer("VIVO")
        assertTrue(SystemUtils.isVivoPhone())
        ShadowBuild.setManufacturer("other")
        assertFalse(SystemUtils.isVivoPhone())
    }

    @Test
    fun screenIsOffWhileTheDeviceIsNotInteractive() {
        val powerManager = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        // isScreenOff takes no context, yet it must follow the interactive state set on the
        // application's PowerManager shadow.
        shadowOf(powerManager).turnScreenOn(false)
        assertTrue(ScreenUtils.isScreenOff())
        shadowOf(powerManager).turnScreenOn(true)
        assertFalse(ScreenUtils.isScreenOff())
    }

    @Test
    fun receiverRegisteredForOtherAppsGetsTheirBroadcast() {
        val actions = mutableListOf<String?>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                actions.add(intent.action)
            }
        }

        RomAdapterRegiest.a(app, receiver, IntentFilter("com.vivo.vdfs.action.VDFS_CLOUD_REGISTER"))
        app.sendBroadcast(Intent("com.vivo.vdfs.action.VDFS_CLOUD_REGISTER"))
        // Broadcasts are delivered through the main looper, so it must be idled before the
        // receiver has run.
        shadowOf(Looper.getMainLooper()).idle()

        // The action is recorded exactly once.
        assertEquals(listOf("com.vivo.vdfs.action.VDFS_CLOUD_REGISTER"), actions)
    }
}
