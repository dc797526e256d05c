package com.telsalia.secret;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripManagerTest {

    @Test
    public void answersBecomeACodeAndTheTripDataOrAnErrorNumber() {
        assertArrayEquals(new String[]{"-1", "1001"}, TripManager.INSTANCE.parseResponse(" "));
        assertArrayEquals(new String[]{"-1", "1002"}, TripManager.INSTANCE.parseResponse("not json"));
        // Without sealed trip data the call still succeeds, with nothing to show.
        assertArrayEquals(new String[]{"200", ""}, TripManager.INSTANCE.parseResponse("{\"code\":\"200\",\"data\":{\"queued\":true}}"));
        // Sealed data that cannot be opened is a request error.
        assertArrayEquals(new String[]{"-1", "1002"},
                TripManager.INSTANCE.parseResponse("{\"data\":{\"secret\":\"x\",\"userTravelData\":\"y\"}}"));
    }
}
