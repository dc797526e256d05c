package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.newexercise.activity.NewExerciseCalorieDataActivity;
import com.vivo.health.physical.business.newexercise.activity.NewExerciseDistanceDataActivity;
import com.vivo.health.sport.SportScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The distance and calorie screens of the physical-data page, with today's steps counted by the
 * phone: their week and day pages show the steps screen's figures (1234 steps: 0.78 km and 33 kcal),
 * with no loading overlay left over them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class DistanceAndCaloriesFromStartTest {

    @Test
    public void theDistanceAndCalorieScreensShowTodaysSteps() throws Exception {
        // The phone counts 1234 steps today.
        MainActivity main = PhysicalStart.physicalDataPage(AppStart.runCountingSteps(1234));

        AppStart.tap(main.findViewById(R.id.nested_scrollview), "Distance");
        Activity distance = AppStart.follow(main);
        assertEquals(NewExerciseDistanceDataActivity.class, distance.getClass());
        assertPages(distance, "Distance today", "Average distance per day", "0.78");

        AppStart.tap(main.findViewById(R.id.nested_scrollview), "Calories");
        Activity calories = AppStart.follow(main);
        assertEquals(NewExerciseCalorieDataActivity.class, calories.getClass());
        assertPages(calories, "Calories today", "Average calories per day", "33");
    }

    /**
     * The screen opens on its week page, which shows the average of the last 7 days, with no
     * overlay left once it has its data; a tap on the day tab shows today's figure, and one on the
     * month tab (a page the day tab dropped, built anew) the month's average, today the one day
     * stored. A page is the pager's current one (the pager scrolls to it as it draws, which the run
     * does not).
     */
    private static void assertPages(Activity screen, String today, String average, String figure)
            throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        ViewPager pager = screen.findViewById(R.id.dataChartPager);
        AppStart.await(() -> figure.equals(after(page(pager, 1), average)));
        assertNull(PhysicalStart.findText(root, "Loading…"));
        AppStart.tap(root, "Day");
        AppStart.idle(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(figure, after(page(pager, 0), today));
        assertNull(PhysicalStart.findText(root, "Loading…"));
        AppStart.tap(root, "Month");
        AppStart.idle(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        AppStart.await(() -> figure.equals(after(page(pager, 2), average)));
        assertNull(PhysicalStart.findText(root, "Loading…"));
    }

    private static View page(ViewPager pager, int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** The text shown after label on the page, or null. */
    private static String after(View page, String label) {
        List<String> shown = SportScreens.texts(page).stream().map(t -> t.getText().toString())
                .collect(Collectors.toList());
        int at = shown.indexOf(label);
        return at < 0 || at + 1 >= shown.size() ? null : shown.get(at + 1);
    }
}
