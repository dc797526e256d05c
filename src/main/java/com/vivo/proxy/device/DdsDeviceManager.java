/*
 * The device calls (connect, disconnect, unbind, paging and the device list) first pass
 * checkMethod, then fetch the branch's backend device manager again. Calls that name a device turn
 * the caller's id into a BLE id through DdsDeviceIdUtils before forwarding. Listeners are never
 * handed to the backend directly: each is wrapped in an inner-class object. The two maps from
 * wrapper to listener are the shared state; the register methods fill them, and the wrappers read
 * them when an event arrives. The maps outlive a lost connection, so unregisterAllListeners and
 * registerAllListeners can move every kept wrapper to a new backend.
 */
package com.vivo.proxy.device;

import android.os.Bundle;

import com.vivo.cowork.callback.IDeviceAppListener;
import com.vivo.cowork.callback.IDeviceStatusListener;
import com.vivo.cowork.device.BaseManager;
import com.vivo.cowork.device.DeviceInfo;
import com.vivo.cowork.device.DeviceManager;
import com.vivo.cowork.sdk.CoWorkClient;
import com.vivo.cowork.sdk.CoWorkKit;
import com.vivo.proxy.bean.DdsDeviceInfo;
import com.vivo.proxy.sdk.DdsClient;
import com.vivo.proxy.util.DdsDeviceIdUtils;
import com.vivo.vdfs.sdk.e.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Facade over the service's device manager, routed by DdsClient.getSdkBranch() like DdsDataManager:
 * branch 1 (sdk1.0) has no device manager and gets -12, branches 2 and 3 go to the co-work device
 * manager. Int results are -1 when no backend is usable; a nonzero checkManagerMethod code is passed
 * back unchanged. Device ids are handed to the backend as BLE ids.
 */
public class DdsDeviceManager extends BaseManager {
    private static final String TAG = "DdsDeviceManager";
    /**
     * Set by getInstance under the class lock the first time it is null, and not replaced
     * afterwards.
     */
    private static volatile DdsDeviceManager sInstance;

    /**
     * From the wrapper registered with the backend to the caller's listener; one wrapper per caller
     * listener, kept so registerAllListeners can attach them again after a reconnect.
     */
    private final Map<V2DeviceStatusCallbackImpl, IDdsDeviceStatusListener> mStatusCallbacks = new ConcurrentHashMap<>();
    /**
     * Same wrapper-to-listener scheme as mStatusCallbacks; each app wrapper also carries its
     * package names. ConcurrentHashMap lets backend callbacks read and the re-register loops
     * iterate while another thread adds a listener, without a ConcurrentModificationException.
     */
    private final Map<V2DeviceAppCallbackImpl, IDdsDeviceAppListener> mAppCallbacks = new ConcurrentHashMap<>();

    /**
     * Hands device events to the caller's listener with the device as a DdsDeviceInfo. A connect
     * status change also records the device's ids in DdsDeviceIdUtils first.
     */
    public class V2DeviceStatusCallbackImpl implements IDeviceStatusListener {
        /**
         * Only this manager creates status wrappers, in registerDeviceStatusListener.
         */
        private V2DeviceStatusCallbackImpl() {
        }

        /**
         * Runs checkManagerCallback, then looks this wrapper up in mStatusCallbacks. A null result
         * means no listener is mapped to this wrapper, and each callback then does nothing.
         */
        private IDdsDeviceStatusListener listener() {
            DdsClient.getInstance().checkManagerCallback();
            return mStatusCallbacks.get(this);
        }

        /**
         * The ids are recorded before the listener runs, so DdsDeviceIdUtils lookups made from
         * inside the listener already see this device. A null deviceInfo throws at getDeviceId and
         * lands in the catch, so the listener is not called.
         */
        @Override
        public void onConnectStatusChange(DeviceInfo deviceInfo, int connectType, int connectStatus, Bundle extraInfo) {
            // The catch keeps an exception from the caller's listener, or from the conversion,
            // inside this callback instead of letting it reach the backend that invoked it.
            try {
                IDdsDeviceStatusListener listener = listener();
                if (listener != null) {
                    DdsDeviceIdUtils.getInstance().updateDeviceIdInfo(deviceInfo.getDeviceId(), deviceInfo.getBleDeviceId(), connectType);
                    listener.onConnectStatusChange(toDdsDeviceInfo(deviceInfo), connectType, connectStatus, extraInfo);
                }
            } catch (Exception e) {
                a_2.a(TAG, "onConnectStatusChange error !", e);
            }
        }

