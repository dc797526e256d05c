/*
 * Receives scan results from the remote service over binder and hands them to registered listeners
 * on the main thread. onDevice posts each incoming Bundle to MainHandler, which unpacks a BLE or
 * WiFi result by K_TYPE and calls notifyBle or notifyWifi. Listeners live in a static list of
 * ListenerWrapper shared by every stub instance, so a listener set through FoundDeviceImpl reaches
 * whichever stub the service bound. Each wrapper remembers which addresses or SSIDs it has already
 * reported for the current scan timestamp. The service can also hand over a client request binder,
 * kept in a static field.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.FoundDeviceApi;
import com.vivo.aiengine.find.device.sdk.IClientRequest;
import com.vivo.aiengine.find.device.sdk.IFoundDevice;
import com.vivo.aiengine.find.device.sdk.MessageCallback;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 接收aie返回结果
 *
 */
public class FoundDeviceStub extends IFoundDevice.Stub {
    /**
     * Static so that listeners registered before a bind reach every stub; it also serves as the
     * lock for registry and clientRequest updates.
     */
    private static final List<ListenerWrapper> listenerWrappers = new ArrayList<>();
    /**
     * Last client request interface delivered by the service; replaced on each delivery that
     * carries a non-null binder.
     */
    private static IClientRequest clientRequest;
    private Handler mainHandler;

    public FoundDeviceStub() {
        // Handler on the main looper, so listener callbacks never run on a binder thread.
        this.mainHandler = new MainHandler();
    }

    /**
     * Removes every wrapper whose listener is o by identity, then adds a fresh wrapper for n, so n
     * starts with empty dedupe state. A null o only adds.
     */
    public static void replaceListener(FoundDeviceApi.ScanResultListener o, FoundDeviceApi.ScanResultListener n) {
        // The same listener or a null new one leaves the registry untouched.
        if (o == n || n == null) {
            LogUtil.d("ScanResultStub", "replaceListener return, new one is " + n);
            return;
        }
        synchronized (listenerWrappers) {
            if (o != null) {
                final Iterator<ListenerWrapper> iterator = listenerWrappers.iterator();
                while (iterator.hasNext()) {
                    final ListenerWrapper wrapper = iterator.next();
                    if (wrapper.getListener() == o) {
                        iterator.remove();
                    }
                }
            }
            listenerWrappers.add(new ListenerWrapper(n));
            LogUtil.d("ScanResultStub", "add listener : " + n);
        }
    }

    private void notifyBle(BluetoothDevice device, ScanResult scanResult,
                           final String configJson, final long timestamp) {
        if (device == null) {
            LogUtil.e("ScanResultStub", "notifyBle: device is null");
            return;
        }
        if (TextUtils.isEmpty(device.getAddress())) {
            LogUtil.e("ScanResultStub", "notifyBle: mac is empty");
            return;
        }
        // Iterates a copy of the list so a listener replaced during dispatch does not disturb the
        // loop.
        final ArrayList<ListenerWrapper> listeners = new ArrayList<>(listenerWrappers);
        for (final ListenerWrapper listener : listeners) {
            listener.dispatchBleResult(device, scanResult, configJson, timestamp);
        }
    }

    private void notifyWifi(final android.net.wifi.ScanResult wifiScanResult,
                            final String configJson, final long timestamp) {
        if (wifiScanResult == null) {
            LogUtil.d("ScanResultStub", "result is null");
            return;
        }
        // Results with an empty SSID are dropped before any listener sees them.
        if (TextUtils.isEmpty(wifiScanResult.SSID)) {
            LogUtil.e("ScanResultStub", "notifyWifi: mac is empty");
            return;
        }

        final ArrayList<ListenerWrapper> listeners = new ArrayList<>(listenerWrappers);
        LogUtil.d("ScanResultStub", "listener size = " + listeners.size());
        for (final ListenerWrapper listener : listeners) {
            listener.dispatchWifiResult(wifiScanResult, configJson, timestamp);
        }
    }

    @Override
    public void onDevice(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Bundles arriving on a binder thread are posted as what 1 to the main thread for
        // unpacking and dispatch.
        Message.obtain(mainHandler, 1, bundle).sendToTarget();
    }

    @Override
    public void onEvent(String event, Bundle bundle) {
        // Events take the same path as requests, without a callback.
        request(event, bundle, null);
    }

