/*
 * Checks the delayed-event path of VivoTracker against a loopback server that answers 500 to
 * everything. The test installs an interceptor and a callback and sends two delayed events. It
 * then checks that only the event not intercepted reached the callback and that exactly that event
 * was written to the SQLite database.
 */
package com.vivo.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;
import com.vivo.analytics.core.event.Event;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VivoTrackerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("analytics.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("analytics.baseUrl");
    }

    @Test
    public void delayedEventsPassTheInterceptorAndAreStored() throws Exception {
        List<String> reported = new CopyOnWriteArrayList<>();
        VivoTracker.init(context);
        // Returning true drops the event, so the "drop|1" event must not reach the callback.
        VivoTracker.addInterceptor((appId, event) -> event.getEventId().startsWith("drop"));
        // Each reported event becomes appId/eventId/immediate; with no app id set the appId
        // arrives as "@none@", and delayed events carry immediate false.
        VivoTracker.registerCallback((appId, events, immediate) -> {
            for (Event event : events) {
                reported.add(appId + "/" + event.getEventId() + "/" + immediate);
            }
        });

        VivoTracker.onDelayEvent(new Event("drop|1", Event.TYPE_SINGLE, null));
        VivoTracker.onDelayEvent(new Event("A89|10001", Event.TYPE_SINGLE, Collections.singletonMap("k", "v")));

        // Checked at once, so the callback must run before onDelayEvent returns, while the
        // database write may come later.
        assertEquals(Collections.singletonList("@none@/A89|10001/false"), reported);
        // Read through a connection of its own: the SDK closes its helper after every operation.
        List<String> stored = new ArrayList<>();
        File db = context.getDatabasePath("vivo_analytics_single.db");
        long deadline = System.currentTimeMillis() + 10000;
        // Retries every 50 ms for up to 10 s until a row appears; a missing file or table only
        // means the write has not happened yet.
        while (stored.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            if (!db.exists()) {
                continue;
            }
            try (SQLiteDatabase read = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor cursor = read.rawQuery("SELECT single_task FROM single_event", null)) {
                while (cursor.moveToNext()) {
                    stored.add(cursor.getString(0));
                }
            } catch (RuntimeException e) {
                // the table is not there yet
            }
        }
        // Exactly one row is allowed, so the intercepted event must not be stored either, and the
        // row's JSON must name the kept event.
        assertEquals(stored.toString(), 1, stored.size());
        assertTrue(stored.get(0), stored.get(0).contains("\"event_id\":\"A89|10001\""));
    }
}
