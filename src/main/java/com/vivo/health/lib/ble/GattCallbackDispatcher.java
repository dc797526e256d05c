/*
 * Receives the platform's GATT callbacks, logs each one according to the Config flags, and
 * forwards a subset to the registered GattEventListeners. Only connection state, characteristic
 * change and write, descriptor write, MTU change and service discovery are forwarded.
 * Characteristic and descriptor reads, RSSI, reliable write and PHY events are only logged.
 * Listeners are added and removed under the instance lock. Each dispatch iterates over a fresh
 * copy of the listener list on the calling thread. The shared state is the listener list, the last
 * connection state (used to drop repeats) and a timestamp that brackets each dispatch when tracing
 * is on.
 */
package com.vivo.health.lib.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.ble.util.BtUtil;
import com.vivo.health.lib.ble.util.Log;
import com.vivo.health.lib.debug.ChannelDebugControl;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattCallbackDispatcher extends BluetoothGattCallback {
    private static final String TAG = "GattCallbackDispatcher";

    /**
     * Created lazily by the first addCallback, so it stays null until then. Every access is inside
     * synchronized(this), and dispatch loops only ever see the copy made by snapshotCallbacks.
     */
    private List<GattEventListener> callbacks;

    /**
     * When true, the read, changed, write, descriptor and service-discovery callbacks also log a
     * full structure dump built by BtUtil.dump.
     */
    private boolean dumpEnabled;

    /**
     * Holds the start time in milliseconds between beginDispatch and endDispatch. endDispatch then
     * overwrites it with the elapsed time, so its value only means something inside one bracketed
     * dispatch.
     */
    private long dispatchStartTime;

    private int lastStatus = Integer.MIN_VALUE;

    /**
     * Starts at Integer.MIN_VALUE, which no profile state equals, so the first state change is
     * always dispatched.
     */
    private int lastConnectionState = Integer.MIN_VALUE;

    public GattCallbackDispatcher() {
    }

    /**
     * Lets library code inject a connection-state change that did not come from the stack. It logs
     * the event, then runs the same path as the platform callback, so the duplicate-state filter
     * applies here too.
     */
    public void notifyConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.d(TAG, "onConnectionStateChangeFromLib."
                + " status:" + BtUtil.toGattConnectStatusString(status)
                + " newState:" + Util.toBtProfileStateString(newState) + " gatt:" + gatt);
        onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // Logs and records debug event 109 when initial debug mode is on or the status is a
        // failure. Failures go to error level, so a failed connect is logged even with debugging
        // off.
        if (Config.debugModeInitial || status != BluetoothGatt.GATT_SUCCESS) {
            StringBuilder sb = new StringBuilder();
            sb.append("onConnectionStateChange").append("\n");
            sb.append("status:").append(BtUtil.toGattConnectStatusString(status)).append(" newState:").append(Util.toBtProfileStateString(newState)).append(" gatt:").append(gatt);
            ChannelDebugControl.getInstance().record(109, "new state:" + Util.toBtProfileStateString(newState));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, sb.toString());
            } else {
                Log.e(TAG, sb.toString());
            }
        }
        // Only newState is compared, not status. For example, if a disconnected state arrives
        // twice, once with success and once with an error status, the second is logged above but
        // never reaches the listeners.
        if (lastConnectionState == newState) {
            Log.w(TAG, "same state, abort process. state:" + newState);
            return;
        }
        lastConnectionState = newState;
        beginDispatch("onConnectionStateChange");
        // The copy lets a listener add or remove listeners, including itself, while this loop runs
        // without disturbing it. It also means the lock is not held while listener code executes.
        List<GattEventListener> list = snapshotCallbacks();
        int size = list.size();
        if (Config.enableLog && size == 0) {
            Log.w(TAG, "no available callback to dispatch in " + "onConnectionStateChange" + ".");
        }
        for (int i = 0; i < size; i++) {
            GattEventListener callback = list.get(i);
            if (Config.enableLog) {
                Log.d(TAG, "  [" + (i + 1) + "/" + size + "]dispatch " + "onConnectionStateChange" + " to " + callback);
            }
            // Listeners implement the renamed onConnectionStateChange2 because GattEventListener
            // is a separate interface from BluetoothGattCallback.
            callback.onConnectionStateChange2(gatt, status, newState);
        }
        endDispatch("onConnectionStateChange");
    }

    /**
     * Only logged and optionally dumped; GattEventListener has no read method, so read results are
     * never forwarded.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        if (Config.debugModeInitial || status != BluetoothGatt.GATT_SUCCESS) {
            StringBuilder sb = new StringBuilder();
            sb.append("onCharacteristicRead").append("\n");
            sb.append("status:").append(BtUtil.toGattOperateStatusString(status)).append(" value:").append(com.vivo.health.lib.ble.util.Util.toHexString(characteristic.getValue(), 4)).append(" gatt:").append(gatt);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, sb.toString());
            } else {
                Log.w(TAG, sb.toString());
            }
        }
        if (dumpEnabled) {
            StringBuilder sb = new StringBuilder();
            BtUtil.dump(sb, 0, characteristic);
            Log.d(TAG, sb.toString());
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Incoming notifications have no status, so this log, and the debug record 101 of the
        // received bytes, appear only in initial debug mode.
        if (Config.debugModeInitial) {
            Log.d(TAG, "onCharacteristicChanged characteristic:" + characteristic.getUuid()
                    + "\nvalue:" + com.vivo.health.lib.ble.util.Util.toHexString(characteristic.getValue(), 4) + " gatt:" + gatt);
            ChannelDebugControl.getInstance().record(101, "收到的数据:" + com.vivo.health.lib.ble.util.Util.toHexString(characteristic.getValue(), 4));
        }
        if (dumpEnabled) {
            StringBuilder sb = new StringBuilder();
            BtUtil.dump(sb, 0, characteristic);
            Log.d(TAG, sb.toString());
        }
        // In stress-test mode this prints each received packet with the peripheral-to-central
        // marker and a short UUID. This matches the send line that GattHelper.writeCharacteristic
        // prints under this same tag.
        if (Config.enableStressTest) {
            if (characteristic != null) {
                Log.d(TAG, "C" + "-<---P:" + com.vivo.health.lib.ble.util.Util.toHexString(characteristic.getValue()) + " uuid:" + BtUtil.toShortUuid(characteristic.getUuid()));
            }
        }
        beginDispatch("onCharacteristicChanged");
        List<GattEventListener> list = snapshotCallbacks();
        int size = list.size();
        if (Config.enableLog && size == 0) {
            Log.w(TAG, "no available callback to dispatch in " + "onCharacteristicChanged" + ".");
        }
        for (int i = 0; i < size; i++) {
            GattEventListener callback = list.get(i);
            if (Config.enableLog) {
                Log.d(TAG, "  [" + (i + 1) + "/" + size + "]dispatch " + "onCharacteristicChanged" + " to " + callback);
            }
            callback.onCharacteristicChanged(gatt, characteristic);
        }
        endDispatch("onCharacteristicChanged");
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // Also records debug event 100 with the written bytes, but only when this branch runs,
        // that is in debug mode or on failure.
        if (Config.debugModeInitial || status != BluetoothGatt.GATT_SUCCESS) {
            StringBuilder sb = new StringBuilder();
            sb.append("onCharacteristicWrite");
            sb.append(" status:").append(BtUtil.toGattOperateStatusString(status)).append(" characteristic:").append(characteristic.getUuid()).append("\nvalue:").append(com.vivo.health.lib.ble.util.Util.toHexString(characteristic.getValue(), 4));
            sb.append(" gatt:").append(gatt);
            ChannelDebugControl.getInstance().record(100, "发送的数据:" + com.vivo.health.lib.ble.util.Util.toHexString(characteristic.getValue(), 4));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, sb.toString());
            } else {
                Log.w(TAG, sb.toString());
            }
        }
        if (dumpEnabled) {
            StringBuilder sb = new StringBuilder();
            BtUtil.dump(sb, 0, characteristic);
            Log.d(TAG, sb.toString());
        }
        // A failed write is always logged as "has not write", even with stress testing off.
        // Successful writes are echoed only in stress-test mode.
        if (Config.enableStressTest || status != BluetoothGatt.GATT_SUCCESS) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "C" + "--->-P:" + com.vivo.health.lib.ble.util.Util.toHexString(characteristic.getValue()) + " has write.");
            } else {
                Log.w(TAG, "C" + "--->-P:" + com.vivo.health.lib.ble.util.Util.toHexString(characteristic.getValue()) + " has not write.");
            }
        }
        beginDispatch("onCharacteristicWrite");
        List<GattEventListener> list = snapshotCallbacks();
        int size = list.size();
        if (Config.enableLog && size == 0) {
            Log.w(TAG, "no available callback to dispatch in " + "onCharacteristicWrite" + ".");
        }
        for (int i = 0; i < size; i++) {
            GattEventListener callback = list.get(i);
            if (Config.enableLog) {
                Log.d(TAG, "  [" + (i + 1) + "/" + size + "]dispatch " + "onCharacteristicWrite" + " to " + callback);
            }
            // The status is passed through unchanged, so each listener must check for GATT_SUCCESS
            // itself.
            callback.onCharacteristicWrite(gatt, characteristic, status);
        }
        endDispatch("onCharacteristicWrite");
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        if (Config.debugModeInitial || status != BluetoothGatt.GATT_SUCCESS) {
            StringBuilder sb = new StringBuilder();
            sb.append("onDescriptorWrite").append("\n");
            sb.append("status:").append(BtUtil.toGattOperateStatusString(status)).append(" value:").append(com.vivo.health.lib.ble.util.Util.toHexString(descriptor.getValue(), 4));
            sb.append(" gatt:").append(gatt);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, sb.toString());
            } else {
                Log.w(TAG, sb.toString());
            }
        }
        if (dumpEnabled) {
            StringBuilder sb = new StringBuilder();
            BtUtil.dump(sb, 0, descriptor);
            Log.d(TAG, sb.toString());
        }
        beginDispatch("onDescriptorWrite");
        List<GattEventListener> list = snapshotCallbacks();
        int size = list.size();
        if (Config.enableLog && size == 0) {
            Log.w(TAG, "no available callback to dispatch in " + "onDescriptorWrite" + ".");
        }
        for (int i = 0; i < size; i++) {
            GattEventListener callback = list.get(i);
            if (Config.enableLog) {
                Log.d(TAG, "  [" + (i + 1) + "/" + size + "]dispatch " + "onDescriptorWrite" + " to " + callback);
            }
            callback.onDescriptorWrite(gatt, descriptor, status);
        }
        endDispatch("onDescriptorWrite");
    }

    /**
     * Logged and dumped only; descriptor reads are not forwarded to listeners.
     */
    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        if (Config.debugModeInitial || status != BluetoothGatt.GATT_SUCCESS) {
            StringBuilder sb = new StringBuilder();
            sb.append("onDescriptorRead").append("\n");
            sb.append("status:").append(BtUtil.toGattOperateStatusString(status)).append(" value:").append(com.vivo.health.lib.ble.util.Util.toHexString(descriptor.getValue(), 4));
            sb.append(" gatt:").append(gatt);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, sb.toString());
            } else {
                Log.w(TAG, sb.toString());
            }
        }
        if (dumpEnabled) {
            StringBuilder sb = new StringBuilder();
            BtUtil.dump(sb, 0, descriptor);
            Log.d(TAG, sb.toString());
        }
    }

    /**
     * Forwarded even when the status is a failure, so listeners get the mtu value together with
     * the status and must decide whether to use it.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        if (Config.debugModeInitial || status != BluetoothGatt.GATT_SUCCESS) {
            StringBuilder sb = new StringBuilder();
            sb.append("onMtuChanged").append("\n");
            sb.append("mtu:").append(mtu).append(" status:").append(BtUtil.toGattOperateStatusString(status));
            sb.append(" gatt:").append(gatt);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, sb.toString());
            } else {
                Log.w(TAG, sb.toString());
            }
        }
        beginDispatch("onMtuChanged");
        List<GattEventListener> list = snapshotCallbacks();
        int size = list.size();
        if (Config.enableLog && size == 0) {
            Log.w(TAG, "no available callback to dispatch in " + "onMtuChanged" + ".");
        }
        for (int i = 0; i < size; i++) {
            GattEventListener callback = list.get(i);
            if (Config.enableLog) {
                Log.d(TAG, "  [" + (i + 1) + "/" + size + "]dispatch " + "onMtuChanged" + " to " + callback);
            }
            callback.onMtuChanged(gatt, mtu, status);
        }
        endDispatch("onMtuChanged");
    }

    /**
     * RSSI results are only logged and never reach listeners.
     */
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        if (Config.debugModeInitial || status != BluetoothGatt.GATT_SUCCESS) {
            StringBuilder sb = new StringBuilder();
            sb.append("onReadRemoteRssi").append("\n");
            sb.append("rssi:").append(rssi).append(" status:").append(BtUtil.toGattOperateStatusString(status));
            sb.append(" gatt:").append(gatt);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, sb.toString());
            } else {
                Log.w(TAG, sb.toString());
            }
        }
    }

    /**
     * Only logged; reliable-write completion has no listener method.
     */
    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        super.onReliableWriteCompleted(gatt, status);
        if (Config.debugModeInitial || status != BluetoothGatt.GATT_SUCCESS) {
            StringBuilder sb = new StringBuilder();
            sb.append("onReliableWriteCompleted").append("\n");
            sb.append("status:").append(BtUtil.toGattOperateStatusString(status));
            sb.append(" gatt:").append(gatt);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, sb.toString());
            } else {
                Log.w(TAG, sb.toString());
            }
        }
    }

    /**
     * The PHY values are only logged, alongside the status.
     */
    @Override
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        super.onPhyRead(gatt, txPhy, rxPhy, status);
        if (Config.debugModeInitial || status != BluetoothGatt.GATT_SUCCESS) {
            StringBuilder sb = new StringBuilder();
            sb.append("onPhyRead").append("\n");
            sb.append("status:").append(BtUtil.toGattOperateStatusString(status)).append(" gatt:").append(gatt).append(" txPhy:").append(txPhy).append(" rxPhy:").append(rxPhy);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, sb.toString());
            } else {
                Log.w(TAG, sb.toString());
            }
        }
    }

    /**
     * Like onPhyRead, this is only logged and not dispatched.
     */
    @Override
    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        super.onPhyUpdate(gatt, txPhy, rxPhy, status);
        if (Config.debugModeInitial || status != BluetoothGatt.GATT_SUCCESS) {
            StringBuilder sb = new StringBuilder();
            sb.append("onPhyUpdate").append("\n");
            sb.append("status:").append(BtUtil.toGattOperateStatusString(status)).append(" gatt:").append(gatt).append(" txPhy:").append(txPhy).append(" rxPhy:").append(rxPhy);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, sb.toString());
            } else {
                Log.w(TAG, sb.toString());
            }
        }
    }

    /**
     * A failed discovery is logged at error level. The dump of discovered services runs only when
     * dumpEnabled is set.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (Config.debugModeInitial || status != BluetoothGatt.GATT_SUCCESS) {
            StringBuilder sb = new StringBuilder();
            sb.append("onServicesDiscovered").append("\n");
            sb.append("status:").append(BtUtil.toGattOperateStatusString(status)).append(" gatt:").append(gatt);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, sb.toString());
            } else {
                Log.e(TAG, sb.toString());
            }
        }
        if (dumpEnabled) {
            StringBuilder sb = new StringBuilder();
            BtUtil.dump(sb, 0, gatt);
            // Split long dumps into 4000-char chunks for the log
            if (sb.length() > 4000) {
                // Ceiling division. For example, a 9500-character dump gives N = (9500 + 3999) /
                // 4000 = 3, logged as "(1/3) " for 0–4000, "(2/3) " for 4000–8000 and "(3/3) " for
                // 8000–9500. Math.min stops the last slice at the end of the text.
                int N = (sb.length() + 4000 - 1) / 4000;
                for (int i = 0; i < N; i++) {
                    String prefix = "(" + (i + 1) + "/" + N + ") ";
                    Log.d(TAG, prefix + sb.substring(i * 4000, Math.min(sb.length(), (i + 1) * 4000)));
                }
            } else if (sb.length() == 0) {
                Log.e(TAG, "empty service");
            } else {
                Log.d(TAG, sb.toString());
            }
        }
        beginDispatch("onServicesDiscovered");
        List<GattEventListener> list = snapshotCallbacks();
        int size = list.size();
        if (Config.enableLog && size == 0) {
            Log.w(TAG, "no available callback to dispatch in " + "onServicesDiscovered" + ".");
        }
        for (int i = 0; i < size; i++) {
            GattEventListener callback = list.get(i);
            if (Config.enableLog) {
                Log.d(TAG, "  [" + (i + 1) + "/" + size + "]dispatch " + "onServicesDiscovered" + " to " + callback);
            }
            // Listeners get the status as it is and are called whether or not discovery succeeded.
            callback.onServicesDiscovered2(gatt, status);
        }
        endDispatch("onServicesDiscovered");
    }

    /**
     * A plain field write with no lock; it takes effect on the next callback that checks the flag.
     */
    public void setDumpEnabled(boolean dumpEnabled) {
        this.dumpEnabled = dumpEnabled;
    }

    /**
     * No duplicate check is made. A listener added twice is called twice per event and must be
     * removed twice.
     */
    public void addCallback(GattEventListener callback) {
        synchronized (this) {
            if (callbacks == null) {
                callbacks = new ArrayList<GattEventListener>();
            }
            callbacks.add(callback);
        }
    }

    /**
     * ArrayList.remove(Object) removes only the first equal entry. A listener that was never added
     * only causes a warning.
     */
    public void removeCallback(GattEventListener callback) {
        synchronized (this) {
            if (callbacks != null) {
                if (!callbacks.remove(callback)) {
                    Log.w(TAG, "removeCallback failed callback:" + (callback));
                }
            } else {
                Log.w(TAG, "no callback to removed.");
            }
        }
    }

    /**
     * Empties the list but keeps it, so a later addCallback reuses the same object.
     */
    public void removeAllCallbacks() {
        synchronized (this) {
            Log.d(TAG, "" + "removeAllCallbacks");
            if (callbacks != null) {
                callbacks.clear();
            } else {
                Log.w(TAG, "no callback to removed.");
            }
        }
    }

    /**
     * Returns an empty list, never null, when no listener was ever added, so the dispatch loops
     * need no null check.
     */
    List<GattEventListener> snapshotCallbacks() {
        synchronized (this) {
            List<GattEventListener> snapshot = new ArrayList<GattEventListener>();
            if (callbacks != null) {
                for (GattEventListener callback : callbacks) {
                    snapshot.add(callback);
                }
            }
            return snapshot;
        }
    }

    /**
     * Formats a thread as name@id; for example, a thread named "worker" with id 42 gives
     * "worker@42".
     */
    public static String describeThread(Thread t) {
        return t.getName() + "@" + t.getId();
    }

    /**
     * Does nothing unless Config.enableTrace is on. endDispatch checks the same flag, so the two
     * always run as a pair.
     */
    void beginDispatch(String methodName) {
        if (!Config.enableTrace) {
            return;
        }
        dispatchStartTime = System.currentTimeMillis();
        Log.d(TAG, "begin dispatch " + methodName);
    }

    void endDispatch(String methodName) {
        if (!Config.enableTrace) {
            return;
        }
        // Reuses the start-time field to hold the elapsed milliseconds.
        dispatchStartTime = System.currentTimeMillis() - dispatchStartTime;
        Log.d(TAG, "dispatch " + methodName + " elapse time:" + dispatchStartTime);
        long exceedThreshold = 50;
        // A dispatch that takes longer than 50 ms gets a warning. For example, start 1000 and end
        // 1073 give 73, which exceeds 50 and is warned.
        if (dispatchStartTime > exceedThreshold) {
            Log.w(TAG, "dispatch " + methodName + " exceed:" + exceedThreshold);
        }
    }
}
