/*
 * Drives one BLE connection through opening, service discovery and closing, and logs connection
 * statistics shared by the whole process. connect builds a fresh RootCallback dispatcher, attaches
 * a ConnectFlowCallback to it, arms a handler timeout and opens the gatt through GattFactory. The
 * attempt counts as successful only once services are discovered; otherwise it fails through an
 * error event or the timeout. close attaches a DisconnectCallback, arms a second timeout and
 * requests a disconnect. The first of the stack's disconnect event or that timeout runs
 * onDisconnected, which closes the gatt and removes the device from BleDeviceManager. Results for
 * callers go through notifyCallback, which posts them to the handler.
 */
package com.vivo.health.lib.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;

import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.ble.util.BtUtil;
import com.vivo.health.lib.ble.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 1.负责连接建立/断开/异常逻辑实现；
 * 2.兼容低版本的连接方式
 * 3.统计连接建立耗时
 */

public class BleDevice {
    /**
     * Static, so every BleDevice in the process shares these counts and they last for the process
     * lifetime. Keyed by GATT status; TreeMap keeps keys ascending, so the logged summary comes
     * out sorted.
     */
    static Map<Integer, Integer> connectStatusStats = new TreeMap<>();//连接状态码统计
    /**
     * Maps a connect duration in whole seconds, rounded up, to how many successful connects took
     * that long; filled only after a successful service discovery.
     */
    static Map<Integer, Integer> connectElapseStats = new TreeMap<>();//连接耗时统计
    /**
     * Same shape as connectElapseStats, filled by recordDisconnectElapse once close has set
     * disconnectStartTime.
     */
    static Map<Integer, Integer> disconnectElapseStats = new TreeMap<>();//断开连接耗时统计
    /**
     * Delay before connectTimeoutAction fails the attempt through onConnectResult(false).
     */
    public static final long CONNECT_TIMEOUT = Config.bondTimeoutMs;//连接超时时间
    /**
     * Delay before disconnectTimeoutAction forces onDisconnected when no disconnect event arrives.
     */
    public static final long DISCONNECT_TIMEOUT = Config.connectTimeoutMs;//断开连接超时时间

    /**
     * Incremented on every connect call; used as the denominator of the logged success count.
     */
    private static int connectCount = 0;//连接总数
    /**
     * Incremented only on successful service discovery, so it is non-zero whenever
     * connectElapseStats has an entry, and the ratio in onConnectResult never divides by zero.
     */
    private static int connectSuccessCount = 0;//连接总成功总数
    /**
     * Incremented in onDisconnected before recordDisconnectElapse runs, so the ratio there never
     * divides by zero.
     */
    private static int disconnectCount = 0;//断开连接总数
    private final BleDeviceManager manager;
    private final Handler handler;
    /**
     * Set to null only when it fires; connect checks it to find an earlier attempt that is still
     * open.
     */
    private Runnable connectTimeoutAction;
    /**
     * Non-null from construction, so connect on a reused instance finds it set unless the close
     * timeout already fired and cleared it.
     */
    private Runnable disconnectTimeoutAction;

    private BluetoothDevice device;
    private GattEventListener connectFlowCallback;//连接相关事件监听流程监听（降低监听句柄）
    private DeviceConnector.ConnectCallback connectCallback;//连接回调，用于调用者通信
    private DeviceConnector.ConnectCallback closeCallback;//连接回调，用于调用者通信
    private GattEventListener disconnectFlowCallback;//释放相关事件监听流程监听（降低监听句柄）

    /**
     * Local connection state: a BluetoothProfile state or 1001, which RootCallback stores after
     * services are discovered. close reads it to choose between cleaning up at once, ignoring the
     * call, or running the disconnect flow.
     */
    private int state = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Replaced on every connect, so events from an earlier gatt keep going to the earlier
     * dispatcher.
     */
    private DefaultGattCallbackDispatcher rootCallback;//ble状态，主要关注连接状态的切换（连接、释放连接、释放资源）
    private BluetoothGatt gatt;
    /**
     * Cleared by connect and set by close; while false, a disconnect or error seen by RootCallback
     * triggers the fast close.
     */
    private boolean closeRequested = false;
    private boolean fastCloseEnabled = true;//快速关闭,默认开启，未请求关闭时收到断开可提前释放gatt
    /**
     * Event trail for the current attempt; null outside an attempt, so logState then does nothing.
     */
    private StateLog stateLog;

