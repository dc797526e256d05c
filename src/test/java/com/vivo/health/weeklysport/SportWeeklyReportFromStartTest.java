package com.vivo.health.weeklysport;

import static com.vivo.health.sport.SportScreens.texts;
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
    }
}
