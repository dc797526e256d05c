/*
 * Routes instant-data and immediate-data calls to the backend chosen by the SDK branch that
 * DdsClient reports. Branch 1 uses DistributedSDKHelper, ImmDataManager and VdfsManager, branch 2
 * a CoWorkKit kit service, and branch 3 a CoWorkClient manager, with some immediate-data calls
 * needing the version-14 check. Caller listeners are stored in three concurrent maps keyed by
 * wrapper objects; the backend only sees the wrappers, and each wrapper finds its caller listener
 * in the map by looking up itself. Registration fills the maps, registerAllListeners and
 * unregisterAllListeners replay the stored wrappers, and unregisterInstantDataListener removes
 * entries before telling the backend. Device ids are converted through DdsDeviceIdUtils in both
 * directions.
 */
package com.vivo.proxy.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.cowork.callback.IAccountTrafficListener;
import com.vivo.cowork.callback.ICloudServerStateListener;
import com.vivo.cowork.callback.IInstantDataListener;
import com.vivo.cowork.device.BaseManager;
import com.vivo.cowork.distributed.data.DistributedInsDataManager;
import com.vivo.cowork.sdk.CoWorkClient;
import com.vivo.cowork.sdk.CoWorkKit;
import com.vivo.proxy.IVProxyManager;
import com.vivo.proxy.sdk.DdsClient;
import com.vivo.proxy.util.DdsDeviceIdUtils;
import com.vivo.vdfs.data.bean.ImmDataBean;
import com.vivo.vdfs.sdk.DistributedDeviceManager;
import com.vivo.vdfs.sdk.DistributedSDKHelper;
import com.vivo.vdfs.sdk.IImmDataGenerator;
import com.vivo.vdfs.sdk.IImmDataListener;
import com.vivo.vdfs.sdk.ImmDataManager;
import com.vivo.vdfs.sdk.VdfsManager;
import com.vivo.vdfs.sdk.d.c_2;
import com.vivo.vdfs.sdk.d.d_2;
import com.vivo.vdfs.sdk.e.a_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton; every public method reads the branch from DdsClient on each call, so a
 * branch change takes effect on the next call without rebuilding anything.
 */
public class DdsDataManager extends BaseManager {
    private static final String TAG = "DdsDataManager";
    private static volatile DdsDataManager sInstance;
    /**
     * Keyed by wrapper rather than by caller listener because the backend calls back on the
     * wrapper, which must find its own entry. Registration adds a new wrapper only when the caller
     * listener is not already a value, so a repeat registration reuses the existing wrapper.
     */
    private final Map<V2InstantDataCallbackImpl, IDdsInsDataListener> mV2InstantDataCallbacks = new ConcurrentHashMap();
    /**
     * Filled only when isDdsVersionGte9 holds at registration time; on older versions it stays
     * empty and no traffic events can reach a caller.
     */
    private final Map<V2AccountTrafficCallbackImpl, IDdsInsDataListener> mV2AccountTrafficCallbacks = new ConcurrentHashMap();
    /**
     * Same rule as the traffic map: entries are added only on version 9 or later.
     */
    private final Map<V2CloudServerStateCallbackImpl, IDdsInsDataListener> mV2CloudServerStateCallbacks = new ConcurrentHashMap();

    /**
     * Inner (non-static) class so the callback can reach the enclosing manager's maps; the private
     * constructor means only this manager creates wrappers.
     */
    public class V2AccountTrafficCallbackImpl implements IAccountTrafficListener {
        private V2AccountTrafficCallbackImpl() {
        }

