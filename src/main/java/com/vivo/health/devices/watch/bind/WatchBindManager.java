package com.vivo.health.devices.watch.bind;

import android.text.TextUtils;

import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.control.ConnDevice;
import com.vivo.framework.devices.control.IDevice;
import com.vivo.framework.devices.control.IDeviceConnectListener;
import com.vivo.framework.devices.control.bind.ConnectMode;
import com.vivo.framework.devices.control.conn.ConnStartType;
import com.vivo.framework.devices.control.state.ConnState;
import com.vivo.framework.devices.process.basic.devicemanager.DeviceManager;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.watch.api.DevicesApiService;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binding of the watch for the screens: starts a bind or a reconnection through the device
 * manager, tells the bind callbacks how it goes (process while connecting, result 0 when
 * connected, the disconnect reason when it failed), tells the server of a first bind and unbinds,
 * on the server too.
 */
public class WatchBindManager implements IDeviceConnectListener {

    static final String KEY_LAST_BIND_MAC = "watch_last_bind_mac";

    /** ConnState values of the device manager. */
    static final int CONN_CONNECTED = 0;
    static final int CONN_CONNECTING = 1;
    static final int CONN_DISCONNECTED = 3;

    /** Disconnect result of disconnect(): done. */
    public static final int DISCONNECTED = -2;
    public static final int ERROR = -1;

    public interface IBindCallback {
        void onBindResultCallback(String mac, int errorCode);

        void onBindProcessCallback(String mac, int process);
    }

    public interface IUnbindCallback {
        void onUnbindResultCallback(int errorCode);
    }

    private static volatile WatchBindManager instance;

    private final CopyOnWriteArrayList<IBindCallback> bindCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IUnbindCallback> unbindCallbacks = new CopyOnWriteArrayList<>();
    private volatile String bindingMac;
    private final CopyOnWriteArrayList<IConnectionStateChangeCallback> connectionCallbacks = new CopyOnWriteArrayList<>();

    private WatchBindManager() {
        DeviceManager.getInstance().registerConnectionStateChangeCallback(this);
    }

    public static WatchBindManager getInstance() {
        if (instance == null) {
            synchronized (WatchBindManager.class) {
                if (instance == null) {
                    instance = new WatchBindManager();
                }
            }
        }
        return instance;
    }

    /**
     * Offset of the phone's time zone from GMT now, in minutes.
     */
    public static int getGmtTimeZone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    /**
     * Language of the phone for the watch: 1 simplified Chinese, 2 English, 3 traditional
     * Chinese, 0 any other.
     */
    public static int getLocaleLanguage() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            String script = locale.getScript();
            boolean traditional = "Hant".equals(script) || (TextUtils.isEmpty(script)
                    && ("TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) || "MO".equals(locale.getCountry())));
            return traditional ? 3 : 1;
        }
        return "en".equals(locale.getLanguage()) ? 2 : 0;
    }

    public void addBindCallback(IBindCallback callback) {
        if (callback != null && !bindCallbacks.contains(callback)) {
            bindCallbacks.add(callback);
        }
    }

    /**
     * Hears the link state of the watch as the BLE client's codes: 0 connected, 1 connecting,
     * -2 disconnected.
     */
    public void addConnectionCallback(IConnectionStateChangeCallback callback) {
        if (callback != null && !connectionCallbacks.contains(callback)) {
            connectionCallbacks.add(callback);
        }
    }

    public void removeConnectionCallback(IConnectionStateChangeCallback callback) {
        connectionCallbacks.remove(callback);
    }

    /**
     * User state the mock bind client answers the bind init with.
     */
    public void setMockUserState(int state) {
        BindMockClient.mockUserState = state;
    }

    public void removeBindCallback(IBindCallback callback) {
        bindCallbacks.remove(callback);
    }

    public void addUnbindCallback(IUnbindCallback callback) {
        if (callback != null && !unbindCallbacks.contains(callback)) {
            unbindCallbacks.add(callback);
        }
    }

    public void removeUnbindCallback(IUnbindCallback callback) {
        unbindCallbacks.remove(callback);
    }

    /**
     * Binds the watch with this address.
     */
    public void startBind(String mac) {
        startBind(mac, 0);
    }

    /**
     * Binds the watch with this address, of the product the user chose (0 or less: not known).
     */
    public void startBind(String mac, int productId) {
        bindingMac = mac;
        if (!connect(mac, productId, ConnStartType.BIND, 0)) {
            bindingMac = null;
            notifyBindResult(mac, ERROR);
        }
    }

    /**
     * Connects again to a watch bound before.
     */
    public void rebind(String mac) {
        bindingMac = mac;
        if (!connect(mac, 0, ConnStartType.USER_CONNECT, 1)) {
            bindingMac = null;
            notifyBindResult(mac, ERROR);
        }
    }

    private boolean connect(String mac, int productId, ConnStartType type, int retryTimes) {
        ConnDevice device = new ConnDevice();
        device.setMac(mac);
        device.productId = productId;
        ConnectMode mode = new ConnectMode();
        mode.setConnStartType(type);
        mode.setUserTriggered(true);
        return DeviceManager.getInstance().connectAsync(device, mode, retryTimes);
    }

