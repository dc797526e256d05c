package com.vivo.health.v2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Figures of a phone-recorded session: stride from height, speed and pace from distance and time,
 * and the way they are shown.
 */
public class SportUtilTest {

    private final SportUtil util = SportUtil.INSTANCE;

    @Test
    public void aRunOfOneThousandStepsInSixMinutesFortySeconds() {
        // 170 cm: stride 1.70 * 0.37 = 0.629, so 1000 steps cover 629.
        assertEquals(629f, util.multiplyByRate(1000, 170), 0.01f);
        // 629 in 400 s = 1.5725 per second.
        assertEquals(1.5725f, util.stepToSpeed(1000, 400_000L, 170), 1e-4f);
        // 2.5 per second: 1000 / 2.5 = 400 s = 6'40'', and 2.5 * 3.6 = 9 per hour.
        assertEquals("6'40''", util.toPaceString(2.5f));
        assertEquals(9.0, util.speedKmh(2.5f), 1e-6);
        assertEquals(9, util.roundedSpeedKmh(2.5f));
        assertEquals("1:02:05", util.formatDuration(3_725_000L));
        // 1000 in 300,000 ms = 200 per minute.
        assertEquals(200, util.computePace(300_000L, 1000));
        assertEquals(27f, util.stepsToDistance(1000), 1e-4f);
    }

    @Test
    public void aLongRunOfFortyThousandStepsInOneHour() {
        // 40,000 in 3,600,000 ms = 666.7 per minute, rounded to 667.
        assertEquals(667, util.computePace(3_600_000L, 40_000));
    }

    @Test
    public void invalidInputsGiveZeroOrNull() {
        assertEquals(0f, util.multiplyByRate(0, 170), 0f);
        assertEquals(0f, util.multiplyByRate(-5, 170), 0f);
        assertEquals(0f, util.multiplyByRate(100, 0), 0f);
        assertEquals(0f, util.computeSpeed(100f, 0L), 0f);
        assertEquals(0f, util.computeSpeed(100f, -1000L), 0f);
        assertNull(util.stepToSpeed(-1, 1000L, 170));
        assertNull(util.stepToSpeed(10, 0L, 170));
        assertNull(util.stepToSpeed(10, 1000L, -1));
        assertEquals(0f, util.stepToSpeed(0, 1000L, 170), 0f);
        assertEquals("0'0''", util.toPaceString(0f));
        assertEquals("00:00:00", util.formatDuration(0L));
        assertEquals(0, util.computePace(0L, 1000));
    }

    @Test
    public void roundingAndPadding() {
        // Seconds of a pace are not padded; a rolling pace rounds half up.
        assertEquals("6'5''", util.formatRollingPace(365.4f));
        assertEquals("6'6''", util.formatRollingPace(365.5f));
        // 1000 / 4 = 250 s.
        assertEquals("4'10''", util.toPaceString(4f));
        // Hours are not padded or wrapped; minutes and seconds are two digits.
        assertEquals("0:00:59", util.formatDuration(59_999L));
        assertEquals("27:46:40", util.formatDuration(100_000_000L));
        // 60,000 / 120,000 = 0.5 rounds up to 1.
        assertEquals(1, util.computePace(120_000L, 1));
        assertEquals("3", util.formatRoundedValue(2.5f));
        assertEquals(2L, TimeUtil.INSTANCE.toMinutes(125_000L));
        assertEquals(5L, TimeUtil.INSTANCE.secondsPart(125_000L));
    }
}
