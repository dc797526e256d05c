package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.HealthServer;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.oxygen.activity.OxygenDataActivity;
import com.vivo.health.physical.util.DateUtils;
import com.vivo.health.sport.SportScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Blood oxygen from the physical-data page: the day's chart shows on the screen; the week and month
 * pages draw a column on each day of the server's answer (today, yesterday and ten days ago), none on
 * the others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class OxygenFromStartTest {

    @Test
    public void weekAndMonthShowTheServersDays() throws Exception {
        long today = DateUtils.getDayStartTime(System.currentTimeMillis());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        HealthServer.get().answer("/body/stat/bldOxg", "{\"code\":0,\"data\":{\"rangeTop\":99,\"rangeBot\":94,"
                + "\"value\":96.5,\"hisgram\":[{\"date\":\"" + day.format(today - 10 * DateUtils.DAY) + "\",\"value\":94},"
                + "{\"date\":\"" + day.format(today - DateUtils.DAY) + "\",\"value\":95},"
                + "{\"date\":\"" + day.format(today) + "\",\"value\":98}]}}");
        MainActivity main = PhysicalStart.physicalDataPage(AppStart.run());

        AppStart.tap(main.findViewById(R.id.nested_scrollview), "Blood oxygen");
        Activity oxygen = AppStart.follow(main);
        assertEquals(OxygenDataActivity.class, oxygen.getClass());
        View screen = oxygen.getWindow().getDecorView();
        // The day, week and month pages each show the answer's average.
        AppStart.await(() -> SportScreens.texts(screen).stream().filter(t -> "96.5%".contentEquals(t.getText())).count() == 3);
        AppStart.assertOnScreen(oxygen.findViewById(R.id.dayOxygenChartView));

        AppStart.tap(screen, "Week");
        assertEquals(Arrays.asList(5, 6), daysWithAColumn(oxygen.findViewById(R.id.weekOxygenChartView)));
        AppStart.tap(screen, "Month");
        assertEquals(Arrays.asList(17, 26, 27), daysWithAColumn(oxygen.findViewById(R.id.monthOxygenChartView)));

        // The title row's back arrow closes the page.
        View back = oxygen.findViewById(R.id.ivBack);
        assertEquals("Back", back.getContentDescription().toString());
        AppStart.tap(back);
        assertTrue(oxygen.isFinishing());
    }

    /** The chart drawn: the days (from its first) whose column has a height. */
    private static List<Integer> daysWithAColumn(View chart) throws InterruptedException {
        AppStart.await(() -> chart.isShown() && chart.getWidth() > 0 && chart.getHeight() > 0);
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < drawn.getRoundRectPaintHistoryCount(); i++) {
            if (drawn.getDrawnRoundRect(i).bottom > drawn.getDrawnRoundRect(i).top) {
                days.add(i);
            }
        }
        return days;
    }
}
