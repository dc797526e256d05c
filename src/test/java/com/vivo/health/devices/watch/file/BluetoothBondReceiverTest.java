/*
 * Checks that the bond receiver confirms pairing only for the device whose address matches the one
 * held by the file-transfer manager. Three broadcasts are fed through Robolectric's shadow
 * receiver. The stored address is in lower case and the device's is in upper case, so the match
 * has to ignore case. Each onReceive gets its own AtomicBoolean, which records whether that
 * broadcast was aborted.
 */
package com.vivo.health.devices.watch.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class BluetoothBondReceiverTest {

    /** The watch's pairing is confirmed; another device's, requested or bonding, is left to the user. */
    @Test
    public void onlyTheWatchsPairingIsConfirmed() {
        FileTransferClientManager.getInstance().setMacString("aa:bb:cc:dd:ee:01");
        BluetoothDevice watch = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:01");
        BluetoothDevice requesting = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        BluetoothDevice bonding = ShadowBluetoothDevice.newInstance("11:22:33:44:55:77");
        // Only this device is marked as bonding, so its bond-state broadcast comes from a device
        // in the middle of bonding.
        shadowOf(bonding).setBondState(BluetoothDevice.BOND_BONDING);
        BluetoothBondReceiver receiver = new BluetoothBondReceiver();

        AtomicBoolean requestAborted = new AtomicBoolean();
        shadowOf(receiver).onReceive(RuntimeEnvironment.getApplication(),
                new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, requesting),
                requestAborted);
        shadowOf(receiver).onReceive(RuntimeEnvironment.getApplication(),
                new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, bonding),
                new AtomicBoolean());
        shadowOf(receiver).onReceive(RuntimeEnvironment.getApplication(),
                new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, watch),
                new AtomicBoolean());

        // Null means setPairingConfirmation was never called for that device.
        assertNull(shadowOf(requesting).getPairingConfirmation());
        // The other device's pairing request is not aborted, so it still reaches the system.
        assertFalse(requestAborted.get());
        assertNull(shadowOf(bonding).getPairingConfirmation());
        // The check is for Boolean.TRUE, not just non-null: the watch is confirmed with true.
        assertEquals(Boolean.TRUE, shadowOf(watch).getPairingConfirmation());
    }
}