        public void onTrafficLimit(int business, Bundle extra) {
            // Called before every dispatch in each wrapper callback; its return value is not read,
            // so dispatch goes ahead whatever it reports.
            DdsClient.getInstance().checkManagerCallback();
            try {
                if (DdsDataManager.this.mV2AccountTrafficCallbacks != null) {
                    // Once unregistration has removed this wrapper's entry, a late event finds
                    // null here and is dropped silently.
                    IDdsInsDataListener listener = DdsDataManager.this.mV2AccountTrafficCallbacks.get(this);
                    if (listener != null) {
                        listener.onTrafficLimit(business, extra);
                    }
                }
            } catch (Exception e) {
                // Any exception from the lookup or from the caller listener stops here, so it does
                // not propagate back into the backend's calling thread.
                a_2.a(DdsDataManager.TAG, "onTrafficLimit error !", e);
            }
        }
    }

    /**
     * Forwards the backend's onServerStatus to the caller as onCloudServerStatus, with state and
     * extra passed through unchanged.
     */
    public class V2CloudServerStateCallbackImpl implements ICloudServerStateListener {
        private V2CloudServerStateCallbackImpl() {
        }

        public void onServerStatus(int state, Bundle extra) {
            DdsClient.getInstance().checkManagerCallback();
            try {
                if (DdsDataManager.this.mV2CloudServerStateCallbacks != null) {
                    IDdsInsDataListener listener = DdsDataManager.this.mV2CloudServerStateCallbacks.get(this);
                    if (listener != null) {
                        listener.onCloudServerStatus(state, extra);
                    }
                }
            } catch (Exception e) {
                a_2.a(DdsDataManager.TAG, "onServerStatus error !", e);
            }
        }
    }

    /**
     * One wrapper serves all three instant-data callbacks; each converts the incoming device id
     * before the caller sees it.
     */
    public class V2InstantDataCallbackImpl implements IInstantDataListener {
        private V2InstantDataCallbackImpl() {
        }

        public void onRec(String deviceId, Bundle bundle) {
            DdsClient.getInstance().checkManagerCallback();
            try {
                if (DdsDataManager.this.mV2InstantDataCallbacks != null) {
                    IDdsInsDataListener listener = DdsDataManager.this.mV2InstantDataCallbacks.get(this);
                    if (listener != null) {
                        // The caller receives the converted id, or the raw id when conversion
                        // yields nothing, so ids seen by listeners match the form the send methods
                        // accept.
                        String vFlag = DdsDataManager.this.convertDeviceId(deviceId);
                        String logMsg = "onRec, business: " + DdsClient.getInstance().getBusiness() + ", dFlag: " + a_2.a(deviceId) + ", vertDFlag: " + a_2.a(vFlag);
                        Log.d("v_dfs_sdk" + TAG, logMsg);
                        listener.onReceive(vFlag, bundle);
                    }
                }
            } catch (Exception e) {
                a_2.a(DdsDataManager.TAG, "onRec error !", e);
            }
        }

        public void onRecData(String deviceId, Bundle bundle, byte[] data) {
            DdsClient.getInstance().checkManagerCallback();
            try {
                if (DdsDataManager.this.mV2InstantDataCallbacks != null) {
                    IDdsInsDataListener listener = DdsDataManager.this.mV2InstantDataCallbacks.get(this);
                    if (listener != null) {
                        String vFlag = DdsDataManager.this.convertDeviceId(deviceId);
                        String logMsg = "onRecData, business: " + DdsClient.getInstance().getBusiness() + ", dFlag: " + a_2.a(deviceId) + ", vertDFlag: " + a_2.a(vFlag);
                        Log.d("v_dfs_sdk" + TAG, logMsg);
                        // Bytes are merged into the backend's bundle under "data", so callers get
                        // onReceive for both onRec and onRecData and must check that key. The
                        // bundle is changed in place; a null bundle throws here and is caught
                        // below, so the event is lost.
                        bundle.putByteArray("data", data);
                        listener.onReceive(vFlag, bundle);
                    }
                }
            } catch (Exception e) {
                a_2.a(DdsDataManager.TAG, "onRecData error !", e);
            }
        }

