/*
 * Opens the Heart rate row of the physical-data page and builds the heart screen from the intent
 * that tap started. It recreates the screen as the system does on a configuration change, then
 * checks that the day's chart is on screen in the new instance.
 */
package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.heart.activity.HeartDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Heart rate from the physical-data page: the screen, turned before its detail was opened (the
 * system recreates it), shows the day's chart again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class HeartRateFromStartTest {

    @Test
    public void turnedScreenShowsTheDayChartAgain() throws Exception {
        MainActivity main = PhysicalStart.physicalDataPage(AppStart.run());

        AppStart.tap(main.findViewById(R.id.nested_scrollview), "Heart rate");
        // The started intent is taken from the shadow instead of being followed, so the test owns
        // a controller it can recreate.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HeartDataActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<HeartDataActivity> heart = Robolectric.buildActivity(HeartDataActivity.class, open).setup();
        heart.recreate();
        // After recreate, get returns the new activity, so the chart checked belongs to the
        // recreated instance.
        AppStart.assertOnScreen(heart.get().findViewById(R.id.dayHeartChartView));
    }
}