        /**
         * No ids are recorded here. A null deviceInfo reaches the listener as a null DdsDeviceInfo
         * through toDdsDeviceInfo, as in the discovery, switch and connbase callbacks below.
         */
        @Override
        public void onConnectFailure(DeviceInfo deviceInfo, int errorCode) {
            try {
                IDdsDeviceStatusListener listener = listener();
                if (listener != null) {
                    listener.onConnectFailure(toDdsDeviceInfo(deviceInfo), errorCode);
                }
            } catch (Exception e) {
                a_2.a(TAG, "onConnectFailure error !", e);
            }
        }

        @Override
        public void onDiscoveryChange(DeviceInfo deviceInfo, int discoveryType, int discoveryStatus) {
            try {
                IDdsDeviceStatusListener listener = listener();
                if (listener != null) {
                    listener.onDiscoveryChange(toDdsDeviceInfo(deviceInfo), discoveryType, discoveryStatus);
                }
            } catch (Exception e) {
                a_2.a(TAG, "onDiscoveryChange error !", e);
            }
        }

        @Override
        public void onSwitchChange(DeviceInfo deviceInfo, int switchType, int switchStatus) {
            try {
                IDdsDeviceStatusListener listener = listener();
                if (listener != null) {
                    listener.onSwitchChange(toDdsDeviceInfo(deviceInfo), switchType, switchStatus);
                }
            } catch (Exception e) {
                a_2.a(TAG, "onSwitchChange error !", e);
            }
        }

        /**
         * A local switch change carries no device, so nothing is converted.
         */
        @Override
        public void onLocalSwitchChange(int switchType, int switchStatus) {
            try {
                IDdsDeviceStatusListener listener = listener();
                if (listener != null) {
                    listener.onLocalSwitchChange(switchType, switchStatus);
                }
            } catch (Exception e) {
                a_2.a(TAG, "onLocalSwitchChange error !", e);
            }
        }

        @Override
        public void onConnbaseConnectChanged(DeviceInfo deviceInfo, int type, String message) {
            try {
                IDdsDeviceStatusListener listener = listener();
                if (listener != null) {
                    listener.onConnbaseConnectChanged(toDdsDeviceInfo(deviceInfo), type, message);
                }
            } catch (Exception e) {
                a_2.a(TAG, "onConnbaseConnectChanged error !", e);
            }
        }
    }

    /**
     * Keeps the package names the caller asked about, to register them again after a reconnect.
     */
    public class V2DeviceAppCallbackImpl implements IDeviceAppListener {
        /**
         * Stored as given, not copied, so registerAllListeners sends whatever this array holds at
         * that time.
         */
        private final String[] packageNames;

        private V2DeviceAppCallbackImpl(String[] packageNames) {
            this.packageNames = packageNames;
        }

        /**
         * Unlike the status wrapper, checkManagerCallback runs before the try here, so an
         * exception from it is not caught by this method.
         */
        @Override
        public void onAppAuthorStatus(int status) {
            DdsClient.getInstance().checkManagerCallback();
            try {
                IDdsDeviceAppListener listener = mAppCallbacks.get(this);
                if (listener != null) {
                    listener.onAppAuthorStatus(status);
                }
            } catch (Exception e) {
                a_2.a(TAG, "onAppAuthorStatus error !", e);
            }
        }

        @Override
        public void onAuthorDialogStatus(int dialogState) {
            DdsClient.getInstance().checkManagerCallback();
            try {
                IDdsDeviceAppListener listener = mAppCallbacks.get(this);
                if (listener != null) {
                    listener.onAuthorDialogStatus(dialogState);
                }
            } catch (Exception e) {
                a_2.a(TAG, "onAuthorDialogStatus error !", e);
            }
        }
    }

    private DdsDeviceManager() {
    }

    /**
     * The class lock is taken on every call, not only on first creation.
     */
    public static DdsDeviceManager getInstance() {
        synchronized (DdsDeviceManager.class) {
            if (sInstance == null) {
                sInstance = new DdsDeviceManager();
            }
        }
        return sInstance;
    }

