/*
 * Checks that when two screens request the same permission and one of them is destroyed and
 * PermissionsHelper.dispose is called, the other screen's pending request still delivers its
 * answer. After granting CAMERA, the test hands the result to the permission fragment in the
 * staying activity and expects exactly one granted result on that screen's callback.
 */
package com.vivo.framework.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.vivo.framework.permission.entity.PermissionsResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionsHelperTest {

    @Test
    public void aClosingScreenLeavesTheOtherScreensPromptItsAnswer() {
        ActivityController<Activity> closing = Robolectric.buildActivity(Activity.class).setup();
        Activity staying = Robolectric.buildActivity(Activity.class).setup().get();
        List<PermissionsResult> results = new ArrayList<>();
        // The closing screen's callback ignores whatever it gets.
        PermissionsHelper.request(closing.get(), result -> { }, Manifest.permission.CAMERA);
        PermissionsHelper.request(staying, results::add, Manifest.permission.CAMERA);

        // The screen goes through pause and stop down to destroy before dispose.
        closing.pause().stop().destroy();
        PermissionsHelper.dispose();
        // The grant is recorded on the application so a later permission check agrees with the
        // result below.
        shadowOf(staying.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // No system prompt appears under Robolectric, so the result is handed to the fragment
        // directly.
        staying.getFragmentManager().findFragmentByTag("RxPermissionsStandIn").onRequestPermissionsResult(42,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});

        // Exactly one result: the answer is neither lost nor delivered twice.
        assertEquals(1, results.size());
        assertTrue(results.get(0).granted);
    }
}
