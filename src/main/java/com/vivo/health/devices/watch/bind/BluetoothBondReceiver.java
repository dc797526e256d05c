/*
 * Broadcast receiver for Bluetooth bond changes and pairing requests. Bond-state changes are only
 * logged through FtLogicLogger. A pairing request is confirmed only when it comes from the device
 * whose address matches FileTransferClientManager's MAC, compared without regard to case. The
 * receiver then aborts the broadcast so later receivers do not see it, and requests from other
 * devices are left alone.
 */
package com.vivo.health.devices.watch.bind;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.FtLogicLogger;

public class BluetoothBondReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){

            // 获取对应的设备
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            FtLogicLogger.i("BluetoothBondReceiver ACTION_BOND_STATE_CHANGED device:"+bluetoothDevice.getAddress());

            // Only the three named bond states are logged; any other value is ignored.
            switch (bluetoothDevice.getBondState()){

                case BluetoothDevice.BOND_BONDING:
                    FtLogicLogger.i("正在配对");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    FtLogicLogger.i("配对结束");
                    break;
                case BluetoothDevice.BOND_NONE:
                    FtLogicLogger.w("取消配对/未配对");
                    break;
                default:
                    break;
            }
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            FtLogicLogger.i("PAIRING_REQUEST");
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            FtLogicLogger.i("BluetoothBondReceiver PAIRING_REQUEST device:"+bluetoothDevice.getAddress());
            // Only the watch the app bonds is confirmed; another device's request keeps the system's prompt.
            if (!bluetoothDevice.getAddress().equalsIgnoreCase(FileTransferClientManager.getInstance().getMacAddress())) {
                return;
            }
            // 1.确认配对
            try {
                // setPairingConfirmation can throw, for example a SecurityException when the app
                // lacks the permission. The catch keeps the receiver alive and skips
                // abortBroadcast, and abortBroadcast only takes effect for ordered broadcasts.
                boolean isSetSuccess = bluetoothDevice.setPairingConfirmation(true);
                FtLogicLogger.e("PAIRING_REQUEST setPairingConfirmation:"+isSetSuccess);
                // 2.终止有序广播
                abortBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
