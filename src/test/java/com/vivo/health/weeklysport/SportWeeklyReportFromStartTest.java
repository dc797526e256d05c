package com.vivo.health.weeklysport;

import static com.vivo.health.sport.SportScreens.keyTexts;
import static com.vivo.health.sport.SportScreens.text;
import static com.vivo.health.sport.SportScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

/**
 * The weekly sport report, opened from the mine tab: last week's, named by its days, with the days
 * that reached the step goal (8000) counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class SportWeeklyReportFromStartTest {

    @Test
    public void theWeeklyReportOpens() throws Exception {
        HealthServer.get().answer("/getWeekReport", "{\"code\":0,\"data\":{\"totalStep\":42000,\"monStep\":9000,"
                + "\"tueStep\":3000,\"wedStep\":10000,\"thurStep\":8000,\"friStep\":5000,\"satStep\":4000,\"sunStep\":3000}}");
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
    }
}
