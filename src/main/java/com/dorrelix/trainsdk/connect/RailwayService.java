/*
 * Bound service that exposes mBinder to permitted callers. Every transaction is checked for a
 * permission and for a caller name on a whitelist before it is dispatched. Queries are answered by
 * mController, which is set in onCreate and can be replaced or cleared through registerController
 * and unRegisterController. callbackData pushes a string to every registered client callback, with
 * broadcasts serialized by mLock. While alive, the service registers itself in ServiceManager
 * under IRailwayServerService, which is how sendRequest finds it again.
 */
package com.dorrelix.trainsdk.connect;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dorrelix.trainsdk.IRailwayCallback;
import com.dorrelix.trainsdk.IRailwayConnect;
import com.dorrelix.trainsdk.business.api.IBindCallback;
import com.dorrelix.trainsdk.business.api.IRailwayBaseService;
import com.dorrelix.trainsdk.business.api.IServerController;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.impl.ServiceManager;
import com.dorrelix.trainsdk.business.utils.CommonUtils;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.controller.RailwayController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class RailwayService extends Service implements IRailwayServerService {
    /**
     * Checked both in onBind and again on every incoming transaction in mBinder.onTransact.
     */
    private static final String RAILWAY_ACCESS_PERMISSION = "com.vivo.assistant.permission.RAILWAY_ACCESS";
    public static final String SYSTEMUI_PACKAGE = "com.android.systemui";
    public static final String NIGHTPEARL_PACKAGE = "com.vivo.nightpearl";
    public static final String DOUBLETIMEZONECLOCK_PACKAGE = "com.vivo.doubletimezoneclock";
    public static final String DOUBLETIMEZONE_SHARE_UID = "com.vivo.widget";
    public static final String GAMECUBE_PACKAGE = "com.vivo.gamecube";
    public static final String CARLAUNCHER_PACKAGE = "com.vivo.carlauncher";
    /**
     * Serializes callbackData, since a RemoteCallbackList cannot run two broadcasts at once;
     * beginBroadcast throws while another is in progress.
     */
    private ReentrantLock mLock = new ReentrantLock();
    private static final String SYSTEMUI_UID = "android.uid.system:1000";
    private static final String COM_VIVO_HIBOARD = "com.vivo.hiboard";
    private static final String COM_VIVO_AI_COPILOT = "com.vivo.ai.copilot";
    public static final String VIVO_PROCESS_NAME = "com.vivo.health.deviceConn";
    /**
     * 白名单
     */
    private List<String> packageNames = new ArrayList<String>() {
        {
            // onTransact compares these entries by exact string equality with the name
            // CommonUtils.getAppName returns for the caller's pid; a name differing in any
            // character is refused.
            add(SYSTEMUI_PACKAGE);
            add(NIGHTPEARL_PACKAGE);
            add(DOUBLETIMEZONECLOCK_PACKAGE);
            add(DOUBLETIMEZONE_SHARE_UID);
            add(GAMECUBE_PACKAGE);
            add(SYSTEMUI_UID);
            add(COM_VIVO_HIBOARD);
            add(CARLAUNCHER_PACKAGE);
            add(COM_VIVO_AI_COPILOT);
            add(VIVO_PROCESS_NAME);
        }
    };
    private static final String TAG = "RailwayService";
    /**
     * Keyed by each callback's binder, so registering the same callback twice keeps one entry.
     * Entries whose process dies are dropped automatically.
     */
    private RemoteCallbackList<IRailwayCallback> mRemoteCallbackList = new RemoteCallbackList<>();
    /**
     * Set in onCreate from the RailwayController singleton, replaced by registerController and set
     * to null by unRegisterController. The binder methods check it for null before use.
     */
    private IServerController mController;


    @Override
    public IBinder onBind(Intent intent) {
        int checkPermission = checkCallingOrSelfPermission(RAILWAY_ACCESS_PERMISSION);
        LogTool.d(TAG, "onBind: " + checkPermission);
        // Returning null gives the client no binder, so its connection never receives a proxy.
        if (checkPermission == PackageManager.PERMISSION_DENIED) {
            return null;
        }
        return mBinder;
    }

    @Override
    public String callbackData(String data) {
        mLock.lock();
        try {
            // beginBroadcast returns the callback count and must be paired with finishBroadcast,
            // which the finally block does even when a call throws.
            int N = mRemoteCallbackList.beginBroadcast();
            LogTool.d(TAG, "callbackData number: " + N);
            // An exception from one client is logged and the callbacks after it still run.
            // The method always returns null.
            for (int i = 0; i < N; i++) {
                IRailwayCallback broadcastItem = mRemoteCallbackList.getBroadcastItem(i);
                if (broadcastItem != null) {
                    try {
                        broadcastItem.callbackData(data);
                    } catch (Exception e) {
                        LogTool.w(TAG, "callbackData item exception: " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogTool.w(TAG, "callbackData exception: " + e.getMessage());
        } finally {
            mRemoteCallbackList.finishBroadcast();
            mLock.unlock();
        }

        return null;
    }

    @Override
    public void onCreate() {
        LogTool.d(TAG, "onCreate");
        super.onCreate();
        // Built from the application, not the service, so the controller does not hold this
        // service as its context.
        mController = RailwayController.getInstance(getApplication());
        // Lets sendRequest and other code reach this instance through ServiceManager.getService
        // until onDestroy unregisters it.
        ServiceManager.registerService(IRailwayServerService.class, this);
    }

    @Override
    public void onDestroy() {
        LogTool.d(TAG, "onDestroy");
        super.onDestroy();
        // After this, the ServiceManager lookup in sendRequest no longer returns this instance and
        // its broadcast step is skipped.
        ServiceManager.unregisterService(IRailwayServerService.class);
    }


    /**
     * Its methods run on binder threads, and every call passes through onTransact first.
     */
    private IRailwayConnect.Stub mBinder = new IRailwayConnect.Stub() {

        @Override
        public void registerCallback(IRailwayCallback callback) throws RemoteException {
            LogTool.d(TAG, "registerCallback: " + callback);
            mRemoteCallbackList.register(callback);
            // Once a callback is registered, the ASSISTANT wrapper, if present, is asked to
            // refresh its UI.
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                LogTool.d(TAG, "registerCallback refresh ui");
                businessWrapper.refreshUI();
            }

        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int checkPermission = checkCallingOrSelfPermission(RAILWAY_ACCESS_PERMISSION);
            //若权限不行，失败返回
            if (checkPermission == PackageManager.PERMISSION_DENIED) {
                LogTool.d(TAG, "onTransact: " + checkPermission);
                return false;
            }
            // Binder.getCallingPid is valid here because this code runs inside the incoming
            // transaction.
            String packageName = CommonUtils.getAppName(getApplicationContext(), Binder.getCallingPid());
            // The uid-based name is only logged; the decision below uses the pid-based name alone.
            LogTool.d(TAG, "packageName:" + packageName + " ,getNameForUid: " + getPackageManager()
                    .getNameForUid(Binder.getCallingUid()));
            //如果包名信息为空，则失败返回
            if (TextUtils.isEmpty(packageName)) {
                LogTool.d(TAG, "packageName is null");
                return false;
            }
            //如果包名不在白名单里面，失败返回
            if (!packageNames.contains(packageName)) {
                LogTool.d(TAG, "packagename not allowed:" + packageName);
                return false;
            }


            // Only callers past all three checks reach the generated dispatch to the methods
            // below.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public void unregisterCallback(IRailwayCallback callback) throws RemoteException {
            LogTool.d(TAG, "unregisterCallback: " + callback);
            mRemoteCallbackList.unregister(callback);
        }

        @Override
        public boolean isRailwayBind() throws RemoteException {
            LogTool.d(TAG, "isRailwayBind: " + mController);
            if (mController != null) {
                // With no controller this reports false.
                return mController.isRailwayBound();
            }
            return false;
        }

        @Override
        public boolean isRailwayEnabled() throws RemoteException {

            if (mController == null) {
                LogTool.d(TAG, "isRailwayEnabled mController is null");
                return true;
            }
            return mController.isRailwayEnabled();
        }

        @Override
        public String queryAllData() throws RemoteException {
            LogTool.d(TAG, "queryAllData:" + mController);
            if (mController != null) {
                // The list is serialized to JSON first, and that string becomes the second
                // argument of a ProtocolBean with action "allData", which is serialized again. The
                // client therefore gets JSON holding the list as an embedded string, and null when
                // there is no controller.
                List<CrgecentTrainBean> beans = mController.queryAllDatas();
                LogTool.d(TAG, "queryAllData mController is not null");
                String json = GsonTool.toJson(beans);
                ProtocolBean protocolBean = new ProtocolBean("allData", json);
                return GsonTool.toJson(protocolBean);
            }
            return null;
        }

        @Override
        public void unbindRailway() throws RemoteException {
            if (mController != null) {
                // Both callback methods are empty, so the client learns nothing about whether
                // unbinding succeeded.
                mController.unbindRailway(new IBindCallback() {
                    @Override
                    public void callbackState(boolean isSuccess, String errorMsg) {

                    }

                    @Override
                    public void callbackFailure(String errorMsg) {

                    }
                });
            }
        }

        @Override
        public String sendRequest(String data) throws RemoteException {
            LogTool.d(TAG, "sendRequest: " + data);
            // A null result, or an empty action, ends the request with null before any work is
            // done.
            ProtocolBean protocolBean = GsonTool.fromJson(data, ProtocolBean.class);
            if (protocolBean == null) {
                LogTool.w(TAG, "protocol is null");
                return null;
            }
            String action = protocolBean.getAction();
            LogTool.d(TAG, "action: " + action);
            if (TextUtils.isEmpty(action)) {
                return null;
            }
            String param = protocolBean.getParam();
            // Only "deleteNotification" is handled; any other action falls through, and every path
            // returns null.
            switch (action) {
                case "deleteNotification":
                    // Looks the service up through ServiceManager rather than using this; once
                    // onDestroy has unregistered it, the lookup yields no IRailwayServerService
                    // and the broadcast is skipped.
                    IRailwayBaseService service = ServiceManager.getService(IRailwayServerService.class);
                    if (service instanceof IRailwayServerService) {
                        IRailwayServerService serverService = (IRailwayServerService) service;
                        ProtocolBean callProtocl = new ProtocolBean("deleteNotification", "");
                        // Every registered client, including the requester if it registered a
                        // callback, receives the serialized ProtocolBean("deleteNotification",
                        // "").
                        serverService.callbackData(GsonTool.toJson(callProtocl));
                    }
                    // For example, action "deleteNotification" with param "abc" broadcasts first
                    // and then calls deleteSuperXData("abc"); with an empty param only the
                    // broadcast happens.
                    if (!TextUtils.isEmpty(param)) {
                        // Uses the RailwayController singleton directly, not mController, so a
                        // controller set through registerController is not used here.
                        RailwayController.getInstance(getApplicationContext()).deleteSuperXData(param);
                    }
                    break;
            }

            return null;
        }
    };

    @Override
    public void registerController(IServerController iServerController) {
        LogTool.d(TAG, "registerController");
        // Replaces the controller that onCreate set; later binder calls use the new one.
        mController = iServerController;
    }

    @Override
    public void unRegisterController() {
        LogTool.d(TAG, "unRegisterController");
        // Afterwards isRailwayBind returns false and queryAllData returns null until a controller
        // is registered again.
        mController = null;
    }
}
