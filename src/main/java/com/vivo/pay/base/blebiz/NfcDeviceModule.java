/*
 * Tracks the watch connection for the NFC code. The DeviceModule callbacks set the connection
 * state, the BLE client and the watch model, and clear the CPLC values. Listeners keyed by class
 * name are added, removed and notified on one worker thread, so these steps run in the order they
 * were submitted. The CPLC is fetched lazily through SeCardSdk only while a client is present, and
 * kept until the next connect. The singleton is created once through double-checked locking on
 * LOCK.
 */
package com.vivo.pay.base.blebiz;

import android.text.TextUtils;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.secard.util.LogUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NfcDeviceModule {

    private static final byte[] LOCK = new byte[0];

    private DeviceModule deviceModule;

    private volatile static NfcDeviceModule instance = null;

    /**
     * Set on connect and cleared on every disconnect. BleNfc reads it on each send.
     */
    private volatile IBleClient bleClient;

    /**
     * Can be set directly by callers. cachedCplc is filled only from SeCardSdk.
     */
    private volatile String cplc;

    private volatile String cachedCplc;

    // 677: disconnected, 119: connected
    private volatile int deviceState = 677;

    /**
     * Adding a listener under a class name that is already present replaces the previous listener.
     */
    private final Hashtable<String, BleStatusListener> listeners = new Hashtable<>();

    /**
     * A single thread makes add, remove and notify run strictly in submission order. For example,
     * a listener added just before a state change will receive that change.
     */
    private Executor executor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {
                private AtomicInteger threadCount = new AtomicInteger(0);

                @Override
                public Thread newThread(Runnable r) {
                    threadCount.getAndIncrement();
                    return new Thread(r, "NfcDeviceModulePool_tid_" + threadCount.get());
                }
            });

    public static String MODEL_DPD1901 = "DPD1901";
    public static String MODEL_DPD1902 = "DPD1902";

    private String wearModel;

    private NfcDeviceModule() {
        deviceModule = new DeviceModule();
    }

    public static NfcDeviceModule getInstance() {
        // The second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NfcDeviceModule();
                }
            }
        }
        return instance;
    }

    public DeviceModule getDeviceModule() {
        return deviceModule;
    }

    public IBleClient getBleClient() {
        return bleClient;
    }

    /**
     * An empty argument falls back to fetching from the device. The value stored afterwards is
     * returned.
     */
    public synchronized String setCplc(String cplc) {
        LogUtil.log("NfcDeviceModule  set cplc = " + cplc);
        if (!TextUtils.isEmpty(cplc)) {
            this.cplc = cplc;
        } else {
            this.cplc = tryGetCplc();
        }
        return this.cplc;
    }

    /**
     * A stored value is returned without asking the device. Otherwise the lookup may return ""
     * while disconnected.
     */
    public synchronized String getCplc() {

        LogUtil.log("NfcDeviceModule  getDeviceCplc() = " + this.cplc);
        if (!TextUtils.isEmpty(this.cplc)) {
            return this.cplc;
        }
        return tryGetCplc();
    }

    /**
     * The listener is stored later, on the worker thread, not by the time this method returns.
     */
    public void addListener(final BleStatusListener listener, final String className) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listeners.put(className, listener);
                LogUtil.log("NfcDeviceModule  add this Listener className = " + className);
            }
        });
    }

    public void removeListener(final String className) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listeners.remove(className);
            }
        });
    }

    public int getDeviceState() {
        return this.deviceState;
    }

    /**
     * 回调通知所有上层服务 蓝牙连接状态变化
     */
    private void notifyListeners() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The state is read when the task runs, not when it was queued. Two quick state
                // changes may therefore both report the latest state.
                boolean isOnLine = (deviceState == 119 ? true : false);
                Iterator<Map.Entry<String, BleStatusListener>> entries = listeners.entrySet().iterator();


                while (entries.hasNext()) {
                    if (isOnLine) {
                        entries.next().getValue().onConnected();
                    } else {
                        entries.next().getValue().onDisconnected();
                    }
                }
            }
        });
    }


    /**
     * Returns "" with no client. A non-empty SeCardSdk result is reused until the next connect,
     * while an empty result is fetched again on the next call.
     */
    private synchronized String tryGetCplc() {
        if (bleClient == null) {
            LogUtil.log("NfcDeviceModule  tryGetCplc : BleClient was null : return");
            return "";
        }
        if (TextUtils.isEmpty(cachedCplc)) {
            cachedCplc = SeCardSdk.getCplc().getData();
        }
        this.cplc = cachedCplc;
        LogUtil.log("NfcDeviceModule  tryGetCplc  = " + this.cplc);
        return this.cplc;
    }

    /**
     * Only DPD1901 maps to WA2056. Any other name, including null, maps to WA2052.
     */
    public void updateWearModel(String wearModel) {
        if (MODEL_DPD1901.equals(wearModel)) {
            this.wearModel = "WA2056";
        } else {
            this.wearModel = "WA2052";
        }
    }

    public String getWearModel() {
        return wearModel;
    }

    public interface BleStatusListener {
        void onConnected();

        void onDisconnected();
    }

    public class DeviceModule extends BaseDeviceModule {

        private DeviceModule() {
        }


        @Override
        public void onInit() {
            LogUtil.log("NfcDeviceModule  init()");
        }

        @Override
        public void onConnected(IDeviceModuleService iDeviceModuleService, ConnectInfo connectInfo) {
            DeviceInfoBean deviceInfoBean = OnlineDeviceManager.getDeviceInfo();
            LogUtil.log("NfcDeviceModule  onConnect()" + deviceInfoBean);

            updateWearModel(deviceInfoBean.deviceName);

            deviceState = 119;
            // Both CPLC values are cleared so the next lookup asks the newly connected device.
            cachedCplc = null;
            NfcDeviceModule.this.cplc = null;
            bleClient = iDeviceModuleService.getClient();
            // The state and client are set before the notify task is queued, so listeners see the
            // connected values.
            notifyListeners();
        }

        @Override
        public void onDisconnected(IDeviceModuleService iDeviceModuleService, int i) {
            LogUtil.log("NfcDeviceModule  onDisConnect()");

            // The client is cleared on every disconnect. Listeners are told only when the state
            // actually leaves connected, so a repeated disconnect is not notified twice.
            bleClient = null;

            if (deviceState == 677) {
                return;
            } else {
                deviceState = 677;
                notifyListeners();

            }

        }

    }
}
