/*
 * Shows an anonymous subclass of the privacy dialog in an activity and checks that a click on its
 * agree view reaches the listener exactly once, with the configured application class used as the
 * Robolectric app.
 */
package com.vivo.framework.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.health.devices.watch.WatchLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class PrivacyFullScreenDialogTest {

    @Test
    public void aSubclassShowsTheAgreementWithItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array holds the count because a lambda can only capture effectively final
        // locals.
        int[] agreed = {0};
        PrivacyFullScreenDialog dialog = new PrivacyFullScreenDialog(activity) { };
        // The listener field is set directly, from the same package, before show.
        dialog.agreeListener = view -> agreed[0]++;
        dialog.show();

        assertTrue(dialog.isShowing());
        dialog.tvAgree.performClick();
        assertEquals(1, agreed[0]);
    }
}