    @Override
    public void request(String action, Bundle bundle, MessageCallback callback) {
        if (action == null) {
            return;
        }
        switch (action) {
            case FindDeviceConstants.ACTION_CLIENT_REQUEST_STUB:
                if (bundle == null) {
                    return;
                }
                synchronized (listenerWrappers) {
                    IBinder binder = bundle.getBinder(FindDeviceConstants.K_CLIENT_STUB);
                    if (binder != null) {
                        // asInterface wraps the remote binder; a Bundle without a binder keeps the
                        // previous clientRequest.
                        clientRequest = IClientRequest.Stub.asInterface(binder);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getSdkApiVersionCode() {
        // SDK 接口版本号
        return 1;
    }

    @Override
    public Bundle query(String action, Bundle bundle) {
        // No queries are supported; every call returns null.
        return null;
    }

    /**
     * Per-listener dedupe state: each scan timestamp starts a new set of seen BLE addresses and
     * SSIDs, so a BLE repeat within one scan is reported as an update.
     */
    static class ListenerWrapper {
        private FoundDeviceApi.ScanResultListener listener;
        private List<String> foundBleAddresses = new ArrayList<>();
        private long bleTimestamp;
        private List<String> foundSsids = new ArrayList<>();
        private long wifiTimestamp;

        private ListenerWrapper(final FoundDeviceApi.ScanResultListener listener) {
            this.listener = listener;
        }

        private void dispatchBleResult(BluetoothDevice device, ScanResult scanResult,
                                       String configJson, long timestamp) {
            // A new timestamp clears the seen set. Example: address A at timestamp 100 calls
            // onFoundBleDevice, A again at 100 calls onBleDeviceUpdate, and A at 200 calls
            // onFoundBleDevice again. Results without a timestamp carry -1 and share one set.
            if (this.bleTimestamp != timestamp) {
                this.bleTimestamp = timestamp;
                foundBleAddresses.clear();
            }
            final String address = device.getAddress();
            boolean isFound = !foundBleAddresses.contains(address);
            LogUtil.d("ScanResultStub", "invoke function start : "
                + device + ", config = " + configJson);
            if (isFound) {
                foundBleAddresses.add(address);
                listener.onFoundBleDevice(device, scanResult, configJson);
            } else {
                listener.onBleDeviceUpdate(device, scanResult, configJson);
            }
            LogUtil.d("ScanResultStub", "invoke function end :"
                    + device + ", config = " + configJson);
        }

        private void dispatchWifiResult(android.net.wifi.ScanResult wifiScanResult,
                                        String configJson, long timestamp) {
            if (wifiTimestamp != timestamp) {
                wifiTimestamp = timestamp;
                foundSsids.clear();
            }
            final String ssid = wifiScanResult.SSID;
            // isFirst only feeds the logs; onFoundWifiDevice is called for every result, and the
            // SSID is appended to foundSsids each time.
            boolean isFirst = !foundSsids.contains(ssid);
            LogUtil.d("ScanResultStub", "invoke function start : " + "first = "
                    + isFirst + ", mWifiTimeStamp = " + wifiTimestamp
                    + ", timestamp = " + timestamp + ", configJson = " + configJson
                    + ", configJson = " + configJson);
            foundSsids.add(ssid);
            listener.onFoundWifiDevice(wifiScanResult, configJson);
            LogUtil.d("ScanResultStub", "invoke function end : "
                    + " first = " + isFirst + ", mWifiTimeStamp = " + wifiTimestamp
                    + ", timestamp = " + timestamp + ", configJson = " + configJson
                    + ", configJson = " + configJson);
        }

        private FoundDeviceApi.ScanResultListener getListener() {
            return listener;
        }
    }

    class MainHandler extends Handler {
        private MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (!(msg.obj instanceof Bundle)) {
                        return;
                    }
                    final Bundle data = (Bundle) msg.obj;
                    // Sets the class loader before getParcelable so the Bundle can unmarshal its
                    // parcelables.
                    data.setClassLoader(getClass().getClassLoader());
                    // A missing type reads as 0 and matches neither branch, so the Bundle is
                    // dropped.
                    final int type = data.getInt(FindDeviceConstants.K_TYPE);
                    LogUtil.d("ScanResultStub", "handle coming device info, type = " + type);
                    if (type == FindDeviceConstants.TYPE_BLE) {
                        final BluetoothDevice device = data.getParcelable(FindDeviceConstants.K_BLE_DEVICE);
                        final ScanResult scanResult = data.getParcelable(FindDeviceConstants.K_BLE_SCAN_RESULT);
                        final String configJson = data.getString(FindDeviceConstants.K_BLE_CONFIG_JSON, null);
                        // A missing timestamp becomes -1.
                        long timestamp = data.getLong(FindDeviceConstants.K_BLE_TIMESTAMP, -1);
                        notifyBle(device, scanResult, configJson, timestamp);
                    } else if (type == FindDeviceConstants.TYPE_WIFI) {
                        final android.net.wifi.ScanResult wifiScanResult =
                                data.getParcelable(FindDeviceConstants.K_WIFI_SCAN_RESULT);
                        final String configJson = data.getString(FindDeviceConstants.K_WIFI_CONFIG_JSON, null);
                        long timestamp = data.getLong(FindDeviceConstants.K_WIFI_TIMESTAMP, -1);
                        notifyWifi(wifiScanResult, configJson, timestamp);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
