/*
 * Keeps the watches bound to the phone as a list built from the local DeviceInfoBean table, and
 * the watch in use apart from it. A connect records its target in connecting, tells the listeners
 * it is connecting, brings the shared link up when it is down, and then sends a DeviceInfoRequest.
 * The WatchFirstSyncResp fills the watch's record, which is stored when the connect is a bind or
 * the watch was already stored; the watch then becomes the one in use, file transfer is set up,
 * and the listeners and the module service are told. The connecting field ties the asynchronous
 * callbacks to one attempt: a response or failure for a device that is no longer connecting is
 * only logged, which is how stopBind and a newer connect end an older one. Each state reaches the
 * listeners through dispatchConnectionStateChange, which also stores it on the device.
 */
package com.vivo.health.devices.watch.bind;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CenterManager.WatchVersionData;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.dao.DeviceInfoBeanDao;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.DeviceType;
import com.vivo.framework.devices.control.ConnDevice;
import com.vivo.framework.devices.control.IDevice;
import com.vivo.framework.devices.control.IDeviceConnectListener;
import com.vivo.framework.devices.control.bind.ConnectMode;
import com.vivo.framework.devices.control.bind.IWatchBindManager;
import com.vivo.framework.devices.control.conn.ConnStartType;
import com.vivo.framework.devices.control.state.ConnState;
import com.vivo.framework.devices.process.basic.devicemanager.IDeviceManager;
import com.vivo.framework.devices.process.dev.ConnProcessManager;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoRequest;
import com.vivo.health.devices.watch.deviceinfo.WatchFirstSyncResp;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device manager of the app: the watches bound to the phone (the local table of
 * DeviceInfoBean), the watch in use and its link, which is the module service's client. A connect
 * brings the link up, asks the watch for its record (the first device-info sync), records it as the
 * connected watch, stores it when the connect is a bind, and then tells the listeners and the watch
 * modules.
 */
public class WatchDeviceManager implements IDeviceManager {
    private static final String TAG = "WatchDeviceManager";

    /** ConnState process of a connect that is a bind, as the bind page shows it. */
    static final int PROCESS_BINDING = 104;

    /**
     * A copy-on-write list, so a listener may register or unregister while a dispatch is looping
     * without a ConcurrentModificationException.
     */
    private final List<IDeviceConnectListener> listeners = new CopyOnWriteArrayList<>();
    private final MutableLiveData<Boolean> initLiveData = new MutableLiveData<>();
    /**
     * Null until the first initDeviceList, which is what isInit reports; a rebuild replaces the
     * whole list.
     */
    private volatile List<IDevice> devices;
    private volatile IDevice nowDevice;
    /** The device a connect is under way to; null when none is, or it was stopped. */
    private volatile WatchDevice connecting;

    @Override
    public void init() {
        initDeviceList();
        // postValue may be called from any thread; observers get true on the main thread.
        initLiveData.postValue(true);
    }

    @Override
    public boolean isInit() {
        return devices != null;
    }

    @Override
    public MutableLiveData<Boolean> getIsInitMutableLiveData() {
        return initLiveData;
    }

    @Override
    public void initDeviceList() {
        // Builds a new list and assigns it once at the end, so readers see either the old list or
        // the finished one.
        List<IDevice> list = new ArrayList<>();
        for (DeviceInfoBean bean : dao().loadAll()) {
            IDevice now = nowDevice;
            // The watch in use is reused when its deviceId matches a stored row, so its state and
            // productId survive a rebuild; each other row gets a new WatchDevice with the stored
            // address.
            list.add(now != null && now.getDeviceInfo() != null && TextUtils.equals(bean.getDeviceId(), now.getDeviceInfo().getDeviceId())
                    ? now : new WatchDevice(bean.getMacAddress(), bean));
        }
        devices = list;
    }

    @Override
    public List<IDevice> getDeviceList() {
        if (devices == null) {
            initDeviceList();
        }
        return devices;
    }

    @Override
    public void setDeviceList(List<IDevice> list) {
        devices = list;
    }

    @Override
    public List<IDevice> getDevicesByType(DeviceType deviceType) {
        List<IDevice> list = new ArrayList<>();
        for (IDevice device : getDeviceList()) {
            // Lists built by initDeviceList always give each device its record, so getDeviceInfo
            // is not null for them.
            if (device.getDeviceInfo().device_type == deviceType.getCode()) {
                list.add(device);
            }
        }
        return list;
    }

