package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.newexercise.activity.NewExerciseCalorieDataActivity;
import com.vivo.health.physical.business.newexercise.activity.NewExerciseDistanceDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The distance and calorie screens of the physical-data page open past their store (MMKV, which
 * the Application initialises) and their pages, which their screens host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class DistanceAndCaloriesFromStartTest {

    @Test
    public void theDistanceAndCalorieScreensOpen() throws Exception {
        MainActivity main = PhysicalStart.physicalDataPage(AppStart.run());

        PhysicalStart.clickText(main.findViewById(R.id.nested_scrollview), "Distance");
        Activity distance = AppStart.follow(main);
        AppStart.idle(java.time.Duration.ofSeconds(1));
        assertEquals(NewExerciseDistanceDataActivity.class, distance.getClass());
        assertFalse(distance.isFinishing());

        PhysicalStart.clickText(main.findViewById(R.id.nested_scrollview), "Calories");
        Activity calories = AppStart.follow(main);
        AppStart.idle(java.time.Duration.ofSeconds(1));
        assertEquals(NewExerciseCalorieDataActivity.class, calories.getClass());
        assertFalse(calories.isFinishing());
    }
}