        public void onSendResult(String deviceId, int sendBusiness, Bundle bundle) {
            DdsClient.getInstance().checkManagerCallback();
            try {
                if (DdsDataManager.this.mV2InstantDataCallbacks != null) {
                    IDdsInsDataListener listener = DdsDataManager.this.mV2InstantDataCallbacks.get(this);
                    if (listener != null) {
                        String vFlag = DdsDataManager.this.convertDeviceId(deviceId);
                        // The int passed as sendBusiness is logged as the result and forwarded
                        // unchanged as the second argument of onSendResult.
                        String logMsg = "onSendResult, business: " + DdsClient.getInstance().getBusiness() + ", dFlag: " + a_2.a(deviceId) + ", vertDFlag: " + a_2.a(vFlag) + ", result: " + sendBusiness;
                        Log.d("v_dfs_sdk" + TAG, logMsg);
                        listener.onSendResult(vFlag, sendBusiness, bundle);
                    }
                }
            } catch (Exception e) {
                a_2.a(DdsDataManager.TAG, "onSendResult error !", e);
            }
        }
    }

    private DdsDataManager() {
    }

    /**
     * Every call takes the class lock, not just the first; the volatile field makes the created
     * instance visible to threads that read it after the lock is released.
     */
    public static DdsDataManager getInstance() {
        synchronized (DdsDataManager.class) {
            if (sInstance == null) {
                sInstance = new DdsDataManager();
            }
        }
        return sInstance;
    }

