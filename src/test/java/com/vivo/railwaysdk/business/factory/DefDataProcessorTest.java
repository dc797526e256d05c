/*
 * Tests that DefDataProcessor parses a JSON ticket list into a card when the wrapper registry is
 * empty. The card is expected to carry the caller's id and the parsed train number.
 */
package com.vivo.railwaysdk.business.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefDataProcessorTest {

    @Before
    public void noWrappers() {
        // Empties the static wrapper registry so no assistant wrapper exists while parsing.
        BusinessWrapperFactory.wrappers.clear();
    }

    @Test
    public void aTicketIsParsedWithoutAnAssistantWrapper() {
        // A one-element JSON array whose times use the "yyyy/MM/dd HH:mm" layout.
        String json = "[{\"trainNo\":\"G102\",\"depStation\":\"Shanghai\",\"arrStation\":\"Beijing\","
                + "\"depTime\":\"2030/05/01 08:30\",\"arrTime\":\"2030/05/01 13:05\"}]";

        // The id and status code are passed separately from the JSON, and the card is expected to
        // carry the passed id.
        ChinaRailwayBean card = new DefDataProcessor().createTrainBean(json, "id-1", "Train_01_00",
                RuntimeEnvironment.getApplication());

        assertNotNull(card);
        assertEquals("G102", card.trainNo);
        assertEquals("id-1", card.recognizeId);
    }
}
