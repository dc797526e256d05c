/*
 * Checks SportFormatUtils number text under a fixed default locale. It covers plain values,
 * with-unit variants that contain the same number text, and decimal separators that follow the
 * locale. restoreLocale resets the default after each test.
 */
package com.vivo.health.utils.number

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SportFormatUtilsTest {

    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() {
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun textWithUnitHoldsTheSameNumberText() {
        Locale.setDefault(Locale.US)

        // 5230 / 1000f = 5.23 km, and 12.34 km/h keeps one decimal as 12.3.
        assertEquals("5.23", SportFormatUtils.formatKmSporting(5230 / 1000f))
        assertEquals("12.3", SportFormatUtils.formatSpeedKMh(12.34))
        // 300.5 calories rounds up to 301.
        assertEquals("301", SportFormatUtils.formatCalorie(300.5f))
        val km = SportFormatUtils.formatKmSportingWithUnit(5230 / 1000f)
        assertTrue(km, km.contains("5.23") && km.contains("km"))
        val meter = SportFormatUtils.formatMeterWithUnit(0f)
        assertTrue(meter, meter.contains(SportFormatUtils.formatMeter(0f)) && meter.contains("m"))
    }

    @Test
    fun numbersFollowTheLocale() {
        Locale.setDefault(Locale.GERMANY)

        // The German locale uses a comma, so 5.5 becomes 5,50 and 8 becomes 8,0.
        assertEquals("5,50", SportFormatUtils.formatKmSporting(5.5))
        assertTrue(SportFormatUtils.formatSpeedKMHWithUnit(8).contains("8,0"))
    }
}