    //连接/断开发起时间，用于耗时统计
    private long connectStartTime;
    /**
     * Never reset to zero, so once close has run, every later cleanup on this instance is also
     * timed from it.
     */
    private long disconnectStartTime;

    /**
     * Only stores fields; no connection starts until connect. The default disconnect action set
     * here is the one connect runs inline when it finds an old gatt and close never replaced the
     * action.
     */
    public BleDevice(BluetoothDevice device, Handler handler, BleDeviceManager manager) {
        this.device = device;
        this.handler = handler;
        this.manager = manager;
        disconnectTimeoutAction = new Runnable() {
            @Override
            public void run() {
                Log.w("BleDevice", "DisconnectTimeoutAction has timeout:" + DISCONNECT_TIMEOUT);
                // Reports DISCONNECTED through the dispatcher before cleaning up, so listeners see
                // the change even without a system event.
                rootCallback.notifyConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED);
                onDisconnected();
            }
        };
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public DefaultGattCallbackDispatcher getRootCallback() {
        return rootCallback;
    }

    public String getAddress() {
        return device.getAddress();
    }

    /**
     * Starts a new attempt: releases a leftover gatt, resets the fields for this attempt, arms the
     * timeout and then opens the gatt. The caller gets CONNECTING and then at most one result from
     * onConnectResult, which clears connectCallback after notifying.
     */
    public void connect(DeviceConnector.ConnectCallback connectCallback, Context context) {
        //校验有效性
        if (gatt != null) {
            //上一次连接任务阻塞，此时做内存清理
            if (disconnectTimeoutAction != null) {
                // The scheduled copy is cancelled first so the handler cannot run the same cleanup
                // a second time.
                handler.removeCallbacks(disconnectTimeoutAction);
                Log.w("BleDevice", "last DisconnectTimeoutAction is pending, run it now.");
                // Runs inline against the old dispatcher, reporting DISCONNECTED and closing the
                // old gatt through onDisconnected.
                disconnectTimeoutAction.run();
            }
            //上一次连接任务阻塞，此时做内存清理
            if (connectTimeoutAction != null) {
                handler.removeCallbacks(connectTimeoutAction);
                Log.w("BleDevice", "last ConnectTimeoutAction is pending, close it.");
                // A connect timeout that is still referenced means the last attempt never reached
                // onConnectResult, so its gatt is released here.
                onDisconnected();
            }
        }

        // Counting and timing start here, so the time recorded at discovery includes creating the
        // gatt.
        connectCount++;
        connectStartTime = System.currentTimeMillis();
        this.connectCallback = connectCallback;
        // Cleared so RootCallback can fast-close on an unexpected disconnect during this attempt.
        closeRequested = false;

        stateLog = new StateLog();
        // Every StateLog starts with this entry, which StateLog.toString needs because it reads
        // entry 0 without checking.
        logState("START_CONN[0]");

        // 连接中
        connectFlowCallback = new ConnectFlowCallback();

        // A new dispatcher for each attempt; it must exist before connectGatt below because the
        // gatt delivers its events to it.
        rootCallback = new RootCallback();
        setState(BluetoothProfile.STATE_CONNECTING);

        rootCallback.setMockDevice(Config.enableMockDevice);

        // Attached before the gatt is opened so the first connection event reaches the connect
        // flow.
        rootCallback.addCallback(connectFlowCallback);
        // 启动连接超时监控
        Log.d("BleDevice", "open  timeout:" + CONNECT_TIMEOUT);

        // Fails the attempt if neither success nor failure arrives within CONNECT_TIMEOUT ms, and
        // clears itself so a later connect can tell it has fired.
        connectTimeoutAction = new Runnable() {
            @Override
            public void run() {
                Log.w("BleDevice", "ConnectTimeoutAction has timeout:" + CONNECT_TIMEOUT);
                onConnectResult(false);
                connectTimeoutAction = null;
            }
        };
        // 延时运行超时任务
        handler.postDelayed(connectTimeoutAction, CONNECT_TIMEOUT);

        //兼容创建连接
        gatt = new GattFactory(context).connectGatt(device, false, rootCallback);
        // Sent even when gatt came back null; the failure then arrives only through the timeout,
        // and closeFailedGatt skips the close.
        notifyCallback(connectCallback, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTING, this);
        Log.d("BleDevice", "connect gatt:" + gatt + " mRootCallback:" + rootCallback);
    }

