/*
 * Handles system bond-state and pairing-request broadcasts. For the device whose address matches
 * FileTransferClientManager's, it confirms pairing without asking the user, and it reports bonded
 * and unbonded states to that manager. abortBroadcast keeps an ordered broadcast from reaching
 * lower-priority receivers.
 */
package com.vivo.health.devices.watch.file;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听系统蓝牙配对广播接收器
 */
public class BluetoothBondReceiver extends BroadcastReceiver {
    public BluetoothBondReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            BluetoothDevice remoteDevice = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Reads the state from the device object itself rather than from the intent's
            // bond-state extra.
            switch (remoteDevice.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    FileLogger.e("正在配对");
                    // Only the watch the app bonds is confirmed; another device keeps the system's prompt.
                    if (!remoteDevice.getAddress().equalsIgnoreCase(FileTransferClientManager.getInstance().getMacAddress())) {
                        break;
                    }
                    try {
                        // A failure here is only printed, and the bond-state broadcast is still
                        // aborted below.
                        remoteDevice.setPairingConfirmation(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BluetoothDevice.BOND_BONDED:
                    FileLogger.e("配对结束");
                    // The manager hears about every bonded device, not only its own, because no
                    // address check is made in this case.
                    FileTransferClientManager.getInstance().onBondBroadcast(remoteDevice, BluetoothDevice.BOND_BONDED);
                    abortBroadcast();
                    break;
                case BluetoothDevice.BOND_NONE:
                    FileLogger.e("取消配对/未配对");
                    // Falls through to default, which just breaks.
                    FileTransferClientManager.getInstance().onBondBroadcast(remoteDevice, BluetoothDevice.BOND_NONE);
                default:
                    break;
            }
            // Runs after every case, so bond-state broadcasts for other devices, which were
            // skipped above, are aborted too.
            abortBroadcast();
        } else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            FileLogger.e("PAIRING_REQUEST");
            BluetoothDevice mDevice = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Requests for other devices return before abortBroadcast, so the system's own pairing
            // flow still handles them.
            if (!mDevice.getAddress().equalsIgnoreCase(FileTransferClientManager.getInstance().getMacAddress())) {
                return;
            }
            try {
                mDevice.setPairingConfirmation(true);
                FileLogger.e("setPairingConfirmation true:");
                // Aborts only after confirmation succeeded; on an exception the request passes on
                // to other receivers.
                abortBroadcast();
            } catch (Exception e) {
                FileLogger.e("PAIRING_REQUEST exception", e);
            }
        }
    }
}
