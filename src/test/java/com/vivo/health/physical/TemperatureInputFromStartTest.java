/*
 * Opens the temperature input screen directly by intent and checks that empty or out-of-range
 * values leave the title's Done button disabled. It then enters 36.8, taps Done, waits for the
 * screen to finish and reads the stored row back from the database.
 */
package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.health.TemperatureBean;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.temperature.activity.TemperatureHeadInputActivity;
import com.vivo.health.widget.HealthBaseTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The temperature input (its screen by its intent: no entry of the tree opens it): values out of
 * 34.0–42.0 keep Done off; 36.8 is saved on the phone, where no health kit is installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class TemperatureInputFromStartTest {

    @Test
    public void aTemperatureIsCheckedAndSaved() throws Exception {
        MainActivity main = AppStart.run();
        TemperatureHeadInputActivity input = AppStart.open(new Intent(main, TemperatureHeadInputActivity.class));
        HealthBaseTitle title = input.getHealthTitle();
        EditText value = PhysicalStart.first(input.findViewById(R.id.value_item), EditText.class);
        // The empty string, 43.5 above 42.0 and 33.9 just below 34.0 must each leave Done
        // disabled; each value serves as its own failure message.
        for (String refused : new String[]{"", "43.5", "33.9"}) {
            value.setText(refused);
            assertFalse(refused, title.rightEditButton.isEnabled());
        }
        value.setText("36.8");
        assertTrue(title.rightEditButton.isEnabled());
        title.rightEditButton.performClick();
        // The table is read only after the screen has finished.
        AppStart.await(input::isFinishing);
        List<TemperatureBean> saved = CommonInit.INSTANCE.getDaoSession().getTemperatureBeanDao().loadAll();
        assertEquals(1, saved.size());
        // Exactly one row, whose value must equal 36.8f with zero tolerance.
        assertEquals(36.8f, saved.get(0).getValue(), 0f);
    }
}
