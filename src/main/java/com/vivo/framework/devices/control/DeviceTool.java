/*
 * Matches the phone's Bluetooth bonds against the watches stored in the app database and removes
 * the bonds of stored watches other than the one device to keep. A stored watch is matched to a
 * bonded device by Bluetooth address, ignoring case. Bonded devices with no stored record are left
 * alone.
 */
package com.vivo.framework.devices.control;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SecureUtils;
import com.vivo.health.lib.ble.util.BtUtils;

import java.util.List;
import java.util.Set;

/**
 * Bluetooth housekeeping for bound watches.
 */
public class DeviceTool {
    private static final String TAG = "DeviceTool";

    private DeviceTool() {
    }

    /**
     * Removes the Bluetooth bonds of the other watches bound in the app, so only the given device
     * keeps its bond. Needs the Bluetooth connect permission.
     */
    @SuppressLint("MissingPermission")
    public static void removeBondOthers(String deviceId) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the phone has no Bluetooth, so there is no bond to remove.
        if (adapter == null) {
            return;
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded == null || bonded.isEmpty()) {
            return;
        }
        // Every stored watch is loaded. A record is skipped when it is null, is the device to
        // keep, or has no Bluetooth address.
        List<DeviceInfoBean> devices = CommonInit.INSTANCE.getDaoSession().getDeviceInfoBeanDao().loadAll();
        for (DeviceInfoBean device : devices) {
            if (device == null || TextUtils.equals(device.deviceId, deviceId)
                    || TextUtils.isEmpty(device.btMacAddress)) {
                continue;
            }
            // Each bonded device is compared with the record, ignoring case, so an address stored
            // in lower case still matches the address the adapter reports.
            for (BluetoothDevice btDevice : bonded) {
                if (device.btMacAddress.equalsIgnoreCase(btDevice.getAddress())) {
                    LogUtils.i(TAG, "removeBondOthers:" + SecureUtils.desensitization(device.btMacAddress));
                    // A failure on one bond is logged and the loops go on with the remaining
                    // devices.
                    try {
                        BtUtils.removeBond(btDevice);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "removeBondOthers exception", e);
                    }
                }
            }
        }
    }
}