    public void bindLastDevice() {
        DeviceManager.getInstance().reconnLastDevice();
    }

    /**
     * Ends a bind that has not finished yet.
     */
    public void stopBindIfNotBinded() {
        String mac = bindingMac;
        if (mac != null) {
            bindingMac = null;
            DeviceManager.getInstance().stopBind(mac);
        }
    }

    /**
     * Address of the watch in use, or of the last one bound when none is.
     */
    public String getBindMac() {
        IDevice device = DeviceManager.getInstance().getNowDevice();
        return device != null ? device.getMac() : SPUtil.get(KEY_LAST_BIND_MAC, "");
    }

    public void disconnect(IConnectionStateChangeCallback callback) {
        disconnect(callback, false);
    }

    /**
     * The callback hears DISCONNECTED when the connection is closed, ERROR when there was none to
     * close.
     */
    public void disconnect(IConnectionStateChangeCallback callback, boolean byOta) {
        boolean done = byOta ? DeviceManager.getInstance().disconnectByOTA() : DeviceManager.getInstance().disconnect();
        if (callback != null) {
            callback.onConnectionStateChange(done ? DISCONNECTED : ERROR);
        }
    }

    /**
     * Unbinds the bound watch with this address, on the watch and locally.
     */
    public void unbind(String mac) {
        IDevice device = DeviceManager.getInstance().getBindDeviceByMac(mac);
        if (device == null || device.getDeviceInfo() == null) {
            notifyUnbindResult(ERROR);
            return;
        }
        DeviceManager.getInstance().unbindDevice(device.getDeviceInfo().getDeviceId(), true, true, false);
        notifyUnbindResult(0);
    }

    /**
     * Unbinds the watch in use; the callback alone hears the result.
     */
    public void unbind(IUnbindCallback callback) {
        IDevice device = DeviceManager.getInstance().getNowDevice();
        if (device == null || device.getDeviceInfo() == null) {
            callback.onUnbindResultCallback(ERROR);
            return;
        }
        DeviceManager.getInstance().unbindDevice(device.getDeviceInfo().getDeviceId(), true, true, false);
        callback.onUnbindResultCallback(0);
    }

    /**
     * Tells the server of a watch bound for the first time, so that its device list holds it.
     */
    private void bindDeviceNet(DeviceInfoBean info) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", info.getDeviceId());
        params.put("deviceName", info.getDeviceName());
        params.put("macAddress", info.getMacAddress());
        params.put("btMacAddress", info.getBtMacAddress());
        params.put("productId", info.getProductId());
        params.put("series", info.getSeries());
        params.put("model", info.getModel());
        NetworkManager.getApiService(DevicesApiService.class).bindDevice(params)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> BindLogger.i("bind reported: " + (response == null ? null : response.getCode())),
                        throwable -> BindLogger.e("bind not reported", throwable));
    }

    /**
     * Unbinds on the server first; when the server took it, on the watch and locally. The unbind
     * callbacks hear 0, or the server's code, on the main thread.
     */
    public void unbindDeviceNet(String deviceId, String mac) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("mac", mac);
        NetworkManager.getApiService(DevicesApiService.class).unbindDevice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        DeviceManager.getInstance().unbindDevice(deviceId, true, true, false);
                        notifyUnbindResult(0);
                    } else {
                        notifyUnbindResult(response == null ? ERROR : response.getCode());
                    }
                }, throwable -> notifyUnbindResult(ERROR));
    }

    @Override
    public void onConnectStateChange(IDevice device, ConnState state, ConnectInfo connectInfo) {
        String mac = device == null ? null : device.getMac();
        int code = state.getState() == CONN_CONNECTED ? 0 : state.getState() == CONN_CONNECTING ? 1 : state.getState() == CONN_DISCONNECTED ? -2 : Integer.MIN_VALUE;
        for (IConnectionStateChangeCallback callback : connectionCallbacks) {
            if (code != Integer.MIN_VALUE) {
                callback.onConnectionStateChange(code);
            }
        }
        if (state.getState() == CONN_CONNECTING) {
            for (IBindCallback callback : bindCallbacks) {
                callback.onBindProcessCallback(mac, state.getProcess());
            }
        } else if (state.getState() == CONN_CONNECTED) {
            if (!TextUtils.isEmpty(mac)) {
                SPUtil.put(KEY_LAST_BIND_MAC, mac);
            }
            bindingMac = null;
            if (connectInfo != null && connectInfo.firstBind && device.getDeviceInfo() != null) {
                bindDeviceNet(device.getDeviceInfo());
            }
            notifyBindResult(mac, 0);
        } else if (state.getState() == CONN_DISCONNECTED && mac != null && mac.equals(bindingMac)) {
            bindingMac = null;
            notifyBindResult(mac, state.getReason() == 0 ? ERROR : state.getReason());
        }
    }

    private void notifyBindResult(String mac, int errorCode) {
        for (IBindCallback callback : bindCallbacks) {
            callback.onBindResultCallback(mac, errorCode);
        }
    }

    private void notifyUnbindResult(int errorCode) {
        for (IUnbindCallback callback : unbindCallbacks) {
            callback.onUnbindResultCallback(errorCode);
        }
    }
}