    private void setState(int state) {
        Log.d("BleDevice", "changeState. state:" + Util.toBtProfileStateString(state));
        this.state = state;
    }

    /**
     * Does nothing when no gatt was created; otherwise close(null) runs the normal close flow with
     * no caller callback.
     */
    private void closeFailedGatt() {
        if ((gatt != null) && (rootCallback != null)) {
            Log.w("BleDevice", "close failed gatt:" + gatt);
            close(null);
        }
    }

    /**
     * Ends a connect attempt: cancels the timeout, detaches ConnectFlowCallback, closes the gatt
     * on failure, and reports 1001 on success or DISCONNECTED on failure.
     */
    public void onConnectResult(boolean success) {
        // 移除超时监控
        handler.removeCallbacks(connectTimeoutAction);
        // 解绑连接回调代理监听
        rootCallback.removeCallback(connectFlowCallback);

        if (!success) {
            // Runs before the caller is notified, so the close flow is already under way when the
            // failure result arrives.
            closeFailedGatt();
        }
        logState(success ? "CONN_SUCCESS" : "CONN_FAIL");
        // Success reports 1001, the same value RootCallback stores after discovery.
        int state = success ? 1001 : BluetoothGatt.STATE_DISCONNECTED;
        notifyCallback(connectCallback, BluetoothGatt.GATT_SUCCESS, state, this);
        //连接完成，清理连接回调句柄
        connectCallback = null;

        // 更新连接统计信息
        if (stateLog != null) {
            String statisticsStr = "connect statistics:" + connectSuccessCount + "/" + connectCount;
            // Example: with connectCount 5 and 4 successes, 3 of them in 1 s and 1 in 2 s, this
            // logs 4/5, then 1s:3 times 0.75 and 2s:1 times 0.25.
            for (int elapse : connectElapseStats.keySet()) {
                int count = connectElapseStats.get(elapse);
                statisticsStr += "\nelapse time " + elapse + "s:" + connectElapseStats.get(elapse) +
                        " times " + String.format("%1$.2f", (float) count / connectSuccessCount);
            }
            Log.d("BleDevice", statisticsStr);
            stateLog.success = success;
            String stateLogStr = "(" + connectCount + ")" + stateLog.toString();
            if (stateLog.success) {
                Log.d("BleDevice", stateLogStr);
            } else {
                Log.e("BleDevice", stateLogStr);
            }
            stateLog = null;
        }
    }

    private void logState(String event) {
        if (stateLog != null) {
            stateLog.addEntry(event);
        }
    }