    /**
     * Branch 2 gets the kit service from CoWorkKit and branch 3 the manager from CoWorkClient,
     * both under the name "DistributedInstantData"; any other branch, including 1, gets null. The
     * cast throws ClassCastException if the registered object is of another type.
     */
    private DistributedInsDataManager getV2DataManager() {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch != 2) {
            if (branch != 3) {
                return null;
            }
            return (DistributedInsDataManager) CoWorkClient.getInstance().getManager("DistributedInstantData");
        } else {
            return (DistributedInsDataManager) CoWorkKit.getInstance().getKitService("DistributedInstantData");
        }
    }

    /**
     * Branches 1 and 2 map to a BLE device id and branch 3 to a connection-center id. When the
     * lookup gives null or empty, or the branch is none of these so vFlag stays empty, the input
     * id is returned unchanged. For example, on branch 4 "abc" comes back as "abc".
     */
    private String convertDeviceId(String deviceId) {
        String vFlag = "";
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch != 1 && branch != 2) {
            if (branch == 3) {
                vFlag = DdsDeviceIdUtils.getInstance().getConnCenterId(deviceId);
            }
        } else {
            vFlag = DdsDeviceIdUtils.getInstance().getBleDeviceId(deviceId);
        }
        if (TextUtils.isEmpty(vFlag)) {
            return deviceId;
        }
        return vFlag;
    }

    /**
     * Branch 1 is rejected with -12 before checkManagerMethod runs; a nonzero check result is
     * returned as is; any branch other than 2 or 3 gives -1. The pkgName argument is converted
     * with getBleDeviceId before it reaches the backend, and the backend's own return code is
     * passed back.
     */
    public int wakeUp(int business, String pkgName, String wakeExtra) {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 1) {
            a_2.b(TAG, "sdk1.0 not support method: wakeUp");
            return -12;
        }
        int ret = DdsClient.getInstance().checkManagerMethod("wakeUp");
        if (ret != 0) {
            return ret;
        }
        if (!(branch == 2 || branch == 3)) {
            return -1;
        }
        DistributedInsDataManager manager = getV2DataManager();
        if (manager != null) {
            return manager.wakeUp(business, DdsDeviceIdUtils.getInstance().getBleDeviceId(pkgName), wakeExtra);
        }
        return -1;
    }

    /**
     * On version 9 or later, sendCeased 64 goes to sendDataByByte with the bytes split from the
     * bundle, and any other value goes to send with sendCeased as its connect type. Below version
     * 9, sendData is used and sendCeased is ignored. Branches other than 2 or 3, or a missing
     * manager, give -1.
     */
    public int sendData(int business, String pkgName, int sendCeased, Bundle bundle) {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 1) {
            a_2.b(TAG, "sdk1.0 not support method: sendData");
            return -12;
        }
        int ret = DdsClient.getInstance().checkManagerMethod("sendData");
        if (ret != 0) {
            return ret;
        }
        if (branch == 2 || branch == 3) {
            DistributedInsDataManager manager = getV2DataManager();
            if (manager != null) {
                String bDeviceId = DdsDeviceIdUtils.getInstance().getBleDeviceId(pkgName);
                String logMess = com.vivo.vdfs.sdk.b.a_2.a(pkgName,
                        new StringBuilder("sendData, business: ").append(business).append(", dFlag: "), ", bDFlag: ")
                        .append(a_2.a(bDeviceId)).append(", connectType: ").append(sendCeased).toString();
                a_2.a(TAG, logMess);
                if (DdsClient.getInstance().isDdsVersionGte9()) {
                    // There is no try block here, so a null bundle throws a NullPointerException
                    // out of sendData on this path.
                    if (sendCeased == 64) {
                        // The raw bytes travel apart from the bundle for this connect type
                        byte[] data = bundle.getByteArray("data");
                        if (data != null) {
                            // The caller's bundle is changed in place: its "data" entry is set to
                            // null and connectType 64 is added before the bytes are passed
                            // separately.
                            bundle.putByteArray("data", null);
                        }
                        bundle.putInt("connectType", 64);
                        return manager.sendDataByByte(business, bDeviceId, bundle, data);
                    }
                    return manager.send(business, bDeviceId, sendCeased, bundle);
                }
                return manager.sendData(business, bDeviceId, bundle);
            }
        }
        return -1;
    }

    /**
     * A null listener throws IllegalArgumentException on every branch, before the branch is
     * checked. Map entries are added before the manager is fetched, so when the manager is missing
     * the call returns -1 but the entries remain for a later registerAllListeners to replay.
     * Registering the same listener twice reuses its wrappers rather than creating new ones.
     */
    public int registerInstantDataListener(int business, IDdsInsDataListener callback) {
        if (callback == null) {
            throw new IllegalArgumentException();
        }
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 1) {
            a_2.b(TAG, "sdk1.0 not support method: registerInstantDataListener");
            return -12;
        } else if (branch != 2 && branch != 3) {
            return -1;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("registerInstantDataListener, business: ");
            sb.append(business);
            sb.append(", callback: ");
            sb.append(callback);
            a_2.a(TAG, sb.toString());
            V2InstantDataCallbackImpl callbackImpl = null;
            // containsValue scans every entry, so each registration costs time linear in the
            // number of stored listeners.
            if (!this.mV2InstantDataCallbacks.containsValue(callback)) {
                callbackImpl = new V2InstantDataCallbackImpl();
                this.mV2InstantDataCallbacks.put(callbackImpl, callback);
            } else {
                callbackImpl = com.vivo.vdfs.sdk.a.a_2.a(this.mV2InstantDataCallbacks, callback);
            }
            V2AccountTrafficCallbackImpl trafficCallbackImpl = null;
            V2CloudServerStateCallbackImpl cloudServerStateCallbackImpl = null;
            // Below version 9 both wrappers stay null and the traffic and cloud-state maps are
            // left untouched.
            if (DdsClient.getInstance().isDdsVersionGte9()) {
                if (!this.mV2AccountTrafficCallbacks.containsValue(callback)) {
                    trafficCallbackImpl = new V2AccountTrafficCallbackImpl();
                    this.mV2AccountTrafficCallbacks.put(trafficCallbackImpl, callback);
                } else {
                    trafficCallbackImpl = com.vivo.vdfs.sdk.a.a_2.a(this.mV2AccountTrafficCallbacks, callback);
                }
                if (!this.mV2CloudServerStateCallbacks.containsValue(callback)) {
                    cloudServerStateCallbackImpl = new V2CloudServerStateCallbackImpl();
                    this.mV2CloudServerStateCallbacks.put(cloudServerStateCallbackImpl, callback);
                } else {
                    cloudServerStateCallbackImpl = com.vivo.vdfs.sdk.a.a_2.a(this.mV2CloudServerStateCallbacks, callback);
                }
            }
            DistributedInsDataManager manager = getV2DataManager();
            if (manager != null) {
                int resultCode = manager.registerInstantDataListener(business, callbackImpl);
                if (DdsClient.getInstance().isDdsVersionGte9()) {
                    // The first nonzero of the three codes is returned, so 0 means all three
                    // succeeded.
                    int trafficCode = manager.registerTrafficListener(business, trafficCallbackImpl);
                    int cloudCode = manager.registerCloudServerStateListener(business, cloudServerStateCallbackImpl);
                    // For example, codes 0, -5 and -1 give -5, while 0, 0 and -1 give -1.
                    return resultCode != 0 ? resultCode : (trafficCode != 0 ? trafficCode : cloudCode);
                }
                return resultCode;
            }
            return -1;
        }
    }

    /**
     * Registers every stored wrapper again under the one business passed in, whatever business
     * each was first registered with. Backend return codes are ignored, no checkManagerMethod call
     * is made, and the maps are not changed, so calling it twice registers each wrapper twice with
     * the backend.
     */
    public void registerAllListeners(int business) {
        a_2.a(TAG, "registerAllListeners business: " + business);
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 1) {
            a_2.b(TAG, "sdk1.0 not support method: registerAllListeners");
        } else if (branch == 2 || branch == 3) {
            DistributedInsDataManager manager = getV2DataManager();
            if (manager != null) {
                for (V2InstantDataCallbackImpl callbackImpl : this.mV2InstantDataCallbacks.keySet()) {
                    manager.registerInstantDataListener(business, callbackImpl);
                }
                if (DdsClient.getInstance().isDdsVersionGte9()) {
                    for (V2AccountTrafficCallbackImpl trafficCallbackImpl : this.mV2AccountTrafficCallbacks.keySet()) {
                        manager.registerTrafficListener(business, trafficCallbackImpl);
                    }
                    for (V2CloudServerStateCallbackImpl cloudServerStateCallbackImpl : this.mV2CloudServerStateCallbacks.keySet()) {
                        manager.registerCloudServerStateListener(business, cloudServerStateCallbackImpl);
                    }
                }
            }
        }
    }

    /**
     * A null listener throws before the branch check. When the service is disconnected it returns
     * -1 with the maps unchanged. Otherwise the entries are removed from the maps before the
     * manager is fetched, so a missing manager gives -1 with the entries already gone. A listener
     * that was never registered still gives 0 when a manager exists.
     */
    public int unregisterInstantDataListener(int business, IDdsInsDataListener callback) {
        if (callback == null) {
            throw new IllegalArgumentException();
        }
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 1) {
            a_2.b(TAG, "sdk1.0 not support method: unregisterInstantDataListener");
            return -12;
        } else if (!(branch == 2 || branch == 3)) {
            return -1;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("unregisterInstantDataListener, business: ");
            sb.append(business);
            sb.append(", callback: ");
            sb.append(callback);
            a_2.a(TAG, sb.toString());
            // Checked only after the argument and branch checks, and before any map is modified.
            if (!DdsClient.getInstance().isServiceConnected()) {
                return -1;
            }
            V2InstantDataCallbackImpl callbackImpl = null;
            if (this.mV2InstantDataCallbacks.containsValue(callback)) {
                callbackImpl = com.vivo.vdfs.sdk.a.a_2.a(this.mV2InstantDataCallbacks, callback);
                if (callbackImpl != null) {
                    this.mV2InstantDataCallbacks.remove(callbackImpl);
                }
            }
            V2AccountTrafficCallbackImpl trafficCallbackImpl = null;
            V2CloudServerStateCallbackImpl cloudServerStateCallbackImpl = null;
            // Below version 9 the traffic and cloud-state maps are not searched, and any entries
            // in them stay.
            if (DdsClient.getInstance().isDdsVersionGte9()) {
                if (this.mV2AccountTrafficCallbacks.containsValue(callback)) {
                    trafficCallbackImpl = com.vivo.vdfs.sdk.a.a_2.a(this.mV2AccountTrafficCallbacks, callback);
                    if (trafficCallbackImpl != null) {
                        this.mV2AccountTrafficCallbacks.remove(trafficCallbackImpl);
                    }
                }
                if (this.mV2CloudServerStateCallbacks.containsValue(callback)) {
                    cloudServerStateCallbackImpl = com.vivo.vdfs.sdk.a.a_2.a(this.mV2CloudServerStateCallbacks, callback);
                    if (cloudServerStateCallbackImpl != null) {
                        this.mV2CloudServerStateCallbacks.remove(cloudServerStateCallbackImpl);
                    }
                }
            }
            DistributedInsDataManager manager = getV2DataManager();
            if (manager != null) {
                // A null wrapper means the listener was not in that map, so no backend call is
                // made for it; the backend results are not read and 0 is returned.
                if (callbackImpl != null) {
                    manager.unregisterInstantDataListener(business, callbackImpl);
                }
                if (DdsClient.getInstance().isDdsVersionGte9()) {
                    if (trafficCallbackImpl != null) {
                        manager.unregisterTrafficListener(business, trafficCallbackImpl);
                    }
                    if (cloudServerStateCallbackImpl != null) {
                        manager.unregisterCloudServerStateListener(business, cloudServerStateCallbackImpl);
                    }
                }
                return 0;
            }
            return -1;
        }
    }

    /**
     * Tells the backend to drop every stored wrapper but keeps all map entries, so a later
     * registerAllListeners restores the same wrappers and the same caller listeners without
     * another registration.
     */
    public void unregisterAllListeners(int business) {
        a_2.a(TAG, "unregisterAllListeners business: " + business);
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 1) {
            a_2.b(TAG, "sdk1.0 not support method: unregisterAllListeners");
        } else if (branch == 2 || branch == 3) {
            DistributedInsDataManager manager = getV2DataManager();
            if (manager != null) {
                for (V2InstantDataCallbackImpl callbackImpl : this.mV2InstantDataCallbacks.keySet()) {
                    manager.unregisterInstantDataListener(business, callbackImpl);
                }
                if (DdsClient.getInstance().isDdsVersionGte9()) {
                    for (V2AccountTrafficCallbackImpl trafficCallbackImpl : this.mV2AccountTrafficCallbacks.keySet()) {
                        manager.unregisterTrafficListener(business, trafficCallbackImpl);
                    }
                    for (V2CloudServerStateCallbackImpl cloudServerStateCallbackImpl : this.mV2CloudServerStateCallbacks.keySet()) {
                        manager.unregisterCloudServerStateListener(business, cloudServerStateCallbackImpl);
                    }
                }
            }
        }
    }

    /**
     * Branch 2 is rejected with -12 before checkManagerMethod. Branch 1 sends through
     * DistributedDeviceManager; branch 3 needs version 14 or later; every other branch gives -1.
     * The data string is written in full to the debug log.
     */
    public int sendDataByConnBase(String pkgName, String data) {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 2) {
            a_2.b(TAG, "sdk2.0 not support method: sendDataByConnBase");
            return -12;
        }
        int ret = DdsClient.getInstance().checkManagerMethod("sendDataByConnBase");
        if (ret != 0) {
            return ret;
        }
        // The package name is converted before the branch is tested, so the same BLE id is used by
        // both the branch 1 and the branch 3 path.
        String bleDeviceId = DdsDeviceIdUtils.getInstance().getBleDeviceId(pkgName);
        String logMess = com.vivo.vdfs.sdk.b.a_2.a(pkgName,
                new StringBuilder("sendDataByConnBase, business: ").append(DdsClient.getInstance().getBusiness())
                .append(", dFlag: "), ", bDFlag: ").append(a_2.a(bleDeviceId)).append(", data: ").append(data).toString();
        Log.d("v_dfs_sdk" + TAG, logMess);
        // On branch 1 the result is -1 when no device manager exists or sendData throws; the
        // exception is logged.
        if (branch == 1) {
            DistributedDeviceManager deviceManager = DistributedSDKHelper.getInstance().getDistributedDeviceManager();
            if (deviceManager != null) {
                try {
                    deviceManager.sendData(bleDeviceId, data);
                } catch (Exception e) {
                    a_2.a(TAG, "sendDataByConnBase error !", e);
                    return -1;
                }
            }
            return deviceManager != null ? 0 : -1;
        } else if (branch != 3 || !DdsClient.getInstance().isDdsVersionGte14()) {
            return -1;
        } else {
            // Fetched directly from CoWorkClient rather than through getV2DataManager; 0 is
            // returned even when the manager is null, and the manager's return value is not read.
            DistributedInsDataManager manager = (DistributedInsDataManager) CoWorkClient.getInstance().getManager("DistributedInstantData");
            if (manager != null) {
                manager.sendDataByConnBase(bleDeviceId, data);
            }
            return 0;
        }
    }

    /**
     * Gives false on branch 1, when checkManagerMethod returns nonzero, on branches other than 2
     * or 3, or when no manager exists; otherwise it gives the manager's answer.
     */
    public boolean isCloudServerConnected() {
        boolean ret = false;
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 1) {
            a_2.b(TAG, "sdk1.0 not support method: isCloudServerConnected");
            return false;
        } else if (DdsClient.getInstance().checkManagerMethod("isCloudServerConnected") != 0) {
            return false;
        } else {
            if (branch == 2 || branch == 3) {
                DistributedInsDataManager manager = getV2DataManager();
                if (manager != null) {
                    ret = manager.isCloudServerConnected();
                }
            }
            return ret;
        }
    }

    /**
     * Checks run in the same order as wakeUp: branch 1 gives -12, then a nonzero check code is
     * returned, then other branches give -1. A 0 result only means the query was handed to the
     * manager, since the manager's return value is not read.
     */
    public int queryTraffic(int business) {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 1) {
            a_2.b(TAG, "sdk1.0 not support method: queryTraffic");
            return -12;
        }
        int ret = DdsClient.getInstance().checkManagerMethod("queryTraffic");
        if (ret != 0) {
            return ret;
        }
        if (!(branch == 2 || branch == 3)) {
            return -1;
        }
        // The result is -1 when no manager exists and no query is made.
        DistributedInsDataManager manager = getV2DataManager();
        if (manager != null) {
            manager.queryTraffic(business);
            return 0;
        }
        return -1;
    }

    /**
     * Unlike the other immediate-data methods, no checkManagerMethod call is made here. Branch 2
     * gives -12, branch 1 sets the generator on ImmDataManager, branch 3 with version 14 or later
     * stores it as shown, and anything else gives -1.
     */
    public int setImmDataGenerator(IImmDataGenerator generator) {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 2) {
            a_2.b(TAG, "sdk2.0 not support method: setImmDataGenerator");
            return -12;
        } else if (branch == 1) {
            ImmDataManager.getInstance().setImmDataGenerator(generator);
            return 0;
        } else if (branch != 3 || !DdsClient.getInstance().isDdsVersionGte14()) {
            return -1;
        } else {
            c_2 immDataManager = c_2.a();
            a_2.a("V3ImmDataManager", "setImmDataGenerator generator: " + generator);
            immDataManager.a = generator;
            return 0;
        }
    }

    /**
     * Returns the backend's string, or null for branch 2, a failed method check, branch 3 below
     * version 14, or any other branch. The method check runs before branch 1 is routed, so branch
     * 1 can also get null from it.
     */
    public String requestImmData(ImmDataBean dataBean, IImmDataListener listener) {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 2) {
            a_2.b(TAG, "sdk2.0 not support method: requestImmData");
            return null;
        } else if (DdsClient.getInstance().checkManagerMethod("requestImmData") != 0) {
            return null;
        } else {
            if (branch == 1) {
                return VdfsManager.getInstance().requestImmData(dataBean, listener);
            }
            if (branch != 3 || !DdsClient.getInstance().isDdsVersionGte14()) {
                return null;
            }
            return d_2.a().b(dataBean, listener);
        }
    }

    /**
     * Branch 2 gives -12 before the method check; a nonzero check code is returned as is. Branch 1
     * cancels through VdfsManager and returns 0; branch 3 needs version 14 or later; other
     * branches give -1.
     */
    public int requestCancelImmData(ImmDataBean dataBean) {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 2) {
            a_2.b(TAG, "sdk2.0 not support method: requestCancelImmData");
            return -12;
        }
        int ret = DdsClient.getInstance().checkManagerMethod("requestCancelImmData");
        if (ret != 0) {
            return ret;
        }
        if (branch == 1) {
            VdfsManager.getInstance().cancelRequest(dataBean);
            return 0;
        } else if (branch != 3 || !DdsClient.getInstance().isDdsVersionGte14()) {
            return -1;
        } else {
            d_2.a().c(dataBean);
            return 0;
        }
    }

    /**
     * The checks and branch routing match requestCancelImmData; branch 1 responds through
     * VdfsManager, and both supported paths return 0 without a backend result.
     */
    public int respondImmData(ImmDataBean dataBean) {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 2) {
            a_2.b(TAG, "sdk2.0 not support method: respondImmData");
            return -12;
        }
        int ret = DdsClient.getInstance().checkManagerMethod("respondImmData");
        if (ret != 0) {
            return ret;
        }
        if (branch == 1) {
            VdfsManager.getInstance().respondImmData(dataBean);
            return 0;
        } else if (branch != 3 || !DdsClient.getInstance().isDdsVersionGte14()) {
            return -1;
        } else {
            d_2.a().f(dataBean);
            return 0;
        }
    }

    /**
     * Branch 2 gives -12 and a nonzero method check is returned as is. Branch 3 with version 14 or
     * later reads an IVProxyManager from field a of d_2.a() and calls it only when it is not null.
     * That path returns 0 even when the field is null or the call throws, because the exception is
     * caught and logged.
     */
    public int respondBleData(ImmDataBean dataBean) {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 2) {
            a_2.b(TAG, "sdk2.0 not support method: respondBleData");
            return -12;
        }
        int ret = DdsClient.getInstance().checkManagerMethod("respondBleData");
        if (ret != 0) {
            return ret;
        }
        if (branch == 1) {
            VdfsManager.getInstance().respondBleData(dataBean);
        } else if (branch != 3 || !DdsClient.getInstance().isDdsVersionGte14()) {
            return -1;
        } else {
            d_2 vdfsManager = d_2.a();
            try {
                String logMess = "respondBleData data: " + dataBean + " manager: " + vdfsManager.a;
                Log.d("v_dfs_sdk" + "V3VdfsManager", logMess);
                IVProxyManager proxyManager = vdfsManager.a;
                if (proxyManager != null) {
                    proxyManager.respondBleData(dataBean);
                }
            } catch (Exception e) {
                a_2.a("V3VdfsManager", "respondBleData error !", e);
            }
            return 0;
        }
        // Reached only from the branch 1 path, which returns 0 after VdfsManager.respondBleData.
        return 0;
    }
}
