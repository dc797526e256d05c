/*
 * Drives the app from launch through the data tab's sport record list, using two records written
 * straight into the record database after launch. One is a run placed halfway between today's
 * midnight and now, and the other is a ride forty days back. The test waits for the count label
 * and checks the day headers and each record's time format. It then narrows the list with the type
 * popup and the time popup in turn, and opens the run's detail screen. The steps depend on their
 * order, because each filter choice starts from the state the previous choice left.
 */
package com.vivo.health.main;

import static com.vivo.health.app.AppStart.shown;
import static com.vivo.health.app.AppStart.tap;
import static com.vivo.health.sport.SportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.sport.helper.SportRecordDBHelper;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.sport.SportScreens;
import com.vivo.health.v2.result.SportResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The data tab's sport records: the stored records with their dates, filtered by type and by time,
 * and a record's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class SportRecordsFromStartTest {

    @Test
    public void theRecordsShowWithDatesFilterAndOpen() throws Exception {
        // Records are inserted after launch, and the list is then refreshed explicitly so the
        // count can be awaited on them.
        MainActivity main = AppStart.run();
        long now = System.currentTimeMillis();
        long midnight = DateFormatUtils.getTodayStartTime();
        // Halfway between midnight and now always falls today, whatever the hour. For example, at
        // 14:00 the record starts at 07:00.
        long run = record(2, midnight + (now - midnight) / 2, 3000);
        // Forty days back puts the ride on its own older day and outside the later "Past month"
        // filter. Its 12345 m over the 30 minutes set in record() is 24.69 km/h, shown as 24.7.
        long ride = record(4, now - TimeUnit.DAYS.toMillis(40), 12345);

        tap(main.getWindow().getDecorView(), "Data");
        VHRecyclerView list = main.findViewById(R.id.rv_sport_record);
        list.showRefreshing();
        // await polls until the label counts both stored records.
        AppStart.await(() -> "Records: 2".equals(text(main, R.id.tv_sport_record_count)));
        // Lets the list lay out its rows before any text is searched in it.
        AppStart.idle(Duration.ofSeconds(1));
        // Each day a header, each record its time: today's by the hour, older ones with the date.
        assertNotNull(shown(list, day(run)));
        assertNotNull(shown(list, day(ride)));
        assertNotNull(shown(list, new SimpleDateFormat("HH:mm").format(new Date(run))));
        // The older record lies below the fold: the list is scrolled to it.
        list.getRecyclerView().scrollToPosition(list.getRecyclerView().getAdapter().getItemCount() - 1);
        // Gives the scroll time to bind the last rows.
        AppStart.idle(Duration.ofMillis(100));
        assertNotNull(shown(list, new SimpleDateFormat("MM/dd HH:mm").format(new Date(ride))));

        // By type: the rides.
        main.findViewById(R.id.tv_main_filter_type).performClick();
        // choose waits for the popup to show before tapping the option.
        choose("Outdoor ride");
        AppStart.await(() -> "Records: 1".equals(text(main, R.id.tv_sport_record_count)));
        assertEquals("Outdoor ride", text(main, R.id.tv_main_filter_type));
        // 12.345 km in 0.5 h = 24.69, rounded to one decimal place.
        assertNotNull(shown(list, "24.7 km/h"));
        // The run's day header is gone, so the type filter dropped it.
        assertNull(shown(list, day(run)));
        // All types of this month: the run.
        main.findViewById(R.id.tv_main_filter_type).performClick();
        // The type is reset first: with rides still selected, the month filter would leave no
        // record at all.
        choose("All sports");
        main.findViewById(R.id.tv_main_filter_time).performClick();
        choose("Past month");
        // The wait is on the headers, not the count, because the count already read "Records: 1"
        // under the ride filter.
        AppStart.await(() -> shown(list, day(run)) != null && shown(list, day(ride)) == null);
        assertEquals("Records: 1", text(main, R.id.tv_sport_record_count));

        // The record's detail, with its start time.
        View item = shown(list, new SimpleDateFormat("HH:mm").format(new Date(run)));
        // Climbs from the matched text view to the recycler's direct child, which is the row whose
        // click is performed.
        while (item.getParent() != list.getRecyclerView()) {
            item = (View) item.getParent();
        }
        item.performClick();
        SportResultActivity detail = AppStart.follow(main);
        // The title is filled in after the activity starts, so it is awaited before the fields are
        // read.
        AppStart.await(() -> !text(detail, R.id.result_title).isEmpty());
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(run)),
                text(detail, R.id.result_sport_time));
        // The 30-minute duration stored by record() reads as 00:30:00.
        assertNotNull(shown(detail.findViewById(R.id.result_summary), "00:30:00  Duration"));
        assertEquals(List.of(), SportScreens.keyTexts(detail.getWindow().getDecorView()));
    }

    /** A phone record as a finished session stores it. */
    private static long record(int type, long start, float meters) {
        SportRecordByPhoneBean bean = SportRecordByPhoneBean.newSportRecordByPhoneBean(type, 1);
        bean.setStartTime(start);
        // End and duration are both 30 minutes from the start, which the detail's duration summary
        // then shows.
        bean.setEndTime(start + TimeUnit.MINUTES.toMillis(30));
        bean.setDuration(TimeUnit.MINUTES.toMillis(30));
        bean.setTotalDistance(meters);
        // Calories are a tenth of the distance, so 3000 m gives 300.
        bean.setTotalCalorie(meters / 10);
        SportRecordDBHelper.insertSportRecord(bean);
        // The start is returned so callers can format it exactly as the list and the detail do.
        return start;
    }

    private static String day(long time) {
        // Same pattern as the list's day headers.
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(time));
    }

    /** Picks an option of the filter menu that the tap opened. */
    private static void choose(String option) {
        AppStart.idle(Duration.ofSeconds(1));
        // Robolectric's latest popup is the one the filter tap just opened, because the wait above
        // let it show.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView(), option);
        // Waits after the tap so the list reloads under the new filter.
        AppStart.idle(Duration.ofSeconds(1));
    }
}