    /**
     * Branch 2 takes the manager from CoWorkKit, branch 3 from CoWorkClient; any other branch has none.
     */
    private DeviceManager getV2DeviceManager() {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 2) {
            return (DeviceManager) CoWorkKit.getInstance().getKitService("DeviceManager");
        } else if (branch == 3) {
            return (DeviceManager) CoWorkClient.getInstance().getManager("DeviceManager");
        }
        return null;
    }

    /**
     * Carries only the service id, connect type and connect status; the BLE id is not kept, and
     * null maps to null.
     */
    private static DdsDeviceInfo toDdsDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        return new DdsDeviceInfo(deviceInfo.getDeviceId(), deviceInfo.getConnectType(), deviceInfo.getConnectStatus());
    }

    /**
     * Common start of every device call: -12 on branch 1, the checkManagerMethod code when it is not
     * 0, -1 when no backend exists, otherwise 0.
     */
    private int checkMethod(String methodName) {
        if (DdsClient.getInstance().getSdkBranch() == 1) {
            a_2.b(TAG, "sdk1.0 not support method: " + methodName);
            return -12;
        }
        int ret = DdsClient.getInstance().checkManagerMethod(methodName);
        if (ret != 0) {
            return ret;
        }
        return getV2DeviceManager() == null ? -1 : 0;
    }

    public int connectDevice(int business, String deviceId, int connectType, Bundle extra) {
        int ret = checkMethod("connectDevice");
        if (ret != 0) {
            return ret;
        }
        // The caller's device id goes through DdsDeviceIdUtils.getBleDeviceId because the backend
        // is addressed by BLE id. The device calls below translate their ids the same way.
        return getV2DeviceManager().connectDevice(business, DdsDeviceIdUtils.getInstance().getBleDeviceId(deviceId), connectType, extra);
    }

    public int disconnectDevice(int business, String deviceId, int connectType, Bundle extra) {
        int ret = checkMethod("disconnectDevice");
        if (ret != 0) {
            return ret;
        }
        return getV2DeviceManager().disconnectDevice(business, DdsDeviceIdUtils.getInstance().getBleDeviceId(deviceId), connectType, extra);
    }

    public int unbindDevice(String deviceId, Bundle reason) {
        int ret = checkMethod("unbindDevice");
        if (ret != 0) {
            return ret;
        }
        return getV2DeviceManager().unbindDevice(DdsDeviceIdUtils.getInstance().getBleDeviceId(deviceId), reason);
    }

    public int startPagingAdvertise(String deviceId, Bundle extra) {
        int ret = checkMethod("startPagingAdvertise");
        if (ret != 0) {
            return ret;
        }
        return getV2DeviceManager().startPagingAdvertise(DdsDeviceIdUtils.getInstance().getBleDeviceId(deviceId), extra);
    }

    public int stopPagingAdvertise(String deviceId, Bundle extra) {
        int ret = checkMethod("stopPagingAdvertise");
        if (ret != 0) {
            return ret;
        }
        return getV2DeviceManager().stopPagingAdvertise(DdsDeviceIdUtils.getInstance().getBleDeviceId(deviceId), extra);
    }

    /**
     * Empty, never null, when the devices cannot be read.
     */
    public List<DdsDeviceInfo> getAllDeviceList() {
        // Created before the check, so every failure path returns this empty list.
        List<DdsDeviceInfo> result = new ArrayList<>();
        if (checkMethod("getAllDeviceList") != 0) {
            return result;
        }
        List<DeviceInfo> devices = getV2DeviceManager().getAllDeviceList();
        if (devices != null) {
            for (DeviceInfo device : devices) {
                // A null entry in the backend list becomes a null element here, since
                // toDdsDeviceInfo maps null to null.
                result.add(toDdsDeviceInfo(device));
            }
        }
        return result;
    }

    /**
     * Records the ids of every device the service knows, so later lookups in DdsDeviceIdUtils find
     * them without asking the service.
     */
    public void initDeviceIdInfoMap() {
        // Goes straight to the backend without checkMethod, so checkManagerMethod is not
        // consulted. On branch 1 the manager is null and nothing is recorded.
        DeviceManager manager = getV2DeviceManager();
        if (manager == null) {
            a_2.b(TAG, "initDeviceIdInfoMap error: no device manager");
            return;
        }
        List<DeviceInfo> devices = manager.getAllDeviceList();
        if (devices == null) {
            return;
        }
        for (DeviceInfo device : devices) {
            DdsDeviceIdUtils.getInstance().updateDeviceIdInfo(device.getDeviceId(), device.getBleDeviceId(), device.getConnectType());
        }
    }

    /**
     * A null listener throws IllegalArgumentException. The listener is kept even when no backend
     * exists yet, so registerAllListeners attaches it on connect; registering it again reuses its
     * wrapper.
     */
    public int registerDeviceStatusListener(int business, IDdsDeviceStatusListener listener) {
        // The null test precedes the branch test, so a null listener throws even on branch 1.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        // Returning here stores nothing, so this call leaves no wrapper for registerAllListeners
        // to attach later.
        if (DdsClient.getInstance().getSdkBranch() == 1) {
            a_2.b(TAG, "sdk1.0 not support method: registerDeviceStatusListener");
            return -12;
        }
        // A non-null result is used as the wrapper for this listener; otherwise a new wrapper is
        // stored before the backend is contacted.
        V2DeviceStatusCallbackImpl callbackImpl = com.vivo.vdfs.sdk.a.a_2.a(mStatusCallbacks, listener);
        if (callbackImpl == null) {
            callbackImpl = new V2DeviceStatusCallbackImpl();
            mStatusCallbacks.put(callbackImpl, listener);
        }
        DeviceManager manager = getV2DeviceManager();
        if (manager == null) {
            return -1;
        }
        return manager.registerDeviceStatusListener(business, callbackImpl);
    }

    public int registerDeviceAppListener(int business, String[] packageNames, IDdsDeviceAppListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        if (DdsClient.getInstance().getSdkBranch() == 1) {
            a_2.b(TAG, "sdk1.0 not support method: registerDeviceAppListener");
            return -12;
        }
        // A reused wrapper keeps the packageNames of its first registration. Registering with
        // {"a"} and then {"b"} sends {"b"} now, but {"a"} on the next registerAllListeners.
        V2DeviceAppCallbackImpl callbackImpl = com.vivo.vdfs.sdk.a.a_2.a(mAppCallbacks, listener);
        if (callbackImpl == null) {
            callbackImpl = new V2DeviceAppCallbackImpl(packageNames);
            mAppCallbacks.put(callbackImpl, listener);
        }
        DeviceManager manager = getV2DeviceManager();
        if (manager == null) {
            return -1;
        }
        return manager.registerDeviceAppListener(business, packageNames, callbackImpl);
    }

    /**
     * Attaches every kept wrapper to the backend again.
     */
    public void registerAllListeners(int business) {
        // Every wrapper is registered under the business passed here, whatever business it was
        // first registered with; the backend's return codes are ignored.
        a_2.a(TAG, "registerAllListeners business: " + business);
        DeviceManager manager = getV2DeviceManager();
        if (manager == null) {
            return;
        }
        for (V2DeviceStatusCallbackImpl callbackImpl : mStatusCallbacks.keySet()) {
            manager.registerDeviceStatusListener(business, callbackImpl);
        }
        for (V2DeviceAppCallbackImpl callbackImpl : mAppCallbacks.keySet()) {
            manager.registerDeviceAppListener(business, callbackImpl.packageNames, callbackImpl);
        }
    }

    /**
     * Detaches every wrapper from the backend but keeps them for the next registerAllListeners.
     */
    public void unregisterAllListeners(int business) {
        // Uses the given business for every wrapper; with no backend, nothing is detached and the
        // maps are untouched.
        a_2.a(TAG, "unregisterAllListeners business: " + business);
        DeviceManager manager = getV2DeviceManager();
        if (manager == null) {
            return;
        }
        for (V2DeviceStatusCallbackImpl callbackImpl : mStatusCallbacks.keySet()) {
            manager.unregisterDeviceStatusListener(business, callbackImpl);
        }
        for (V2DeviceAppCallbackImpl callbackImpl : mAppCallbacks.keySet()) {
            manager.unregisterDeviceAppListener(business, callbackImpl);
        }
    }
}
