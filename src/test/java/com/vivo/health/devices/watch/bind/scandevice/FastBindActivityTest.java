/*
 * Checks that FastBindActivity, opened for one found watch, retitles itself when a second intent
 * reaches the same instance. Only create() runs before newIntent, so the title has to be refreshed
 * in the new-intent path rather than in a later lifecycle step.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import com.vivo.health.devices.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class FastBindActivityTest {

    /** A second watch found while the dialog is up takes its place: the dialog names the new one. */
    @Test
    public void aNewIntentShowsItsOwnWatch() {
        ActivityController<FastBindActivity> dialog = Robolectric.buildActivity(FastBindActivity.class, found("AA:BB:CC:DD:EE:01", "Watch A")).create();
        // newIntent delivers to the existing activity instead of building a new one, so the title
        // checked below belongs to the first instance.
        dialog.newIntent(found("AA:BB:CC:DD:EE:02", "Watch B"));

        assertEquals("Watch B", ((TextView) dialog.get().findViewById(R.id.fastbind_title)).getText().toString());
    }

    private static Intent found(String mac, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        // The name set on the shadow device is the text the title is expected to show.
        shadowOf(device).setName(name);
        return new Intent(RuntimeEnvironment.getApplication(), FastBindActivity.class)
                .putExtra("device", device).putExtra("productId", 1);
    }
}
