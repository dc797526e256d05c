/*
 * Tests launching a deep-link param directly, with each test registering its own key. The
 * registered screen starts from the application context, and an interceptor that returns true
 * stops the start. A param built as an error goes to the launcher's showError instead of any
 * screen.
 */
package com.vivo.health.dl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DLLaunchTest {

    class TargetActivity : Activity()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun launchFromTheApplicationStartsInANewTask() {
        DLInit.register("dl_test_new_task", TargetActivity::class.java)

        /**
         * An application context has no task of its own, so Android requires
         * FLAG_ACTIVITY_NEW_TASK to start an activity from it.
         */
        DLParam(to = "dl_test_new_task").launch(app)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(TargetActivity::class.java.name, started.component!!.className)
        /**
         * Masking with the flag checks that it is set, whatever other flags are present.
         */
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun interceptorThatConsumesTheJumpStopsTheLaunch() {
        val seen = mutableListOf<String>()
        // The entry bundles the target screen, the default launcher and an interceptor.
        DLInit.register(mapOf("dl_test_intercepted" to
            WrapperValue(TargetActivity::class.java, DLDefaultLauncher(), object : IDLInterceptor {
                override fun process(context: Context, param: DLParam): Boolean {
                    seen.add(param.to)
                    // Returning true marks the jump as consumed.
                    return true
                }
            })))

        DLParam(to = "dl_test_intercepted").launch(app)

        assertEquals(listOf("dl_test_intercepted"), seen)
        // No activity was started, so nextStartedActivity is null.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun internalErrorGoesToTheErrorLauncherInsteadOfAScreen() {
        val errors = mutableListOf<String>()
        // This launcher fails the test if it is asked to start a screen, and records error
        // messages instead.
        DLInit.register("dl_internal_error", TargetActivity::class.java, object : IDLLauncher {
            override fun launch(context: Context, intent: Intent) {
                throw AssertionError("an error must not start a screen")
            }

            override fun showError(message: String) {
                errors.add(message)
            }
        })

        // The one-argument form is the error form, whatever the target.
        DLParam("no message.").launch(app)

        // The message reaches showError exactly once.
        assertEquals(listOf("no message."), errors)
    }
}
