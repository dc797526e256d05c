/*
 * Writes a string and an int through BaseSharePreference, then releases it. The test checks that
 * both values can still be read afterwards. It also checks that remove drops one key and leaves
 * the other.
 */
package com.vivo.ic.spmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseSharePreferenceTest {

    @Test
    public void valuesOutliveReleaseAndRemoveDropsThem() {
        BaseSharePreference prefs = new BaseSharePreference();
        prefs.init(RuntimeEnvironment.getApplication(), "test_prefs", false);
        prefs.putString("s", "v");
        prefs.putInt("i", 7);

        // Reads after release still return the values written before it, so release does not clear
        // the stored values.
        prefs.release();
        assertEquals("v", prefs.getString("s", null));
        assertEquals(7, prefs.getInt("i", 0));
        prefs.remove("s");
        assertFalse(prefs.isKeyExist("s"));
        assertTrue(prefs.isKeyExist("i"));
    }
}