    /**
     * 关闭逻辑
     */
    public void close(DeviceConnector.ConnectCallback connectCallback) {
        Log.d("BleDevice", "close callback:" + connectCallback);

        if (gatt == null) {
            Log.w("BleDevice", "mGatt is null");
            // 关闭回调
            notifyCallback(connectCallback, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED, this);
            return;
        }

        if (state == BluetoothProfile.STATE_DISCONNECTING) {
            Log.w("BleDevice", "already in disconnecting state, ignore.");
            return;
        }

        // Set before any event can arrive so RootCallback does not also fast-close while this flow
        // runs.
        closeRequested = true;
        // Start point for recordDisconnectElapse.
        disconnectStartTime = System.currentTimeMillis();//记录调用断开连接时间
        // Gets DISCONNECTING and DISCONNECTED from this flow; onDisconnected clears it.
        closeCallback = connectCallback;

        // 已断开连接
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            Log.v("BleDevice", "device has disconnected, just close it now.");
            //之前可能是连接中，此时需要更正状态，不影响连接回调
            rootCallback.notifyConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED);
            onDisconnected();
        } else {// 断开连接流程
            // Set first, so a second close call takes the early return above.
            setState(BluetoothProfile.STATE_DISCONNECTING);

            //立即更新，在发起断开前，状态改为断开中
            rootCallback.notifyConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTING);

            // Listens for the stack's disconnect or error event and runs onDisconnected.
            disconnectFlowCallback = new DisconnectCallback();

            // 绑定断开连接流程相关回调
            rootCallback.addCallback(disconnectFlowCallback);
            // 启动断开连接超时监控
            Log.d("BleDevice", "close timeout:" + DISCONNECT_TIMEOUT);

            // Replaces the default action from the constructor and clears itself after firing.
            disconnectTimeoutAction = new Runnable() {
                @Override
                public void run() {
                    Log.w("BleDevice", "DisconnectTimeoutAction has timeout:" + DISCONNECT_TIMEOUT);
                    rootCallback.notifyConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED);
                    onDisconnected();

                    disconnectTimeoutAction = null;
                }
            };

            // 延时运行超时任务
            handler.postDelayed(disconnectTimeoutAction, DISCONNECT_TIMEOUT);

            //通知调用者断开连接中
            notifyCallback(closeCallback, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTING, this);
            //根据调用流程往下走，等系统回调
            GattHelper.requestDisconnect(gatt);
        }
    }

    /**
     * Records the time from close to cleanup, rounded up to whole seconds: 1500 ms gives
     * (1500+999)/1000 = 2, 1000 ms gives 1, and 0 ms gives 0. Skipped when close never ran on this
     * instance.
     */
    void recordDisconnectElapse() {
        //统计断开连接过程耗时（从调用断开连接到释放完成）
        if (disconnectStartTime > 0) {
            long elapse = System.currentTimeMillis() - disconnectStartTime;
            Log.d("BleDevice", "disconnect elapse time:" + elapse + " gatt:" + gatt);
            int elapseSec = (int) ((elapse + 999) / 1000);
            if (!disconnectElapseStats.containsKey(elapseSec)) {
                disconnectElapseStats.put(elapseSec, 1);
            } else {
                disconnectElapseStats.put(elapseSec, disconnectElapseStats.get(elapseSec) + 1);
            }
            String statisticsStr = "disconnect statistics:" + disconnectCount;
            for (int elapse1 : disconnectElapseStats.keySet()) {
                int count = disconnectElapseStats.get(elapse1);
                statisticsStr += "\nelapse time " + elapse1 + "s:" + disconnectElapseStats.get(elapse1) +
                        " times " + String.format("%1$.2f", (float) count / this.disconnectCount);
            }
            Log.d("BleDevice", statisticsStr);

        }
    }

    /**
     * Shared cleanup reached from DisconnectCallback, both timeout actions, close on an already
     * disconnected device, connect finding a leftover gatt, and RootCallback's fast close.
     */
    private void onDisconnected() {
        rootCallback.removeCallback(disconnectFlowCallback);
        // Cancelled so the timeout cannot run this cleanup again.
        handler.removeCallbacks(disconnectTimeoutAction);
        setState(BluetoothProfile.STATE_DISCONNECTED);
        // The gatt field is kept, so a later close sees a non-null gatt with state DISCONNECTED
        // and takes its immediate path.
        GattHelper.requestClose(gatt);
        // Drops every listener, including an open ConnectFlowCallback, so no further events reach
        // this device's flows.
        rootCallback.removeAllCallbacks();
        // The posted runnable captures the callback, so clearing the field below does not cancel
        // this notification.
        notifyCallback(closeCallback, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED, this);
        //移除释放相关句柄
        manager.removeDevice(this);
        disconnectCount++;
        recordDisconnectElapse();

        closeCallback = null;
    }

    //通知调用者连接状态变化
    void notifyCallback(final DeviceConnector.ConnectCallback callback, final int status, final int state, final BleDevice device) {
        Log.d("BleDevice", "onDeviceStateChanged status:" + BtUtil.toGattConnectStatusString(status) +
                " state:" + Util.toBtProfileStateString(state)
                + " callback：" + callback);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(status, state, device);
                }
            });
        }
    }

    /**
     * Opens a BluetoothGatt for a given callback. Below Android N with autoConnect it builds the
     * gatt from hidden framework members found by reflection, and falls back to the public
     * connectGatt on any null step or listed exception. Every other case uses the public call
     * directly.
     */
    public static class GattFactory {
        private final Context context;

        public GattFactory(Context context) {
            this.context = context;
        }

        @RequiresApi(26)
        public BluetoothGatt connectGatt(BluetoothDevice remoteDevice, boolean autoConnect, BluetoothGattCallback gattCallback) {
            if (remoteDevice == null) {
                Log.w("BleDevice", "remoteDevice is null");
                return null;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && autoConnect) {
                try {
                    Log.v("BleDevice", "Trying to connectGatt using reflection.");
                    Object iBluetoothGatt = getIBluetoothGatt(getBluetoothManager());
                    if (iBluetoothGatt == null) {
                        Log.w("BleDevice", "Couldn't get iBluetoothGatt object");
                        return connectWithoutReflection(gattCallback, remoteDevice, true);
                    }
                    BluetoothGatt bluetoothGatt = newGattInstance(iBluetoothGatt, remoteDevice);
                    if (bluetoothGatt == null) {
                        Log.w("BleDevice", "Couldn't create BluetoothGatt object");
                        return connectWithoutReflection(gattCallback, remoteDevice, true);
                    }
                    boolean success = connectByReflection(bluetoothGatt, gattCallback, true);
                    // A false result closes the gatt but still returns it, so the caller receives
                    // a closed handle rather than null.
                    if (!success) {
                        Log.w("BleDevice", "Connection using reflection failed, closing gatt");
                        bluetoothGatt.close();
                    }
                    return bluetoothGatt;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Log.w("BleDevice", "Error during reflection", e);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    Log.w("BleDevice", "Error during reflection", e);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Log.w("BleDevice", "Error during reflection", e);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    Log.w("BleDevice", "Error during reflection", e);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    Log.w("BleDevice", "Error during reflection", e);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    Log.w("BleDevice", "Error during reflection", e);
                }
                return connectWithoutReflection(gattCallback, remoteDevice, true);
            }
            return connectWithoutReflection(gattCallback, remoteDevice, autoConnect);
        }

        /**
         * Android M added the overload with a transport, and TRANSPORT_LE is forced there; older
         * releases use the three-argument call.
         */
        private BluetoothGatt connectWithoutReflection(BluetoothGattCallback gattCallback, BluetoothDevice remoteDevice, boolean autoConnect) {
            Log.v("BleDevice", "Connecting without reflection");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d("BleDevice", "connectGatt, autoConnect:" + autoConnect + " callback:" + gattCallback + " TRANSPORT_LE");
                return remoteDevice.connectGatt(this.context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                Log.d("BleDevice", "connectGatt, autoConnect:" + autoConnect + " callback:" + gattCallback);
                return remoteDevice.connectGatt(this.context, autoConnect, gattCallback);
            }
        }

        /**
         * Sets mAutoConnect on the instance, then invokes the hidden connect(Boolean,
         * BluetoothGattCallback) and unboxes its Boolean result.
         */
        private boolean connectByReflection(BluetoothGatt bluetoothGatt, BluetoothGattCallback gattCallback, boolean autoConnect) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, NoSuchFieldException {
            Log.v("BleDevice", "Connecting using reflection");
            setAutoConnect(bluetoothGatt, autoConnect);
            Method connectMethod = bluetoothGatt.getClass().getDeclaredMethod("connect", Boolean.class, BluetoothGattCallback.class);
            connectMethod.setAccessible(true);
            Log.d("BleDevice", "connectGatt, autoConnect:true callback:" + gattCallback);
            return (Boolean) connectMethod.invoke(bluetoothGatt, true, gattCallback);
        }

        @TargetApi(Build.VERSION_CODES.M)
        private BluetoothGatt newGattInstance(Object iBluetoothGatt, BluetoothDevice device) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            // Takes the first declared constructor and chooses arguments by its parameter count:
            // four means the form with a transport, otherwise the three-argument form is used.
            Constructor<?> constructor = BluetoothGatt.class.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            Log.v("BleDevice", "Found constructor with args count = " + constructor.getParameterTypes().length);
            if (constructor.getParameterTypes().length == 4) {
                return (BluetoothGatt) constructor.newInstance(context, iBluetoothGatt, device, BluetoothDevice.TRANSPORT_LE);
            } else {
                return (BluetoothGatt) constructor.newInstance(context, iBluetoothGatt, device);
            }
        }

        /**
         * Returns null when no manager was obtained, which connectGatt turns into the
         * non-reflection fallback.
         */
        private Object getIBluetoothGatt(Object bluetoothManager) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            if (bluetoothManager == null) {
                return null;
            }
            Method getBluetoothGattMethod = findMethod(bluetoothManager.getClass(), "getBluetoothGatt");
            return getBluetoothGattMethod.invoke(bluetoothManager);
        }

        /**
         * Null when the device has no Bluetooth adapter.
         */
        private Object getBluetoothManager() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return null;
            }
            Method getBluetoothManagerMethod = findMethod(adapter.getClass(), "getBluetoothManager");
            return getBluetoothManagerMethod.invoke(adapter);
        }

        /**
         * Looks up a no-argument method declared on that exact class and makes it accessible;
         * NoSuchMethodException propagates to connectGatt's fallback.
         */
        private Method findMethod(Class<?> objectClass, String methodName) throws NoSuchMethodException {
            Method method = objectClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method;
        }

        /**
         * mAutoConnect is a private field; NoSuchFieldException propagates to connectGatt's
         * fallback.
         */
        private void setAutoConnect(BluetoothGatt bluetoothGatt, boolean autoConnect) throws NoSuchFieldException, IllegalAccessException {
            Field autoConnectField = bluetoothGatt.getClass().getDeclaredField("mAutoConnect");
            autoConnectField.setAccessible(true);
            autoConnectField.setBoolean(bluetoothGatt, autoConnect);
        }
    }

    /**
     * Timestamped trail of one connect attempt, logged once by onConnectResult.
     */
    public static class StateLog {
        public List<StateEntry> entries = new ArrayList<>();
        public boolean success;

        public void addEntry(String name) {
            entries.add(new StateEntry(name));
        }

        @Override
        public String toString() {
            String retV = entries.get(0).name;
            int retry = 0;
            for (int i = 1; i < entries.size(); i++) {
                retV += "->" + entries.get(i).name + "+" + (entries.get(i).timestamp - entries.get(i - 1).timestamp);
                if ("RETRY".equalsIgnoreCase(entries.get(i).name)) {
                    retry++;
                }
            }
            if (entries.size() > 2) {
                retV += " total:" + (entries.get(entries.size() - 1).timestamp - entries.get(0).timestamp);
            }
            if (retry > 0) {
                retV += " retry:" + retry;
            }
            return retV;
        }

        public static class StateEntry {
            public String name;
            public long timestamp;

            public StateEntry(String name) {
                this.name = name;
                // Stamped at creation, so the gaps measure when addEntry ran.
                this.timestamp = System.currentTimeMillis();
            }
        }
    }

    /**
     * 关闭连接流程状态监听
     */

    class DisconnectCallback extends GattEventAdapter {
        @Override
        public void onConnectionStateChange2(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange2(gatt, status, newState);
            if ((status == BluetoothGatt.GATT_SUCCESS) &&
                    (newState == BluetoothProfile.STATE_DISCONNECTED)) {
                onDisconnected();
            } else if (status == BluetoothGatt.GATT_SUCCESS) {
                // do nothing.
            } else { //反馈错误，也认为连接断开
                onDisconnected();
            }
        }
    }

    /**
     * 建立连接流程状态监听
     */
    class ConnectFlowCallback extends GattEventAdapter {
        @Override
        public void onConnectionStateChange2(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange2(gatt, status, newState);
            if ((status == BluetoothGatt.GATT_SUCCESS) &&
                    (newState == BluetoothProfile.STATE_CONNECTED)) {
                logState(Util.toBtProfileStateString(newState));
                // 开始获取服务
                boolean bondedInfo = false;
                for (BluetoothDevice bondedDevice : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                    if (bondedDevice.getAddress().equalsIgnoreCase(getAddress())) {
                        bondedInfo = true;
                    }
                }
                if (bondedInfo) {
                    discoverServices(gatt);
                } else {
                    discoverServices(gatt);
                }
            }
            // 异常
            if ((status != BluetoothGatt.GATT_SUCCESS)
                    || (newState == BluetoothProfile.STATE_DISCONNECTED)) {
                // An error is logged by its status name, a clean disconnect by its state name.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    logState(BtUtil.toGattConnectStatusString(status));
                } else {
                    logState(Util.toBtProfileStateString(newState));
                }
                onConnectResult(false);
            }
            // 状态码统计
            if (connectStatusStats.containsKey(status)) {
                connectStatusStats.put(status, connectStatusStats.get(status) + 1);
            } else {
                connectStatusStats.put(status, 1);
            }
            String statisticsStr = "connection status statistics";
            for (int status1 : connectStatusStats.keySet()) {
                statisticsStr += "\n" + BtUtil.toGattConnectStatusString(status1) + ":" + connectStatusStats.get(status1);
            }
            Log.d("BleDevice", statisticsStr);
        }

        /**
         * A refused request fails the attempt at once; otherwise the result arrives in
         * onServicesDiscovered2.
         */
        private void discoverServices(BluetoothGatt gatt) {
            if (!GattHelper.requestServiceDiscovery(gatt)) {
                logState("START_DISC_SRV_FAIL");
                onConnectResult(false);
            } else {
                logState("START_DISC_SRV");
            }
        }

        @Override
        public void onServicesDiscovered2(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered2(gatt, status);
            // Discovery success is the point where a connection counts as complete, for both the
            // statistics and the caller's result.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //统计连接耗时，以服务发现成功为连接完成
                connectSuccessCount++;
                long elapse = System.currentTimeMillis() - connectStartTime;
                Log.d("BleDevice", "connect elapse time:" + elapse);
                // Rounded up to whole seconds: 2300 ms gives (2300+999)/1000 = 3.
                int elapseSec = (int) ((elapse + 999) / 1000);
                if (!connectElapseStats.containsKey(elapseSec)) {
                    connectElapseStats.put(elapseSec, 1);
                } else {
                    connectElapseStats.put(elapseSec, connectElapseStats.get(elapseSec) + 1);
                }

                logState("SRV_DISC_SUCCESS");
                onConnectResult(true);
            } else {
                logState("SRV_DISC_FAIL");
                onConnectResult(false);
            }
        }
    }


    /**
     * 设备连接回调分发逻辑
     */
    class RootCallback extends DefaultGattCallbackDispatcher {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if ((status == BluetoothGatt.GATT_SUCCESS) &&
                    (newState == BluetoothProfile.STATE_CONNECTED)) {
                setState(BluetoothProfile.STATE_CONNECTED);
            }
            // 设备发生了异常断开
            //校验是否在断开连接中 || 还是在收到STATE_CONNECTING做对应处理 || 是否必须在断开连接后
            if ((status != BluetoothGatt.GATT_SUCCESS) ||
                    ((newState != BluetoothProfile.STATE_CONNECTED) &&
                    (newState != BluetoothProfile.STATE_CONNECTING))) {
                setState(BluetoothProfile.STATE_DISCONNECTED);
            }

            // Fast close only runs while close has not been requested and the flag is on; after
            // close, its own DisconnectCallback or timeout does the cleanup.
            if ((status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) && !closeRequested && fastCloseEnabled) {
                Log.d("GattCallbackDispatcher", "rcvd DISCONNECTED before use asked to close, do a fast close now.");
                onDisconnected();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // 服务发现成功，标记为可用状态
            if (status == BluetoothGatt.GATT_SUCCESS) {
                setState(1001);
            }
        }
    }
}
