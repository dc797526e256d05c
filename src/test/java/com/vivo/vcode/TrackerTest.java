/*
 * Starts a loopback HttpServer at /report that records every request body in a queue and answers
 * 500 while failuresLeft is positive, otherwise 200. A system property points the tracker at this
 * server, and TrackerConfig is set up with a fixed module before each test. The tests switch
 * tracking on or leave it off, send single events, and inspect the JSON batches that arrive at the
 * server. tearDown switches tracking off and stops the server.
 */
package com.vivo.vcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    /**
     * Request bodies in the order they arrive; uploads run asynchronously, so the tests read them
     * with poll and a timeout.
     */
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    /**
     * Counts the failed answers still to give: with set(1), the first request reads 1 and gets
     * 500, the counter drops to 0, and later requests get 200. The counter starts at 0, so every
     * request gets 200 by default.
     */
    private final AtomicInteger failuresLeft = new AtomicInteger();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/report", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no body; the body is recorded before the status
            // is sent, so even a failed upload appears in posts.
            exchange.sendResponseHeaders(failuresLeft.getAndDecrement() > 0 ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("vcode.reportUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
        TrackerConfig.initByComponent(RuntimeEnvironment.getApplication(), false,
                new ModuleInfo("S33", "4010", "4.0.1.0", "com.vivo.speechsdk.external", 1));
    }

    @After
    public void tearDown() {
        // Tracking is switched off after each test, so the test that expects dropped events starts
        // with it off.
        TrackerConfig.setTrackerEnable(false);
        server.stop(0);
        System.clearProperty("vcode.reportUrl");
    }

    private static SingleEvent event(String id) {
        // Every event shares the same fields and differs only in its id.
        return new SingleEvent("S33", id, 1000L, 5L, Collections.singletonMap("k", "v"));
    }

    /** The sent event with this id; events of earlier tests may travel in the same batch. */
    private static JSONObject find(JSONArray events, String id) throws Exception {
        for (int i = 0; i < events.length(); i++) {
            if (id.equals(events.getJSONObject(i).getString("event_id"))) {
                return events.getJSONObject(i);
            }
        }
        // No event with this id was in the batch.
        return null;
    }

    @Test
    public void enabledEventIsStoredAndUploaded() throws Exception {
        TrackerConfig.setTrackerEnable(true);

        // When tracking is on, onSingleEvent returns true for an accepted event.
        assertTrue(Tracker.onSingleEvent(event("S33|10002")));

        JSONObject sent = find(new JSONObject(posts.poll(10, TimeUnit.SECONDS)).getJSONArray("events"),
                "S33|10002");
        assertEquals("S33|10002", sent.getString("event_id"));
        assertEquals("single", sent.getString("kind"));
        assertEquals("4.0.1.0", sent.getString("module_version"));
        assertEquals("v", sent.getJSONObject("params").getString("k"));
    }

    @Test
    public void eventsAreDroppedWhileTrackingIsOff() throws Exception {
        // While tracking is off, the event is refused, and during the 300 ms wait nothing reaches
        // the server.
        assertFalse(Tracker.onSingleEvent(event("S33|10002")));
        assertNull(posts.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void failedUploadKeepsEventsForTheNextOne() throws Exception {
        TrackerConfig.setTrackerEnable(true);
        // Only the first upload gets a 500 answer.
        failuresLeft.set(1);

        Tracker.onSingleEvent(event("first"));
        // The first upload reaches the server even though its answer is a failure.
        assertNotNull(find(new JSONObject(posts.poll(10, TimeUnit.SECONDS)).getJSONArray("events"), "first"));
        Tracker.onSingleEvent(event("second"));

        // The second batch still carries "first", which shows that the event of the failed upload
        // was kept and sent again.
        JSONArray events = new JSONObject(posts.poll(10, TimeUnit.SECONDS)).getJSONArray("events");
        assertNotNull(find(events, "first"));
        assertNotNull(find(events, "second"));
    }
}
