/*
 * Checks the sealing of flight data with encrypt and decrypt after init. It also checks that a
 * binding made through NorsabexConnect is released when unbind follows bind directly.
 * Robolectric's shadow of the application records which service connections are still bound.
 */
package com.norsabex.flightsdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NorsabexWrapperTest {

    @Test
    public void sealedFlightDataOpensOnlyUnchanged() throws Exception {
        NorsabexWrapper.init(RuntimeEnvironment.getApplication(), "YOUR_NORSABEX_APP_ID", "gray");
        String sealed = NorsabexWrapper.encrypt("[{\"cardId\":\"a\"}]");

        // The sealed text differs from the plain JSON, and decrypting it returns the exact
        // original string.
        assertNotEquals("[{\"cardId\":\"a\"}]", sealed);
        assertEquals("[{\"cardId\":\"a\"}]", NorsabexWrapper.decrypt(sealed));
        // Each seal uses a fresh nonce.
        assertNotEquals(sealed, NorsabexWrapper.encrypt("[{\"cardId\":\"a\"}]"));
        char[] changed = sealed.toCharArray();
        changed[20] = changed[20] == 'A' ? 'B' : 'A';
        // One changed character makes decrypt return null instead of altered text. The character
        // is toggled between A and B, so it differs whatever it was before.
        assertNull(NorsabexWrapper.decrypt(new String(changed)));
        // An empty input also yields null rather than an exception.
        assertNull(NorsabexWrapper.decrypt(""));
    }

    @Test
    public void unbindingBeforeTheServiceConnectsReleasesTheBinding() {
        Application app = RuntimeEnvironment.getApplication();
        // Null is passed to the constructor; the test uses only bind and unbind.
        NorsabexConnect connect = new NorsabexConnect(null);
        connect.bindService(app);
        connect.unbindService(app);

        // No connection stays registered with the application once unbind follows bind, before any
        // connection callback has run.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
