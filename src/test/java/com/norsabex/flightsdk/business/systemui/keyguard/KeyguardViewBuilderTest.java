/*
 * Checks the time and status rules of KeyguardViewBuilder with plain values and with beans parsed
 * from JSON, without building any view. at() turns a wall-clock time in a named zone into epoch
 * milliseconds, so each case can be written as a local time at an airport.
 */
package com.norsabex.flightsdk.business.systemui.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.common.GsonTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class KeyguardViewBuilderTest {
    private final KeyguardViewBuilder builder = new KeyguardViewBuilder();

    private static long at(String zone, int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(zone));
        // clear() drops the current seconds and milliseconds so the result is exact to the minute.
        calendar.clear();
        // Calendar months start at 0, hence month - 1: May becomes 4.
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void theShownTimeIsTheActualThenTheEstimatedThenThePlannedOne() {
        // The third argument wins when nonzero, then the second, then the first: (1, 2, 3) gives
        // 3, (1, 2, 0) gives 2 and (1, 0, 0) gives 1.
        assertEquals(3L, builder.getTicketDepartureTimeMillis(1L, 2L, 3L));
        assertEquals(2L, builder.getTicketDepartureTimeMillis(1L, 2L, 0L));
        assertEquals(1L, builder.getTicketArrivalTimeMillis(1L, 0L, 0L));
    }

    @Test
    public void timesAndDaysAreReadInEachAirportsZone() {
        long departure = at("Asia/Shanghai", 2030, 5, 2, 0, 30);
        assertEquals("00:30", builder.getTimeString(departure, "Asia/Shanghai"));
        // Shanghai is eight hours ahead of UTC, so 00:30 there is 16:30 of the previous day in
        // UTC.
        assertEquals("16:30", builder.getTimeString(departure, "UTC"));
        // Zero milliseconds is shown as the placeholder --.
        assertEquals("--", builder.getTimeString(0, "UTC"));
        // 23:00 in London on May 1st is already May 2nd in Shanghai: the next day there.
        long now = at("Europe/London", 2030, 5, 1, 23, 0);
        assertEquals(1, builder.dayDiff(now, "Europe/London", departure, "Asia/Shanghai"));
        // Read in Shanghai, 23:00 London summer time is 06:00 on May 2nd, the departure's own day
        // there, so the difference is 0.
        assertEquals(0, builder.dayDiff(now, "Asia/Shanghai", departure, "Asia/Shanghai"));
    }

    @Test
    public void delayedFlightsGetTheDelayCaseOfTheirPhase() {
        NorsabexFlightBean delayed = GsonTool.fromJson("{\"flightStatus\":\"延误\"}", NorsabexFlightBean.class);
        NorsabexFlightBean onTime = GsonTool.fromJson("{\"flightStatus\":\"计划\"}", NorsabexFlightBean.class);

        // Each check pairs the bean's status with a notification type: the delayed bean passes the
        // delay checks for the departure, arrival and overdue check-in types, while the onTime
        // bean fails the boarding-delay check but passes the plain boarding check for the same
        // type.
        assertTrue(builder.isDelayUnArrive(delayed, "norsabex_flight_departure_notification"));
        assertTrue(builder.isDelayAfterArrive(delayed, "norsabex_flight_arrival_station_notification"));
        assertTrue(builder.isBoardingDelay(delayed, "norsabex_flight_check_in_overdue_notification"));
        assertFalse(builder.isBoardingDelay(onTime, "norsabex_flight_check_in_overdue_notification"));
        assertTrue(builder.isBoarding(onTime, "norsabex_flight_check_in_overdue_notification"));
    }
}
