/*
 * Checks that IdentifierManager reads its ids from Settings.Global. With no values it reports no
 * support and a null VAID. After oaid and vaid are written it reports support and returns them.
 * AAID has nothing written and stays null.
 */
package com.vivo.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdentifierManagerTest {

    /** The client is one per process; a test before this one may have made it for its own app. */
    @Before
    public void forgetTheClientOfAnEarlierTest() throws Exception {
        // Clearing the static field makes the next IdentifierManager call build the client again
        // for this test's application.
        Field instance = IdentifierIdClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void idsComeFromTheSystemSettingsAndFollowTheirChanges() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(IdentifierManager.isSupported(context));
        assertNull(IdentifierManager.getVAID(context));

        Settings.Global.putString(context.getContentResolver(), "oaid", "OA-1");
        Settings.Global.putString(context.getContentResolver(), "vaid", "VA-1");

        assertTrue(IdentifierManager.isSupported(context));
        assertEquals("OA-1", IdentifierManager.getOAID(context));
        assertEquals("VA-1", IdentifierManager.getVAID(context));
        assertNull(IdentifierManager.getAAID(context));
    }
}