    @Override
    public IDevice getDeviceByDeviceId(String deviceId) {
        for (IDevice device : getDeviceList()) {
            if (TextUtils.equals(deviceId, device.getDeviceInfo().getDeviceId())) {
                return device;
            }
        }
        return null;
    }

    @Override
    public IDevice getDeviceByMac(String mac) {
        IDevice now = nowDevice;
        // The watch in use is checked first, so it is found even when its record was never stored
        // (a plain connect to an unknown watch); addresses match ignoring case.
        if (now != null && mac != null && mac.equalsIgnoreCase(now.getMac())) {
            return now;
        }
        return getBindDeviceByMac(mac);
    }

    @Override
    public IDevice getBindDeviceByMac(String mac) {
        // A null or empty address matches nothing.
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        for (IDevice device : getDeviceList()) {
            if (mac.equalsIgnoreCase(device.getMac())) {
                return device;
            }
        }
        return null;
    }

    @Override
    public IDevice getNowDevice() {
        return nowDevice;
    }

    @Override
    public void setNowDevice(IDevice device) {
        nowDevice = device;
    }

    /** Connects the watch in use, or the one the link reaches when none is. */
    @Override
    public boolean connectAsync(ConnectMode connectMode) {
        IDevice now = nowDevice;
        // With no WatchDevice in use, the target has neither address nor record; connected() then
        // takes the address from the watch's answer.
        return connect(now instanceof WatchDevice ? (WatchDevice) now : new WatchDevice(null, null), connectMode, 0);
    }

    @Override
    public boolean connectAsync(ConnDevice connDevice, ConnectMode connectMode, int retryTimes) {
        IDevice known = getDeviceByMac(connDevice.getMac());
        // A known device is reused so its state carries over; its productId is overwritten on
        // every connect, with 0 when the caller gave none.
        WatchDevice device = known instanceof WatchDevice ? (WatchDevice) known : new WatchDevice(connDevice.getMac(), null);
        device.productId = connDevice.productId;
        return connect(device, connectMode, retryTimes);
    }

    private boolean connect(WatchDevice device, ConnectMode mode, int retryTimes) {
        IBleClient client = DeviceModuleService.getInstance().getClient();
        // Returns false with nothing dispatched and connecting unchanged; WatchBindManager reports
        // that as ERROR.
        if (client == null) {
            BindLogger.e("connect: no link");
            return false;
        }
        // Set before any callback can run, so firstSync and fail recognise this attempt; a later
        // connect replaces it and turns this attempt's callbacks into no-ops.
        connecting = device;
        boolean bind = mode.getConnStartType() == ConnStartType.BIND;
        // State 1 with process 104 for a bind and 0 otherwise; WatchBindManager passes the process
        // on to its bind callbacks.
        dispatchConnectionStateChange(device, ConnState.ConnStateAndProcess(1, bind ? PROCESS_BINDING : 0), null);
        // 0 is the client's code for an already connected link, so the first sync starts at once.
        if (client.getConnectionState() == 0) {
            firstSync(client, device, mode, retryTimes);
        } else {
            client.connect(new ConnectRequest(), new IConnectionStateChangeCallback() {
                @Override
                public void onConnectionStateChange(int state) {
                    // Only 0 and -2 are acted on; a connecting state (1) waits for the next
                    // change, and -2 becomes the failure reason.
                    if (state == 0) {
                        firstSync(client, device, mode, retryTimes);
                    } else if (state == -2) {
                        fail(device, state);
                    }
                }
            });
        }
        // True means the attempt started, not that it connected; the outcome comes to the
        // listeners.
        return true;
    }

