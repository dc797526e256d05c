/*
 * Pins how the sport record list formats numbers: calories as whole numbers rounded half up, and
 * distance with at most two decimals and trailing zeros dropped.
 */
package com.vivo.health.sport.compat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Calories and distance as shown in the sport record list.
 */
public class SportFormatUtilTest {

    @Test
    public void caloriesAreWholeAndRoundHalfUp() {
        assertEquals("13", SportFormatUtil.formatCalorie(12.5));
        assertEquals("12", SportFormatUtil.formatCalorie(12.4));
        // 1234.5 rounds up to 1235 and is printed with no grouping separator.
        assertEquals("1235", SportFormatUtil.formatCalorie(1234.5));
        assertEquals("0", SportFormatUtil.formatCalorie(0));
    }

    @Test
    public void distanceKeepsAtMostTwoDecimals() {
        assertEquals("3.46", SportFormatUtil.formatDistance(3.456));
        assertEquals("3.45", SportFormatUtil.formatDistance(3.454));
        assertEquals("3.4", SportFormatUtil.formatDistance(3.4));
        assertEquals("3", SportFormatUtil.formatDistance(3.0));
        // 0.004 rounds to 0.00 and prints as 0, while 0.005 rounds half up to 0.01.
        assertEquals("0", SportFormatUtil.formatDistance(0.004));
        assertEquals("0.01", SportFormatUtil.formatDistance(0.005));
    }
}
