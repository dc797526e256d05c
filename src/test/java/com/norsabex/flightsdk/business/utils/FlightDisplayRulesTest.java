/*
 * Checks three display rules for flight cards parsed from JSON. The first is the order of flights
 * by departure once time zones and estimated times are counted. The second is how airport, gate,
 * carousel and seat texts are shortened or replaced by placeholders. The third decides whether a
 * flight's plan has changed. Each test builds its beans through the shared parsing helper and
 * calls the static or instance helpers directly, so the tests share no state.
 */
package com.norsabex.flightsdk.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.util.NorsabexBeautifyUtil;
import com.norsabex.flightsdk.common.GsonTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlightDisplayRulesTest {

    /**
     * Parses a JSON fragment into a flight bean; fields missing from the JSON keep the bean's
     * defaults, which the placeholder checks below depend on.
     */
    private static NorsabexFlightBean flight(String json) {
        return GsonTool.fromJson(json, NorsabexFlightBean.class);
    }

    @Test
    public void flightsSortByTheirBestKnownDepartureAcrossZones() {
        // 09:00 in Tokyo is 08:00 in Shanghai; the estimated 07:30 of the third wins over its plan.
        NorsabexFlightBean tokyo = flight("{\"cardId\":\"tokyo\",\"deptDate\":\"2030-05-01\",\"deptTime\":\"09:00\",\"deptTimeZone\":\"Asia/Tokyo\"}");
        NorsabexFlightBean shanghai = flight("{\"cardId\":\"shanghai\",\"deptDate\":\"2030-05-01\",\"deptTime\":\"08:30\",\"deptTimeZone\":\"Asia/Shanghai\"}");
        NorsabexFlightBean early = flight("{\"cardId\":\"early\",\"deptDate\":\"2030-05-01\",\"deptTime\":\"09:30\",\"deptTimeZone\":\"Asia/Shanghai\","
                + "\"estDepDate\":\"2030-05-01\",\"etd\":\"07:30\"}");
        List<NorsabexFlightBean> flights = new ArrayList<>(Arrays.asList(shanghai, tokyo, early));

        // The input order is shanghai, tokyo, early. By planned times alone early (09:30) would
        // sort last, so finding it first shows its estimate is used.
        Collections.sort(flights, DataSortUtils.getDataSortComparator());

        assertEquals(Arrays.asList(early, tokyo, shanghai), flights);
    }

    @Test
    public void cardTextsDropTheCityAndShowUnknownValuesAsDashes() {
        // The city prefix and the trailing 机场 are dropped and the terminal is appended: 上海浦东国际机场
        // with T1 and city 上海 gives 浦东国际T1.
        assertEquals("浦东国际T1", AssistantCardUtils.getRectifyAirportName("上海浦东国际机场", "T1", "上海"));
        // With a null terminal nothing is appended to the shortened name.
        assertEquals("虹桥", AssistantCardUtils.getRectifyAirportName("上海虹桥机场", null, "上海"));
        // A null airport name gives an empty string even when a terminal is given.
        assertEquals("", AssistantCardUtils.getRectifyAirportName(null, "T1", "上海"));

        NorsabexBeautifyUtil beautify = NorsabexBeautifyUtil.getInstance();
        // The gate text is trimmed and upper-cased: " b22" becomes "B22".
        assertEquals("B22", beautify.getBeautifulBoardGate(flight("{\"boardingGate\":\" b22\"}")));
        // 待定 counts as unknown and is shown as "--", the same as an absent seat number.
        assertEquals("--", beautify.getBeautifulCarousel(flight("{\"carousel\":\"待定\"}")));
        assertEquals("--", beautify.getBeautifulSeatNum(flight("{}")));
        // The placeholder itself does not count as valid gate data.
        assertFalse(beautify.isGateDataValid("--"));
    }

    @Test
    public void aPlanChangesOnlyWhenBothEstimatesExistAndOneDiffers() {
        // Only the departure estimate differs (08:40 against 08:00), and that is enough for a
        // change.
        assertTrue(AssistantCardUtils.isFlightPlanTimeChange(flight("{\"deptTime\":\"08:00\",\"destTime\":\"10:00\",\"etd\":\"08:40\",\"eta\":\"10:00\"}")));
        // Both estimates equal their plans, so there is no change.
        assertFalse(AssistantCardUtils.isFlightPlanTimeChange(flight("{\"deptTime\":\"08:00\",\"destTime\":\"10:00\",\"etd\":\"08:00\",\"eta\":\"10:00\"}")));
        // With eta absent there is no change, even though etd differs from the plan.
        assertFalse(AssistantCardUtils.isFlightPlanTimeChange(flight("{\"deptTime\":\"08:00\",\"destTime\":\"10:00\",\"etd\":\"08:40\"}")));
    }
}
