/*
 * Creates and then destroys the Bluetooth status service under Robolectric, then checks that a
 * later speed report sent to the file transfer manager singleton leads to no notification at all.
 */
package com.vivo.health.example.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;

import com.vivo.health.devices.watch.file.FileTransferClientManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Bluetooth status service shows the file transfer manager's reports in its notification while
 * it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class BtNotificationServiceTest {

    @Test
    public void aDestroyedServiceShowsNoLaterReport() {
        Robolectric.buildService(BtNotificationService.class).create().destroy();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Clears anything the service posted while it ran, so the count at the end sees only what
        // came after destroy.
        manager.cancelAll();

        FileTransferClientManager.getInstance().reportSpeed(1.5);
        // Runs the queued main-looper work, so a report handed to the main thread would already
        // have posted before the count is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf(manager).size());
    }
}