    /** The watch tells what it is; the connect ends when it has. */
    private void firstSync(IBleClient client, WatchDevice device, ConnectMode mode, int retryTimes) {
        DeviceModuleService.getInstance().sendMessage(new DeviceInfoRequest(), new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The attempt was stopped or replaced while the watch was answering, so the answer
                // is dropped.
                if (connecting != device) {
                    BindLogger.w("connect stopped: " + device);
                } else if (response instanceof WatchFirstSyncResp) {
                    connected(client, device, mode, retryTimes, (WatchFirstSyncResp) response);
                } else {
                    // An answer of another type fails the connect with reason -1.
                    fail(device, -1);
                }
            }

            @Override
            public void onError(int code) {
                fail(device, code);
            }
        });
    }

    private void connected(IBleClient client, WatchDevice device, ConnectMode mode, int retryTimes, WatchFirstSyncResp resp) {
        // Cleared first, so a stopBind for this address from now on does nothing.
        connecting = null;
        // The record is found by the serial number the watch sent; an existing row is updated in
        // place and keeps the fields this answer does not set.
        List<DeviceInfoBean> stored = dao().queryBuilder().where(DeviceInfoBeanDao.Properties.DeviceId.eq(resp.sn)).list();
        DeviceInfoBean bean = stored.isEmpty() ? new DeviceInfoBean() : stored.get(0);
        // Only a known product (above 0) replaces the stored one.
        if (device.productId > 0) {
            bean.setProductId(device.productId);
        }
        bean.setDeviceId(resp.sn);
        bean.setSeries(resp.sn);
        bean.setDeviceName(resp.deviceName);
        bean.setVersion(resp.version);
        bean.setVersion_type(resp.version_type);
        bean.setModel(resp.model);
        bean.setBtMacAddress(resp.mac);
        // The address is the one connected to, else the stored one, else the Bluetooth address the
        // watch sent; for example, reconnLastDevice with no saved address and no stored row ends
        // with the watch's own address.
        bean.setMacAddress(device.mac != null ? device.mac : bean.getMacAddress() != null ? bean.getMacAddress() : resp.mac);
        bean.battry = resp.battry;
        bean.freeStorage = resp.freeStorage;
        bean.totalStorage = resp.totalStorage;
        // The device takes the chosen address, so getDeviceByMac finds the watch in use by it
        // afterwards.
        device.mac = bean.getMacAddress();
        device.info = bean;
        boolean bind = mode.getConnStartType() == ConnStartType.BIND;
        // A plain connect to a watch never stored keeps its record in memory only, as the watch in
        // use.
        if (bind || !stored.isEmpty()) {
            dao().insertOrReplace(bean);
            initDeviceList();
        }
        nowDevice = device;
        OnlineDeviceManager.deviceInfo = bean;
        // The file transfer client gets the app context, the watch's Bluetooth address and the
        // same link.
        FileTransferClientManager files = FileTransferClientManager.getInstance();
        files.setContext(CommonInit.application);
        files.setMacString(resp.mac);
        files.initCommandClient(client);

        ConnectInfo connectInfo = new ConnectInfo();
        // Every BIND connect counts as a first bind; WatchBindManager then reports the watch to
        // the server.
        connectInfo.firstBind = bind;
        connectInfo.retryTimes = retryTimes;
        connectInfo.connStartType = mode.getConnStartType().getCode();
        BindLogger.i("connected: " + bean);
        // The listeners hear connected (state 0, reason 0) with the connect info before the module
        // service is given it and told of the connection.
        dispatchConnectionStateChange(device, ConnState.ConnStateAndReason(0, 0), connectInfo);
        DeviceModuleService.getInstance().setConnectInfo(connectInfo);
        DeviceModuleService.getInstance().onDeviceConnected();
    }

    private void fail(WatchDevice device, int reason) {
        BindLogger.e("connect failed: " + device + " reason:" + reason);
        // Only the attempt under way is reported as disconnected (state 3); a failure of a stale
        // attempt is only logged.
        if (connecting == device) {
            connecting = null;
            dispatchConnectionStateChange(device, ConnState.ConnStateAndReason(3, reason), null);
        }
    }

    @Override
    public void continueBind(String mac, int step) {
        // Does nothing but log.
        BindLogger.w("continueBind: a bind here runs in one go, mac:" + mac + " step:" + step);
    }

    @Override
    public void stopBind(String mac) {
        WatchDevice device = connecting;
        // Only the attempt whose address matches, ignoring case, is ended; an attempt begun
        // without an address cannot be stopped this way.
        if (device != null && mac != null && mac.equalsIgnoreCase(device.mac)) {
            // Reason 0, which WatchBindManager turns into ERROR for its bind callbacks.
            fail(device, 0);
        }
    }

    @Override
    public boolean disconnect() {
        IBleClient client = DeviceModuleService.getInstance().getClient();
        IDevice device = nowDevice;
        // False when there is no link or no watch in use; WatchBindManager then tells its caller
        // ERROR.
        if (client == null || device == null) {
            return false;
        }
        return client.disconnect(new IConnectionStateChangeCallback() {
            @Override
            public void onConnectionStateChange(int state) {
                // Only the disconnected code -2 is passed on, as state 3 with reason 0; nowDevice
                // stays set here.
                if (state == -2) {
                    dispatchConnectionStateChange(device, ConnState.ConnStateAndReason(3, 0), null);
                    DeviceModuleService.getInstance().dispatchDisconnected(0);
                }
            }
        });
    }

    @Override
    public boolean disconnectByLoginOut() {
        // Runs the same path as disconnect().
        return disconnect();
    }

    @Override
    public boolean disconnectByOTA() {
        // Runs the same path as disconnect().
        return disconnect();
    }

    /** Connects the watch bound last, or the one the link reaches when none was. */
    @Override
    public void reconnLastDevice() {
        ConnDevice device = new ConnDevice();
        String mac = SPUtil.get(WatchBindManager.KEY_LAST_BIND_MAC, "");
        // An empty saved address becomes null, so the connect takes the watch the link reaches and
        // its address comes from the watch's answer.
        device.setMac(TextUtils.isEmpty(mac) ? null : mac);
        connectAsync(device, new ConnectMode(), 1);
    }

    /** Forgets the watch: its record leaves the table, and the link to it is closed. */
    @Override
    public void unbindDevice(String deviceId, boolean isRemote, boolean isSync, boolean isForce) {
        IDevice device = getDeviceByDeviceId(deviceId);
        // An unknown deviceId does nothing.
        if (device == null) {
            return;
        }
        // The row is deleted and the list rebuilt before the link is closed.
        onDeleteDeviceData(device);
        IDevice now = nowDevice;
        if (now != null && now.getDeviceInfo() != null && TextUtils.equals(deviceId, now.getDeviceInfo().getDeviceId())) {
            // disconnect() reads nowDevice, so it must run before nowDevice is cleared or it would
            // return false without closing the link.
            disconnect();
            nowDevice = null;
            OnlineDeviceManager.deviceInfo = null;
        }
    }

    @Override
    public void onDeleteDeviceData(IDevice device) {
        // Deletes every row with this deviceId; the list is rebuilt from what remains.
        dao().queryBuilder().where(DeviceInfoBeanDao.Properties.DeviceId.eq(device.getDeviceInfo().getDeviceId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        initDeviceList();
    }

    @Override
    public void refreshDeviceListExtra() {
        initDeviceList();
    }

    /** Tells the listeners the state of the watch in use again. */
    @Override
    public void refreshDeviceState() {
        IDevice device = nowDevice;
        if (device != null) {
            // The last stored state is sent again, without connect info.
            dispatchConnectionStateChange(device, device.getConnState(), null);
        }
    }

    @Override
    public void dispatchConnectionStateChange(IDevice device, ConnState connState, ConnectInfo connectInfo) {
        // The state is kept on a WatchDevice so getConnState and refreshDeviceState give the last
        // one dispatched; other IDevice types are not updated.
        if (device instanceof WatchDevice) {
            ((WatchDevice) device).state = connState;
        }
        for (IDeviceConnectListener listener : listeners) {
            listener.onConnectStateChange(device, connState, connectInfo);
        }
    }

    @Override
    public void registerConnectionStateChangeCallback(IDeviceConnectListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterConnectionStateChangeCallback(IDeviceConnectListener listener) {
        listeners.remove(listener);
    }

    private static DeviceInfoBeanDao dao() {
        return CommonInit.INSTANCE.getDaoSession().getDeviceInfoBeanDao();
    }

    /** A watch: its address, its record once it told it, and its connection state. */
    static class WatchDevice implements IDevice {
        volatile String mac;
        volatile DeviceInfoBean info;
        /**
         * A fresh ConnState until the first dispatch for this device.
         */
        volatile ConnState state = new ConnState();
        /** The product the user chose when binding it; 0 when not known. */
        volatile int productId;

        WatchDevice(String mac, DeviceInfoBean info) {
            this.mac = mac;
            this.info = info;
        }

        @Override
        public String getMac() {
            return mac;
        }

        @Override
        public DeviceInfoBean getDeviceInfo() {
            return info;
        }

        @Override
        public DeviceInfoBean getDeviceInfoBean() {
            return info;
        }

        @Override
        public ConnState getConnState() {
            return state;
        }

        /** The link is the module service's client, not one of the watch's own. */
        @Override
        public IWatchBindManager getConnection() {
            return null;
        }

        @Override
        public void updateDeviceInfo(DeviceInfoBean deviceInfoBean) {
            info = deviceInfoBean;
        }

        @Override
        public void updateVersionData(WatchVersionData versionData) {
            // The version goes to ConnProcessManager; the device itself keeps nothing of it.
            ConnProcessManager.getInstance().updateWatchVersion(versionData);
        }

        @Override
        public String toString() {
            return "WatchDevice{mac=" + com.vivo.framework.utils.SecureUtils.desensitization(mac) + ", state=" + state + '}';
        }
    }
}
