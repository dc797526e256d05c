/*
 * Handles the watch's reply to an SPP open request. A reply with any code leads to a bond attempt
 * when the device at macAddress is still unbonded, but no connect. An error skips bonding and
 * connects manager.fileClient with the manager's connectionCallback. Both fields must be set
 * before a reply arrives.
 */
package com.vivo.health.devices.watch.file;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.util.BluetoothDeviceCompat;

class BondSppCallback implements IResponseCallback {
    String macAddress;
    FileTransferClientManager manager;

    @Override
    public void onResponse(Response response) {
        // Code 0 counts as success, but the outcome only changes the log line.
        if (response.code == 0) {
            FtLogicLogger.i("打开Spp成功");
        } else {
            FtLogicLogger.i("打开Spp失败:" + response.code);
        }
        FtLogicLogger.i("fileTransferClient bond");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        if (device.getBondState()==BluetoothDevice.BOND_NONE)
        {
            boolean isBondSuccess = BluetoothDeviceCompat.createBond(device);
            FileLogger.e("bond device isBondSuccess:" + isBondSuccess);
        }

        else
        {
            FileLogger.e("no need bind device");
        }
    }

    @Override
    public void onError(int errorCode) {
        FtLogicLogger.i("打开spp错误:" + errorCode);
        FtLogicLogger.i("fileTransferClient connect");
        manager.fileClient.connect(null, manager.connectionCallback);
    }
}
