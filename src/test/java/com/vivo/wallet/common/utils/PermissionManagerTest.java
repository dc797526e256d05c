/*
 * Checks that the request code passed to PermissionManager.requestPermissions reaches the
 * activity's permission request unchanged. Feeding that code back into checkPermissionResult with
 * a granted result then calls grantAllPermissions with the same code.
 */
package com.vivo.wallet.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void aRequestWithTheCallersCodeIsAnsweredWithThatCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager manager = new PermissionManager(activity);
        final ArrayList<Integer> granted = new ArrayList<>();
        // Only grantAllPermissions records anything; a denial would leave the list empty and fail
        // the last assert.
        manager.setCheckPermissionCallBackWithRequestCode(
                new PermissionManager.CheckPermissionCallBackWithRequestCode() {
                    @Override
                    public void grantAllPermissions(int requestcode) {
                        granted.add(requestcode);
                    }

                    @Override
                    public void denySomePermission(ArrayList<String> permissionsNotGrant) {
                    }
                });

        // Asks for the camera permission with request code 7.
        manager.requestPermissions(Collections.singletonList(Manifest.permission.CAMERA), false, 7);
        // Robolectric records the activity's last permission request; its code is the one the
        // manager actually used.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The result is fed back with the recorded code and a single PERMISSION_GRANTED entry, the
        // way the activity would pass it on.
        manager.checkPermissionResult(requestCode, new ArrayList<String>(),
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(7, requestCode);
        // Exactly one grant callback, carrying 7, the code the caller chose.
        assertEquals(Collections.singletonList(7), granted);
    }
}
