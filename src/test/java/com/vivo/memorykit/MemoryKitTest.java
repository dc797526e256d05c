/*
 * Runs MemoryKit against the recording provider and checks the single provider call behind each
 * async operation. It checks the call's method and arg, the source string and the JSON payload
 * entries with their operationType. Each operation reports through a callback stored in an
 * AtomicReference, and await pumps the main looper until it fires. Invalid or oversized input is
 * expected to fail before any call. A provider answer of 500 is expected to come back wrapped in a
 * kit-level code.
 */
package com.vivo.memorykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.memorykit.bean.Memory;
import com.vivo.memorykit.bean.MemoryDelete;
import com.vivo.memorykit.bean.MemoryResult;
import com.vivo.memorykit.bean.Moment;
import com.vivo.memorykit.bean.Note;
import com.vivo.memorykit.bean.Slot;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MemoryKitTest {
    private MemoryKit kit;

    @Before
    public void setUp() {
        // Clears the records left by the previous test, then registers the provider under the
        // authority the kit calls.
        MemoryCenterProvider.reset();
        Robolectric.setupContentProvider(MemoryCenterProvider.class, MemoryCenterProvider.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        MemoryKit.initialize(app);
        kit = MemoryKit.getInstance();
    }

    /** Runs the main looper until the callback has its result. */
    private static MemoryResult await(AtomicReference<MemoryResult> result) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, about 5 s in total. Idling delivers
        // posted callbacks, and the sleep gives work on other threads time to post its result.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with a message when no result arrived, instead of returning null to the caller.
        assertNotNull("no result", result.get());
        return result.get();
    }

    /**
     * Builds a Moment with the given outerId, fixed second and third fields, and either no slot
     * list or a list holding just the given slot.
     */
    private static Moment moment(String outerId, Slot slot) {
        return new Moment(outerId, "trip", "a trip", null, null, slot == null ? null : Collections.singletonList(slot),
                null, null);
    }

    @Test
    public void addMemorySendsOneRequestWithMomentsAndNotes() throws Exception {
        Memory memory = new Memory(Collections.singletonList(moment("m1", new Slot("city", "City", "text", "Xi'an"))),
                null, Collections.singletonList(new Note("n1", "buy tickets", null, null, null)));
        AtomicReference<MemoryResult> result = new AtomicReference<>();

        kit.addMemoryAsync("chat", memory, result::set);

        // With the provider answering 200, the kit reports 10000 after one call with method
        // MemoryCenterCaller and arg add.
        assertEquals(10000, await(result).getCode());
        assertEquals(1, MemoryCenterProvider.calls.size());
        assertEquals("MemoryCenterCaller", MemoryCenterProvider.calls.get(0)[0]);
        assertEquals("add", MemoryCenterProvider.calls.get(0)[1]);
        // The source is the app's package followed by -chat-MemoryKit. It is sent in the extras
        // and is also copied into each moment.
        String source = RuntimeEnvironment.getApplication().getPackageName() + "-chat-MemoryKit";
        assertEquals(source, MemoryCenterProvider.extras.get(0).getString("source"));
        JSONArray payload = new JSONArray(MemoryCenterProvider.extras.get(0).getString("payload"));
        // The payload holds the moment entry first, with operationType 1, and then the note entry.
        assertEquals(2, payload.length());
        JSONObject momentEntry = payload.getJSONObject(0);
        assertEquals(1, momentEntry.getInt("operationType"));
        JSONObject eventMoment = momentEntry.getJSONObject("eventMoment");
        assertEquals("m1", eventMoment.getString("outerId"));
        assertEquals(source, eventMoment.getString("source"));
        assertEquals("Xi'an", eventMoment.getJSONArray("momentSlots").getJSONObject(0).getString("slotValue"));
        assertEquals("n1", payload.getJSONObject(1).getJSONObject("eventNote").getString("outerId"));
    }

    @Test
    public void invalidOrOversizedRequestsAreRejectedBeforeTheProvider() throws Exception {
        AtomicReference<MemoryResult> blankSlot = new AtomicReference<>();
        // A slot whose second field is empty fails with 10030.
        kit.addMomentListAsync("chat", Collections.singletonList(moment("m1", new Slot("city", "", "text", "x"))),
                blankSlot::set);
        assertEquals(10030, await(blankSlot).getCode());

        List<Moment> tooMany = new ArrayList<>();
        // 101 moments without slots are refused with 10012.
        for (int i = 0; i < 101; i++) {
            tooMany.add(moment("m" + i, null));
        }
        AtomicReference<MemoryResult> oversized = new AtomicReference<>();
        kit.addMomentListAsync("chat", tooMany, oversized::set);
        assertEquals(10012, await(oversized).getCode());

        // Neither failure reached the provider.
        assertTrue(MemoryCenterProvider.calls.isEmpty());
    }

    @Test
    public void deleteAllWithoutIdsSendsOneSourceWideEntry() throws Exception {
        AtomicReference<MemoryResult> result = new AtomicReference<>();
        // Type all with no ids becomes one entry with operationType 4 rather than one entry per
        // id.
        kit.deleteAsync("chat", new MemoryDelete("all", null), result::set);

        assertEquals(10000, await(result).getCode());
        assertEquals("delete", MemoryCenterProvider.calls.get(0)[1]);
        JSONArray payload = new JSONArray(MemoryCenterProvider.extras.get(0).getString("payload"));
        assertEquals(1, payload.length());
        assertEquals(4, payload.getJSONObject(0).getInt("operationType"));
    }

    @Test
    public void deleteOfATypeSendsOneEntryPerIdAndReportsAProviderFailure() throws Exception {
        // The provider answers 500, so the kit's result carries 10010 and keeps the raw 500 as
        // providerCode.
        MemoryCenterProvider.answerCode = 500;
        AtomicReference<MemoryResult> result = new AtomicReference<>();
        kit.deleteAsync("chat", new MemoryDelete("note", java.util.Arrays.asList("n1", "n2")), result::set);

        MemoryResult failed = await(result);
        assertEquals(10010, failed.getCode());
        assertEquals(500, failed.getProviderCode());
        JSONArray payload = new JSONArray(MemoryCenterProvider.extras.get(0).getString("payload"));
        // Two ids give two entries, each with operationType 3, the type and one outerId; the
        // second entry holds n2.
        assertEquals(2, payload.length());
        assertEquals(3, payload.getJSONObject(1).getInt("operationType"));
        assertEquals("note", payload.getJSONObject(1).getString("dataType"));
        assertEquals("n2", payload.getJSONObject(1).getString("outerId"));
    }
}
