/*
 * Has the fake server answer the stress records request, stores three of today's stress values,
 * and opens the Stress row of the physical-data page to check its range, average, day chart and
 * title. It then scrolls the list to the records and back, and follows the Details link under the
 * day chart to the explanation of the stress bands.
 */
package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vivo.framework.bean.StressBean;
import com.vivo.framework.health.HealthDataHelper;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.HealthServer;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.pressure.activity.PressureDataActivity;
import com.vivo.health.physical.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/**
 * Stress from the physical-data page: today's stored stress shows its range and average, with the
 * day's chart on the screen; the page is titled Stress, its records too, and its Details name the
 * bands the records are labelled by.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class PressureFromStartTest {

    @Test
    public void stressShowsTodaysRangeAndAverage() throws Exception {
        // Two server records: one at the current time with value 82, and one a minute earlier
        // whose pressure has a status but no value.
        HealthServer.get().answer("/body/stat/get", "{\"code\":0,\"data\":{\"stat\":[{\"time\":"
                + System.currentTimeMillis() + ",\"pressure\":{\"value\":82,\"status\":0}},{\"time\":"
                + (System.currentTimeMillis() - 60_000L) + ",\"pressure\":{\"status\":0}}]}}");
        MainActivity started = AppStart.run();
        long today = DateUtils.getDayStartTime(System.currentTimeMillis());
        // Stored values 30, 65 and 82 give the range 30-82 and the average (30 + 65 + 82) / 3 =
        // 177 / 3 = 59.
        HealthDataHelper.insertDayStressFromService(Arrays.asList(new StressBean(today + 3_600_000L, 30, true),
                new StressBean(today + 7_200_000L, 65, true), new StressBean(today + 10_800_000L, 82, true)));
        MainActivity main = PhysicalStart.physicalDataPage(started);

        AppStart.tap(main.findViewById(R.id.nested_scrollview), "Stress");
        Activity stress = AppStart.follow(main);
        assertEquals(PressureDataActivity.class, stress.getClass());
        AppStart.await(() -> PhysicalStart.findText(stress.getWindow().getDecorView(), "30-82") != null);
        assertNotNull(PhysicalStart.findText(stress.getWindow().getDecorView(), "59"));
        AppStart.assertOnScreen(stress.findViewById(R.id.dayPressureChartView));
        AppStart.shownLabelled(stress.findViewById(R.id.tvTitle), "Stress");
        // Under the charts, the list goes on to the server's records; one without a value shows none.
        RecyclerView list = PhysicalStart.first(stress.getWindow().getDecorView(), RecyclerView.class);
        // Waits for four adapter items before scrolling to index 3, the last, so the "Stress
        // records" header gets laid out.
        AppStart.await(() -> list.getAdapter().getItemCount() == 4);
        list.scrollToPosition(3);
        AppStart.await(() -> PhysicalStart.findText(stress.getWindow().getDecorView(), "Stress records") != null);
        // The server record without a value must not render as the string null.
        assertNull(PhysicalStart.findText(list, "null"));

        // A tap on the word "Details" under the day's chart opens what the figures mean.
        list.scrollToPosition(0);
        // The short idle lets the list lay out its first item again before the chart's parent is
        // looked up.
        AppStart.idle(Duration.ofMillis(100));
        // Searching under the day chart's parent picks the description that belongs to that chart.
        View day = (View) stress.findViewById(R.id.dayPressureChartView).getParent();
        TextView description = day.findViewById(R.id.tvDescription);
        assertEquals("Stress is estimated from your heart rate variability. Details", description.getText().toString());
        AppStart.tapLink(description, "Details");
        // Null is checked first because the detail text view may not be in the hierarchy until the
        // link opens it.
        AppStart.await(() -> stress.findViewById(R.id.detail_description_text_after) != null
                && stress.findViewById(R.id.detail_description_text_after).isShown());
        String detail = ((TextView) stress.findViewById(R.id.detail_description_text_after)).getText().toString();
        // The detail text is passed as the assertion message, so a failure prints what was
        // actually shown.
        assertTrue(detail, detail.startsWith("Stress is estimated")
                && detail.contains("1 to 33 means relaxed, 34 to 66 medium and 67 to 100 high"));
    }
}
