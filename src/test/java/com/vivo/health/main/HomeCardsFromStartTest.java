package com.vivo.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.exercise.activity.ExerciseDataActivity;
import com.vivo.health.sportrecord.SportRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home page after the start: its title over the overview cards; today's card opens the
 * activity data, its day chart on the screen, and the card to the sport records (no recent exercise
 * yet) opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class HomeCardsFromStartTest {

    @Test
    public void theOverviewCardsShowAndOpen() throws Exception {
        MainActivity main = AppStart.run();
        assertNotNull(AppStart.shown(main.getWindow().getDecorView(), "Center"));
        View cards = main.findViewById(R.id.rv_overview_list);

        View today = main.findViewById(R.id.layout_today_exercise);
        assertNotNull(AppStart.shown(today, "kcal"));
        assertNotNull(AppStart.shown(today, "km"));
        AppStart.tap(today);
        Activity data = AppStart.next();
        assertEquals(ExerciseDataActivity.class, data.getClass());
        AppStart.assertOnScreen(data.findViewById(R.id.dayExerciseChartView));

        AppStart.tap(cards, "Sports record");
        assertEquals(SportRecordActivity.class, AppStart.<Activity>next().getClass());
    }
}
