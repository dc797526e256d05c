package com.vivo.health.weeklysport;

import static com.vivo.health.sport.SportScreens.tap;
import static com.vivo.health.sport.SportScreens.texts;
import static org.junit.Assert.assertTrue;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.R;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The weekly sport report, opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class SportWeeklyReportFromStartTest {

    @Test
    public void theWeeklyReportOpens() throws Exception {
        MainActivity main = AppStart.run();
        tap(main.getWindow().getDecorView(), "Tab mine");
        main.findViewById(R.id.ll_sports_weekly).performClick();
        SportWeekSummaryActivity report = AppStart.follow(main);
        // Last week's report, named by its days.
        assertTrue(texts(report.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.getText().toString().matches("\\d\\d-\\d\\d-\\d\\d-\\d\\d")));
    }
}
