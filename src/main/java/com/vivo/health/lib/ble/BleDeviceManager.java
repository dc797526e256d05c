/*
 * Keeps the list of BleDevice connections made through DeviceConnector and closes them all when
 * the Bluetooth adapter turns off. connectDevice creates and starts a BleDevice on each call.
 * connectAddress removes the first device whose address matches, ignoring case, and closes it.
 * Each BleDevice removes itself again through removeDevice when its cleanup runs. One lock object
 * guards all list access, and the constructor registers the adapter receiver.
 */
package com.vivo.health.lib.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.vivo.health.lib.ble.api.Version;
import com.vivo.health.lib.ble.util.BtUtil;
import com.vivo.health.lib.ble.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理蓝牙设备连接--连接、释放连接、释放gatt句柄
 * 状态监听，做全局工作，关闭蓝牙时关闭所有连接
 */

public class BleDeviceManager implements DeviceConnector {

    private final Context context;
    private final Handler handler;
    private List<BleDevice> devices;
    private Object lock;
    private BroadcastReceiver stateReceiver;

    public BleDeviceManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        devices = new ArrayList<>();
        lock = new Object();
        // On STATE_OFF every tracked device is closed with no callback. The loop runs over a copy
        // because close can reach BleDevice.onDisconnected, which calls removeDevice and changes
        // the list; that inner lock is reentrant on the same thread.
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.d("BleDeviceManager", "onReceive action:" + action);
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // A missing extra yields -1, which matches no adapter state and is
                        // ignored.
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        Log.d("BleDeviceManager", "onReceive state:" + BtUtil.toBtAdapterStateStr(state));

                        if (state == BluetoothAdapter.STATE_OFF) {
                            Log.i("BleDeviceManager", "bluetooth off,force close all device.");
                            synchronized (lock) {
                                for (BleDevice device : new ArrayList<>(devices)) {
                                    Log.i("BleDeviceManager", "close device. " + device);
                                    device.close(null);
                                }
                            }
                        }
                        break;
                }
            }
        };
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(stateReceiver, intent);
    }

    @Override
    public void connectDevice(BluetoothDevice bleDevice, ConnectCallback callback) {
        synchronized (lock) {
            new Version().logVersionInfo();
            Log.d("BleDeviceManager", "open  mac:" + bleDevice.getAddress() + " callback:" + callback + " device:" + bleDevice);
            // A new BleDevice is added on each call, even for an address already in the list.
            BleDevice device = new BleDevice(bleDevice, handler, this);
            devices.add(device);
            device.connect(callback, context);
        }
    }

    @Override
    public void connectAddress(String address, ConnectCallback callback) {
        //根据mac匹配连接列表并关闭
        synchronized (lock) {
            new Version().logVersionInfo();
            Log.d("BleDeviceManager", "close mac:" + address + " callback:" + callback);
            boolean find = false;
            BleDevice bleDevice = null;
            // Only the first match is closed.
            for (BleDevice device : devices) {
                if (address.equalsIgnoreCase(device.getAddress())) {
                    find = true;
                    bleDevice = device;
                    break;
                }
            }
            if (!find) {
                Log.w("BleDeviceManager", "no device found to close, mac:" + address);
                if (callback != null) {
                    // Reported synchronously with a null device, unlike BleDevice results, which
                    // are posted to the handler.
                    callback.onResult(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED, null);
                }
            } else {
                //移除设备句柄
                devices.remove(bleDevice);
                bleDevice.close(callback);
            }
            if (devices.size() > 1) {
                Log.w("BleDeviceManager", "some devices may be not closed. size:" + devices.size());
            }
        }
    }

    /**
     * 从设备列表中移除已释放的设备
     */
    void removeDevice(BleDevice device) {
        synchronized (lock) {
            devices.remove(device);
        }
    }
}
