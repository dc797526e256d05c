package com.vivo.health.devices.watch.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * From the device page's display entry: the page shows what the watch's stand-in reports (a new
 * watch's defaults), the user sets a screen-off time and raise to wake, and the page opened again
 * shows what the watch then reports: the values set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class DisplaySettingFromStartTest {

    @Test
    public void displaySettingsRoundTripThroughTheWatch() throws Exception {
        AppStart.run();
        DisplaySettingActivity page = open();
        String[] times = page.getResources().getStringArray(R.array.screen_off_time);
        assertEquals(times[2], ((TextView) page.findViewById(R.id.tv_watch_screen_off_time)).getText().toString());
        assertFalse(((BbkMoveBoolButton) page.findViewById(R.id.bb_display_raise)).isChecked());

        page.findViewById(R.id.ll_watch_screen_off).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_content);
        choices.performItemClick(choices.getAdapter().getView(4, null, choices), 4, 4);
        page.findViewById(R.id.bb_display_raise).performClick();
        AppStart.idle(Duration.ofSeconds(2));
        page.finish();

        page = open();
        assertEquals(times[4], ((TextView) page.findViewById(R.id.tv_watch_screen_off_time)).getText().toString());
        assertTrue(((BbkMoveBoolButton) page.findViewById(R.id.bb_display_raise)).isChecked());
    }

    /** Opens the page as the device page does, once the watch has answered its queries. */
    private static DisplaySettingActivity open() throws Exception {
        ARouter.getInstance().build("/device/display").navigation();
        DisplaySettingActivity page = AppStart.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppStart.idle(Duration.ofSeconds(2));
        return page;
    }
}
