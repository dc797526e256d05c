package com.vivo.health.weeklysport;

import static com.vivo.health.sport.SportScreens.keyTexts;
import static com.vivo.health.sport.SportScreens.text;
import static com.vivo.health.sport.SportScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.HealthServer;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.R;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

/**
 * The weekly sport report, opened from the mine tab: last week's, named by its days, with the days
 * that reached the step goal (8000) counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class SportWeeklyReportFromStartTest {

    @Test
    public void theWeeklyReportOpens() throws Exception {
        // Last week, then the two weeks it names before it.
        AtomicInteger asked = new AtomicInteger();
        HealthServer.get().answer("/getWeekReport", body -> {
            if (asked.incrementAndGet() == 1) {
                return "{\"code\":0,\"data\":{\"totalStep\":42000,\"monStep\":9000,\"tueStep\":3000,\"wedStep\":10000,"
                        + "\"thurStep\":8000,\"friStep\":5000,\"satStep\":4000,\"sunStep\":3000,\"preReportDate\":\"2024-01-14\"}}";
            }
            if (asked.get() == 2) {
                return "{\"code\":0,\"data\":{\"totalStep\":18000,\"monStep\":9000,\"tueStep\":9000,\"preReportDate\":\"2024-01-07\"}}";
            }
            // The third week answers half a second late.
            LockSupport.parkNanos(500_000_000L);
            return "{\"code\":0,\"data\":{\"totalStep\":9000,\"monStep\":9000}}";
        });
        MainActivity main = AppStart.run();
        AppStart.tap(main.getWindow().getDecorView(), "Me");
        AppStart.tap(main.findViewById(R.id.ll_sports_weekly), "Weekly report");
        SportWeekSummaryActivity report = AppStart.follow(main);
        View page = report.getWindow().getDecorView();
        // The week and its days show once the report has loaded (the page shows loading till then).
        AppStart.awaitTicking(() -> AppStart.shown(page, "Target reached on 3 days") != null);
        assertTrue(texts(page).stream()
                .anyMatch(t -> t.getText().toString().matches("\\d\\d-\\d\\d-\\d\\d-\\d\\d")));
        // 6000 steps a day: the week's state and its calories as food, no text that reads as its key.
        assertNotNull(AppStart.shown(page, "A good amount of exercise this week. Keep it up!"));
        assertTrue(text(page, R.id.consume_to_food), text(page, R.id.consume_to_food).matches("≈[\\d.]+ [a-z ]+"));
        assertEquals(List.of(), keyTexts(page));

        AppStart.tap(report.findViewById(R.id.prev_week_btn));
        AppStart.awaitTicking(() -> AppStart.shown(page, "Target reached on 2 days") != null);
        // The week before is asked for, and next is touched before it comes: the week that comes
        // shows under its own days, not under those of the week it was asked from.
        report.findViewById(R.id.prev_week_btn).performClick();
        View next = report.findViewById(R.id.next_week_btn);
        long t = SystemClock.uptimeMillis();
        next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        next.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        AppStart.awaitTicking(() -> AppStart.shown(page, "Target reached on 1 days") != null);
        assertEquals("01-01-01-07", text(page, R.id.title_weekly_summary));
    }
}
