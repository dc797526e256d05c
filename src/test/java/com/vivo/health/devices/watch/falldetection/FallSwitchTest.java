/*
 * Checks that tapping the fall-detection row's switch sends a switch request to the watch through
 * the test link, and that the choice is written to the "health_fall_notice" preferences only after
 * the watch replies. The row is created and bound straight from its view binder, with no screen
 * around it. It is tapped twice: first with no reply queued, then after a one-byte reply is
 * queued.
 */
package com.vivo.health.devices.watch.falldetection;

import static com.vivo.health.devices.watch.WatchLink.bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.health.devices.watch.falldetection.command.FallDetectionSwitchRequest;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeThree;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeThreeViewBinder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class FallSwitchTest {

    @After
    public void tearDown() {
        // Resets the link state that install() set up, after every test.
        WatchLink.reset();
    }

    @Test
    public void theFallSwitchGoesToTheWatchAndIsKeptOnlyWhenTheWatchAnswers() {
        WatchLink link = WatchLink.install();
        Context app = RuntimeEnvironment.getApplication();
        HealthCommonTypeThreeViewBinder binder = new HealthCommonTypeThreeViewBinder();
        RecyclerView.ViewHolder row = binder.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        // The first tap is expected to send 1, so the row starts switched off.
        binder.onBindViewHolder(row, new HealthCommonTypeThree("Fall detection", "", 6, false));
        SharedPreferences prefs = app.getSharedPreferences("health_fall_notice", Context.MODE_PRIVATE);

        // switched on, the watch does not answer: nothing is kept
        row.itemView.findViewById(R.id.bar_onoff).performClick();
        // Lets the tap's request reach the link before the sent list is read.
        WatchLink.settle();
        FallDetectionSwitchRequest on = (FallDetectionSwitchRequest) link.sent.get(0);
        // Business 0x1A and command 7 identify the fall-detection switch request. The value 1
        // below means on.
        assertEquals(0x1A, on.getBusinessId());
        assertEquals(7, on.getCommandId());
        assertEquals(1, on.fallDetectionSwitch);
        // With no reply, the key is not written at all, not even as false.
        assertFalse(prefs.contains("fall_alert"));

        // switched off, the watch answers: off is kept
        link.reply(bytes(0x00));
        row.itemView.findViewById(R.id.bar_onoff).performClick();
        WatchLink.settle();
        assertEquals(0, ((FallDetectionSwitchRequest) link.sent.get(1)).fallDetectionSwitch);
        assertTrue(prefs.contains("fall_alert"));
        // The default passed is true, so reading false shows that the stored value was used and
        // not the default.
        assertFalse(prefs.getBoolean("fall_alert", true));
    }
}
