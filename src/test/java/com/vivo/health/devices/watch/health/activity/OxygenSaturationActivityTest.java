package com.vivo.health.devices.watch.health.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vivo.framework.CenterManager.DeviceClientManager;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.WatchLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The blood-oxygen settings: the low-oxygen alert's threshold, picked from its dialog, goes to the
 * watch and is stored once the watch answers; unanswered, the row shows the earlier value again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class OxygenSaturationActivityTest {

    private WatchLink link;
    private ActivityController<OxygenSaturationActivity> screen;

    @Before
    public void setUp() {
        link = WatchLink.install();
        DeviceClientManager.getInstance().setBleClient(link);
    }

    @After
    public void tearDown() {
        // The screen and its dialog hear the rows' and choices' events until destroyed.
        screen.pause().stop().destroy();
        WatchLink.reset();
    }

    /** Opens the screen; returns its list. */
    private RecyclerView open() {
        screen = Robolectric.buildActivity(OxygenSaturationActivity.class).setup();
        return screen.get().findViewById(R.id.rv_container);
    }

    /**
     * Taps the low-oxygen row, picks the dialog's choice at that place and lets the watch answer;
     * returns the row.
     */
    private static View pick(RecyclerView list, int choice) {
        list.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView choices = dialog.findViewById(R.id.rv_container);
        choices.getChildAt(choice).performClick();
        WatchLink.settle();
        return list.getChildAt(4);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aThresholdTheWatchTakesIsShownAndStored() {
        link.reply(WatchLink.bytes(0x00));
        View row = pick(open(), 1);

        assertEquals("90%", text(row, R.id.tv_state));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.devices_low_oxy), text(row, R.id.tv_title));
        assertEquals(90, RuntimeEnvironment.getApplication().getSharedPreferences("health_oxygen", Context.MODE_PRIVATE)
                .getInt("low_oxygen", 0));
    }

    @Test
    public void aThresholdTheWatchDoesNotAnswerIsNotShown() {
        RecyclerView list = open();
        String shown = text(list.getChildAt(4), R.id.tv_state);

        assertEquals(shown, text(pick(list, 2), R.id.tv_state));
    }
}
