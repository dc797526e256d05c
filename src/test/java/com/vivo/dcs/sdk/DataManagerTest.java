/*
 * Tests how the DataManager singleton answers requests under Robolectric. Each test calls init2
 * with the Robolectric application and sends a route number and a JSON body through getDataOper.
 * The callback stores the DataResponse in an AtomicReference, and the assertions read it from
 * there.
 */
package com.vivo.dcs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.dcs.sdk.model.DataResponse;
import com.vivo.memorykit.MemoryCenterProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void memoryDonationWithoutTheDataServiceGoesStraightToTheMemoryCenter() throws Exception {
        MemoryCenterProvider.reset();
        // Registering the provider under its AUTHORITY makes content resolver calls for that
        // authority reach this in-process instance instead of going unresolved.
        Robolectric.setupContentProvider(MemoryCenterProvider.class, MemoryCenterProvider.AUTHORITY);
        DataManager manager = DataManager.getInstance();
        manager.init2(RuntimeEnvironment.getApplication());
        AtomicReference<DataResponse> response = new AtomicReference<>();

        manager.getDataOper().sendRequest(1000003,
                "{\"type\":\"note\",\"source\":\"health\",\"data\":[{\"outerId\":\"n1\",\"description\":\"walk\"}]}",
                response::set);

        // The answer can depend on work posted to the main looper. The loop idles the looper and
        // sleeps 10 ms, for up to 500 rounds (about 5 s), and stops as soon as the callback has
        // set a response.
        for (int i = 0; i < 500 && response.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(response.get());
        assertEquals(1000, response.get().getCode());
        assertEquals(10000, response.get().getExtraCode());
        // Element 1 of the first call recorded by the provider must be "add", so the request
        // reached the provider and not only the callback.
        assertEquals("add", MemoryCenterProvider.calls.get(0)[1]);
    }

    @Test
    public void requestOnARouteWithoutAClientOperationWithoutTheDataServiceIsAnswered() {
        DataManager manager = DataManager.getInstance();
        manager.init2(RuntimeEnvironment.getApplication());
        AtomicReference<DataResponse> response = new AtomicReference<>();

        manager.getDataOper().sendRequest(1000004, "{\"type\":\"note\"}", response::set);

        // There is no looper loop in this test, so the callback must have run before sendRequest
        // returned.
        assertNotNull(response.get());
        assertEquals(6000, response.get().getCode());
    }
}
