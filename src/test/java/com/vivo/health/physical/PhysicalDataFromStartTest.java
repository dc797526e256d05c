package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.healthecg.activity.HealthECGMainActivity;
import com.vivo.health.physical.business.sleep.activity.SleepDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The data tab's "Physical data" page of a user whose watch (one that measures ECG) has connected:
 * the rows the code shows for a watch, titled; sleep opens with its title and labels; ECG opens the
 * ECG screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class PhysicalDataFromStartTest {

    @Test
    public void rowsOfAUserWithAWatch_sleepLabels_ecg() throws Exception {
        MainActivity started = AppStart.run();
        // The connected watch reports that it measures ECG.
        MMKV.mmkvWithID("watch_feature_item", MMKV.MULTI_PROCESS_MODE)
                .encode(OnlineDeviceManager.getDeviceId() + "_ecg", "1");

        MainActivity main = PhysicalStart.physicalDataPage(started);
        View page = main.findViewById(R.id.nested_scrollview);
        for (String row : new String[]{"Steps", "Distance", "Calories", "Sleep", "Heart rate", "ECG", "Stress", "Blood oxygen"}) {
            assertNotNull(row, PhysicalStart.findText(page, row));
        }
        assertNull(PhysicalStart.findText(page, "Body temperature"));

        PhysicalStart.clickText(page, "Sleep");
        Activity sleep = AppStart.follow(main);
        assertEquals(SleepDataActivity.class, sleep.getClass());
        View screen = sleep.getWindow().getDecorView();
        for (String label : new String[]{"Sleep", "Sleep score", "Total sleep", "Awake", "Deep sleep", "Light sleep", "REM sleep"}) {
            assertNotNull(label, PhysicalStart.findText(screen, label));
        }

        PhysicalStart.clickText(page, "ECG");
        assertEquals(HealthECGMainActivity.class, AppStart.follow(main).getClass());
    }
}
