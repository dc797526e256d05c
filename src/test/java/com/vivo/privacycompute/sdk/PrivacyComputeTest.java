/*
 * Tests that PrivacyCompute reports each step through a registered callback, as a numeric code
 * plus an action name. Each test registers one recording callback and enables the config before it
 * runs. It then drives init and onPrivacyEvent and compares the recorded "code action" strings in
 * order. The events passed back with them are recorded too.
 */
package com.vivo.privacycompute.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class PrivacyComputeTest {
    /**
     * Holds one "code action" string per callback, in arrival order, so a test can compare the
     * whole sequence at once.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Runs parallel to answers: index i holds the event passed with the i-th answer.
     */
    private final List<PrivacyEvent> events = new ArrayList<>();
    private final PrivacyCallback callback = (code, action, event, message) -> {
        answers.add(code + " " + action);
        events.add(event);
    };

    @Before
    public void setUp() {
        // The callback is registered before init, so the init answer is recorded as well.
        PrivacyCompute.registerCallback(callback);
        // Re-enables the config for every test, because one test disables it and the config is set
        // through a static call.
        PrivacyCompute.setConfig(new PrivacySdkConfig.Builder().setEnabled(true).build());
    }

    @After
    public void tearDown() {
        // Unregistering through a static call stops this instance's callback from recording
        // answers after its test ends.
        PrivacyCompute.unregisterCallback(callback);
    }

    /**
     * Takes alternating keys and values; an odd number of arguments throws
     * ArrayIndexOutOfBoundsException on the missing value.
     */
    private static ConcurrentHashMap<String, String> params(String... keysAndValues) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void initialisedSdkComputesAValidEvent() {
        PrivacyCompute.init(RuntimeEnvironment.getApplication(), "health");
        PrivacyEvent event = new PrivacyEvent("watch_bind", params("model", "w3"), 1000L, 0);
        PrivacyCompute.onPrivacyEvent(event);

        // Init answers first with 100, then a valid event with 200.
        assertEquals(List.of("100 init", "200 privacyCompute"), answers);
        // Index 1 matches the second answer; the callback is expected to receive the very event
        // object that was passed in.
        assertSame(event, events.get(1));
    }

    @Test
    public void eventsAreRefusedByConfigBeforeTheirParameters() {
        PrivacyCompute.init(RuntimeEnvironment.getApplication(), "health");
        // Drops the init answer so the assertion covers only the two events.
        answers.clear();
        PrivacyCompute.onPrivacyEvent(new PrivacyEvent("watch_bind", params()));
        PrivacyCompute.setConfig(new PrivacySdkConfig.Builder().setEnabled(false).build());
        PrivacyCompute.onPrivacyEvent(new PrivacyEvent("", params()));

        // With the config enabled, an event with no parameters gets 105. With the config disabled,
        // an event with an empty name and no parameters gets 106, the config refusal, not a
        // parameter one.
        assertEquals(List.of("105 eventProcess", "106 eventProcess"), answers);
    }

    @Test
    public void initWithoutAppIdIsRefused() {
        PrivacyCompute.init(RuntimeEnvironment.getApplication(), "");
        assertEquals(List.of("101 init"), answers);
    }
}
