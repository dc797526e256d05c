/*
 * Starts the app, stores climb points for yesterday and today through the climb service, and opens
 * the Climbing row of the physical-data page. It checks today's floors and metres, then clicks the
 * earlier-day arrow on the same screen and checks yesterday's.
 */
package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vivo.framework.service.IClimbService;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.physical.ClimbHealthPoint;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.climb.activity.ClimbDataActivity;
import com.vivo.health.physical.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Climb from the physical-data page: today's climbs from the watch, their height and floors; the
 * arrow to the day before leads to yesterday's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class ClimbFromStartTest {

    @Test
    public void todaysClimbShowsItsHeightAndFloors_yesterdaysIsATapAway() throws Exception {
        MainActivity started = AppStart.run();
        // Offsets are added to the start of today, so one and two hours after it fall on today and
        // one hour after the previous day's start falls on yesterday, whatever the clock reads.
        long today = DateUtils.getDayStartTime(System.currentTimeMillis());
        // Today totals 9 + 6 = 15 m and yesterday 12 m; the expected floor counts, 5 and 4, pair
        // with these totals.
        BusinessManager.getService(IClimbService.class).saveClimbPoints(Arrays.asList(
                new ClimbHealthPoint(today - DateUtils.DAY + 3_600_000L, 12f),
                new ClimbHealthPoint(today + 3_600_000L, 9f), new ClimbHealthPoint(today + 7_200_000L, 6f)));

        MainActivity main = PhysicalStart.physicalDataPage(started);
        AppStart.tap(main.findViewById(R.id.nested_scrollview), "Climbing");
        Activity climb = AppStart.follow(main);
        assertEquals(ClimbDataActivity.class, climb.getClass());
        TextView floors = climb.findViewById(R.id.climbFloors);
        // The floors text is polled because the screen fills it later; once it reads 5, the metre
        // total is read at once.
        AppStart.await(() -> "5".contentEquals(floors.getText()));
        assertEquals("15", ((TextView) climb.findViewById(R.id.climbTotalMetre)).getText().toString());

        // The header's arrow to the day before shows, and takes the user to yesterday's climb.
        View earlier = climb.findViewById(R.id.beforeDate);
        AppStart.await(earlier::isShown);
        assertTrue(earlier.getWidth() > 0 && earlier.getHeight() > 0);
        assertEquals("Earlier", earlier.getContentDescription());
        earlier.performClick();
        // The same floors view is polled again, so the arrow must change the day in place rather
        // than open another screen.
        AppStart.await(() -> "4".contentEquals(floors.getText()));
        assertEquals("12", ((TextView) climb.findViewById(R.id.climbTotalMetre)).getText().toString());
    }
}
