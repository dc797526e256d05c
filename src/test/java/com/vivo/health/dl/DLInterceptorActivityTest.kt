/*
 * Opens the deep-link interceptor screen with a view intent. It checks that the screen registered
 * for the link's target is started, that the link's parameters are handed on, and that the
 * interceptor finishes itself.
 */
package com.vivo.health.dl

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DLInterceptorActivityTest {

    class MedalActivity : Activity()

    @Test
    fun deepLinkOpensTheRegisteredScreenWithItsParams() {
        /**
         * Current version 10 meets the link's minVer of 5, so the filter lets the link through.
         */
        DLInit.init(10)
        DLInit.register("dl_test_medal", MedalActivity::class.java)
        /**
         * The to value picks the registered screen, and the param_ prefix marks id as a parameter.
         */
        val link = Intent(Intent.ACTION_VIEW,
            Uri.parse("vivohealth://health-h5.vivo.com.cn/openApp?to=dl_test_medal&from=push&minVer=5&param_id=7"))

        val activity = Robolectric.buildActivity(DLInterceptorActivity::class.java, link).setup().get()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ComponentName(activity, MedalActivity::class.java), started.component)
        /**
         * The prefix is dropped, so the parameter reads back as id with the value "7".
         */
        assertEquals("7", ParamUtils.parseParam(started).getParam("id"))
        assertTrue(activity.isFinishing)
    }
}
