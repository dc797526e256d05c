/*
 * Bonds with the watch when it is not yet bonded, then opens the file link. If the device at
 * manager.macAddress is in BOND_NONE, run starts bonding and waits up to 15 seconds on
 * manager.bondLatch, which FileTransferClientManager.onBondBroadcast counts down when a bond
 * broadcast for that address arrives. Either way it clears the latch and connects
 * manager.fileClient with the manager's connectionCallback.
 */
package com.vivo.health.devices.watch.file;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.vivo.health.lib.ble.util.BluetoothDeviceCompat;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class BondAndConnectTask implements Runnable {
    /**
     * Must be set before run; it supplies the address, the latch slot, the file client and the
     * callback.
     */
    FileTransferClientManager manager;

    @Override
    public void run() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(manager.macAddress);

        if (device.getBondState()==BluetoothDevice.BOND_NONE)
        {
            boolean isBondSuccess = BluetoothDeviceCompat.createBond(device);

            FtLogicLogger.i("connSpp bond device isBondSuccess:" + isBondSuccess);

            try {
                manager.bondLatch = new CountDownLatch(1);
                // A timeout or an interrupt does not stop the task; the connect below runs in
                // every case.
                manager.bondLatch.await(15, TimeUnit.SECONDS);
            } catch (Exception e) {
                FtLogicLogger.e("countDownLatch wait exception", e);
            }
            FtLogicLogger.i("after connSpp bond device");
        }
        else
        {
            FileLogger.w("connSpp no need bind device");
        }

        manager.bondLatch = null;
        manager.fileClient.connect(null, manager.connectionCallback);
    }
}
