/*
 * Checks that ResourceUtils reads platform string and colour resources through static calls, with
 * no Context passed in.
 */
package com.vivo.health.utils

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceUtilsTest {

    @Test
    fun resourcesAreReadWithoutAContext() {
        assertEquals("OK", ResourceUtils.getString(android.R.string.ok))
        assertEquals(Color.BLACK, ResourceUtils.getColor(android.R.color.black))
    }
}
