/*
 * Checks which LogUtils levels reach the log under Robolectric. Plain debug lines are held back by
 * the log switch, while the unfiltered debug call and errors appear, in call order.
 */
package com.vivo.health.utils.log

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogUtilsTest {

    private fun messages(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun debugLinesNeedTheLogSwitchOtherLevelsDoNot() {
        LogUtils.d("LogUtilsTest", "hidden")
        LogUtils.dWithoutFilter("LogUtilsTest", "forced")
        LogUtils.e("LogUtilsTest", "failed", IllegalStateException("x"))

        assertEquals(listOf("forced", "failed"), messages("LogUtilsTest"))
    }
}
