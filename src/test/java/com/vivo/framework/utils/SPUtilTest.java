/*
 * Checks the shared preference helper. Values are stored as text in the cc_health_sp file and
 * converted back to the type of the default passed to get. Serializable objects make the round
 * trip as well. setUp hands the Robolectric application to CommonInit before any helper call.
 */
package com.vivo.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.vivo.framework.CommonInit;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CommonInit.INSTANCE.setApplication(app);
    }

    @Test
    public void values_areStoredAsText_andReadInTheTypeOfTheDefault() {
        SPUtil.put("step_goal", 8000);
        // Reading the file directly shows the int 8000 was stored as the string 8000, so a long
        // default gives 8000L and a string default gives the text.
        assertEquals("8000", app.getSharedPreferences("cc_health_sp", Context.MODE_PRIVATE).getString("step_goal", null));
        assertEquals(Long.valueOf(8000L), SPUtil.get("step_goal", 0L));
        assertEquals("8000", SPUtil.get("step_goal", ""));
        // Floats and booleans follow the same path; 62.5 comes back as a Float because the default
        // is one.
        SPUtil.put("weight", 62.5f);
        assertEquals(Float.valueOf(62.5f), SPUtil.get("weight", 0f));
        SPUtil.put("metric", true);
        assertEquals(Boolean.TRUE, SPUtil.get("metric", false));
        // absent key: the default
        assertEquals(Integer.valueOf(3), SPUtil.get("absent", 3));

        // After removal the key is absent, and get returns the default, 0.
        SPUtil.remove("step_goal");
        assertFalse(SPUtil.contains("step_goal"));
        assertEquals(Integer.valueOf(0), SPUtil.get("step_goal", 0));
    }

    @Test
    public void serializableObjects_roundTrip() {
        ArrayList<String> cities = new ArrayList<>(Arrays.asList("Shenzhen", "Xi'an"));
        // A saved list can be read back either through get with a list default or through
        // readObject with its class.
        SPUtil.saveObject("cities", cities);
        assertEquals(cities, SPUtil.get("cities", new ArrayList<String>()));
        assertEquals(cities, SPUtil.readObject("cities", ArrayList.class));
        // an object never stored reads back as null
        assertNull(SPUtil.readObject("nothing", ArrayList.class));
    }

    @Test
    public void absentObject_readsBackAsTheGivenDefault() {
        // Unlike readObject, which gives null for an absent key, get with an object default
        // returns that default when nothing was stored.
        ArrayList<String> fallback = new ArrayList<>(Arrays.asList("Shenzhen"));
        assertEquals(fallback, SPUtil.get("no_cities", fallback));
    }
}
