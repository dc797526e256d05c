/*
 * Tests TrainBeanUtils on three things. It turns a server ticket into a card with parsed times and
 * a bare gate, and it checks that a card is valid. It also formats durations. The file also checks
 * that TrainTicketHelper parses timestamps and that DataSortUtils orders cards by departure. The
 * wrapper registry is emptied before each test.
 */
package com.vivo.railwaysdk.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.railwaysdk.business.data.ChinaRailwayBaseBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainBeanUtilsTest {

    @Before
    public void noWrappers() {
        BusinessWrapperFactory.wrappers.clear();
    }

    /**
     * Built in the default zone, because the card's parsed times are expected to match this local
     * time.
     */
    private static long localTime(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    private static ChinaRailwayBaseBean baseTicket() {
        ChinaRailwayBaseBean base = new ChinaRailwayBaseBean();
        base.trainNo = "G102";
        base.depStation = "Shanghai";
        base.arrStation = "Beijing";
        base.depTime = "2030/05/01 08:30";
        base.arrTime = "2030/05/01 13:05";
        // The gate carries a text label before "A3", which the card is expected to strip.
        base.gate = "检票口：A3";
        return base;
    }

    @Test
    public void aServerTicketBecomesACardWithParsedTimesAndABareGate() {
        ChinaRailwayBean card = TrainBeanUtils.transform12306TrainBean("id-1", "Train_01_00", baseTicket());

        assertEquals("id-1", card.recognizeId);
        assertEquals(localTime(2030, 5, 1, 8, 30), card.depTime);
        assertEquals(localTime(2030, 5, 1, 13, 5), card.arrTime);
        assertEquals("A3", card.gate);
        // The push time for a ticket-list code is only checked to be positive, because it depends
        // on the current time.
        assertTrue(card.pushTicketTime > 0);
        // Only the four ticket-list codes stamp the push time.
        assertEquals(0, TrainBeanUtils.transform12306TrainBean("id-1", "Train_05_00", baseTicket()).pushTicketTime);
        // A dash-separated date does not match the slash layout, and the parser returns -1 for it.
        assertEquals(-1, TrainTicketHelper.convertStringToTimestamp("2030-05-01 08:30"));
    }

    @Test
    public void aTicketIsValidOnlyWithNumberStationsAndOrderedTimes() {
        ChinaRailwayBean card = TrainBeanUtils.transform12306TrainBean("id-1", "Train_01_00", baseTicket());
        assertTrue(TrainBeanUtils.isValidTrain(card));

        // An arrival equal to the departure is invalid, so arrival must be strictly later.
        card.arrTime = card.depTime;
        assertFalse(TrainBeanUtils.isValidTrain(card));
        // Restores a later arrival so that only the empty train number makes the card invalid.
        card.arrTime = card.depTime + 1;
        card.trainNo = "";
        assertFalse(TrainBeanUtils.isValidTrain(card));
    }

    @Test
    public void durationsCountWholeHoursAndLeftoverMinutes() {
        // 90,061,000 ms is 25 h 1 min 1 s; the leftover second is dropped, giving "25h1m".
        assertEquals("25h1m", TrainBeanUtils.convertTimeMillisToHourAndMins(90_061_000L));
        // With zero whole hours the hour part is left out, and 59 extra seconds do not round up.
        assertEquals("45m", TrainBeanUtils.convertTimeMillisToHourAndMins(45 * 60_000L + 59_000L));
        // Under one minute the result is an empty string.
        assertEquals("", TrainBeanUtils.convertTimeMillisToHourAndMins(59_000L));
    }

    @Test
    public void cardsSortByDepartureTime() {
        ChinaRailwayBean late = new ChinaRailwayBean();
        late.depTime = 2_000L;
        ChinaRailwayBean early = new ChinaRailwayBean();
        early.depTime = 1_000L;
        List<ChinaRailwayBean> cards = new ArrayList<>(Arrays.asList(late, early));

        // Cards sort by ascending departure time, so the earlier card comes first whatever the
        // input order.
        Collections.sort(cards, DataSortUtils.getDataSortComparator());

        assertEquals(Arrays.asList(early, late), cards);
    }
}
