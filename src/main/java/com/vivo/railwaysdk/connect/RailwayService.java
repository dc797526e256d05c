/*
 * Bound service that lets other apps query and control railway ticket data held by an
 * IServerController, and pushes string payloads to every registered remote callback. Every
 * incoming transaction must pass a permission check and a package allow-list in onTransact before
 * it reaches the stub methods. onCreate installs the ChinaRailwayController singleton as the
 * controller and registers this instance with ServiceManager, and sendRequest looks the service up
 * there to call callbackData. callbackData holds the lock for a whole broadcast, so two calls
 * never overlap their beginBroadcast/finishBroadcast pairs.
 */
package com.vivo.railwaysdk.connect;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.railwaysdk.IRailwayCallback;
import com.vivo.railwaysdk.IRailwayConnect;
import com.vivo.railwaysdk.business.api.IBindCallback;
import com.vivo.railwaysdk.business.api.IRailwayBaseService;
import com.vivo.railwaysdk.business.api.IServerController;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.impl.ServiceManager;
import com.vivo.railwaysdk.business.utils.CommonUtils;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.controller.ChinaRailwayController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class RailwayService extends Service implements IRailwayServerService {
    private static final String TAG = "RailwayService";

    /**
     * Set in onCreate and replaceable through setServerController; every binder method that uses
     * it checks it for null first.
     */
    public IServerController controller;
    /**
     * Serializes callbackData so only one broadcast over callbacks runs at a time, since
     * RemoteCallbackList does not allow a second beginBroadcast before finishBroadcast.
     */
    public ReentrantLock lock = new ReentrantLock();

    // packages allowed to call the binder
    public List<String> allowedPackages = new ArrayList<String>() {{
        add("com.android.systemui");
        add("com.vivo.nightpearl");
        add("com.vivo.doubletimezoneclock");
        add("com.vivo.widget");
        add("com.vivo.gamecube:assistantui");
        add("android.uid.system:1000");
        add("com.vivo.hiboard");
        add("com.vivo.carlauncher");
        add("com.vivo.ai.copilot");
        add("com.vivo.health.deviceConn");
    }};

    /**
     * Remote listeners; RemoteCallbackList keeps one entry per binder and drops entries whose
     * process has died.
     */
    public RemoteCallbackList<IRailwayCallback> callbacks = new RemoteCallbackList<IRailwayCallback>();

    /**
     * Stub returned from onBind; remote calls reach its methods only after the onTransact override
     * below accepts them.
     */
    public IRailwayConnect.Stub binder = new IRailwayConnect.Stub() {

        @Override
        public void registerCallback(IRailwayCallback iRailwayCallback) {
            LogTool.d(TAG, "registerCallback: " + iRailwayCallback);
            callbacks.register(iRailwayCallback);

            // After a listener registers, the assistant business wrapper is asked to refresh its
            // UI; nothing happens when the factory returns no wrapper.
            DefaultBusinessWrapper businessWrapperByBusinessType = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (businessWrapperByBusinessType != null) {
                LogTool.d(TAG, "registerCallback refresh ui");
                businessWrapperByBusinessType.refreshUI();
            }
        }

        @Override
        public void unregisterCallback(IRailwayCallback iRailwayCallback) {
            LogTool.d(TAG, "unregisterCallback: " + iRailwayCallback);
            callbacks.unregister(iRailwayCallback);
        }

        @Override
        public boolean isConnected() {
            LogTool.d(TAG, "isChinaRailwayBind: " + controller);
            if (controller != null) {
                return controller.isRailwayBound();
            }
            return false;
        }

        @Override
        public boolean isBoundItOnceBefore() {
            LogTool.d(TAG, "isBoundItOnceBefore: " + controller);
            if (controller != null) {
                return controller.isBoundItOnceBefore();
            }
            return false;
        }

        @Override
        public boolean isChinaRailwayEnabled() {
            // With no controller the feature reports enabled (true), whereas isConnected and
            // isBoundItOnceBefore report false in that case.
            if (controller == null) {
                LogTool.d(TAG, "isChinaRailwayEnabled mController is null");
                return true;
            }
            return controller.isChinaRailwayEnabled();
        }

        // Gatekeeper for each transaction: the caller must hold the access permission, and the
        // name resolved from its pid must be non-empty and in allowedPackages; otherwise false is
        // returned and the call is never dispatched to the stub methods.
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            //权限验证
            int permission = checkCallingOrSelfPermission("com.vivo.assistant.permission.CHINA_RAILWAY_ACCESS");
            if (permission == PackageManager.PERMISSION_GRANTED) {
                // The check uses the name derived from the calling pid; the getNameForUid result
                // is only logged.
                String packageName = CommonUtils.getAppName(getApplicationContext(), Binder.getCallingPid());
                // 获取uid
                LogTool.d(TAG, "packageName:" + packageName + " ,getNameForUid: "
                        + getPackageManager().getNameForUid(Binder.getCallingUid()));
                if (TextUtils.isEmpty(packageName)) {
                    LogTool.d(TAG, "packageName is null");
                    return false;
                }
                if (!allowedPackages.contains(packageName)) {
                    LogTool.d(TAG, "packagename not allowed:" + packageName);
                    return false;
                }
                return super.onTransact(code, data, reply, flags);
            }
            LogTool.d(TAG, "onTransact: " + permission);
            return false;
        }

        @Override
        public String queryAllData() {
            // The controller's list is serialized to JSON and that string becomes the param of a
            // ProtocolBean, so the reply embeds the list as an escaped string, e.g. an empty list
            // gives param "[]"; null is returned when there is no controller.
            LogTool.d(TAG, "queryAllData:" + controller);
            if (controller != null) {
                List<ChinaRailwayBean> list = controller.queryAllDatas();
                LogTool.d(TAG, "queryAllData mController is not null");
                String data = GsonTool.toJson(list);
                String jsonString = GsonTool.toJson(new ProtocolBean("allData_12306", data));
                return jsonString;
            }
            return null;
        }

        @Override
        public String sendRequest(String jsonString) {
            LogTool.d(TAG, "sendRequest: " + jsonString);
            ProtocolBean protocolBean = GsonTool.fromJson(jsonString, ProtocolBean.class);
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
            switch (action) {
                case "deleteNotification_12306":
                    // When ServiceManager returns a registered instance, every listener is told of
                    // the deletion with an empty param before the card itself is deleted.
                    IRailwayBaseService iRailwayBaseService = ServiceManager.getService(IRailwayServerService.class);
                    if (iRailwayBaseService instanceof IRailwayServerService) {
                        String deleteNotification = GsonTool.toJson(new ProtocolBean("deleteNotification_12306", ""));
                        ((IRailwayServerService) iRailwayBaseService).callbackData(deleteNotification);
                    }
                    //删除卡片
                    if (!TextUtils.isEmpty(param)) {
                        // The param is passed as-is; an empty or missing param skips the deletion
                        // even though listeners were already notified.
                        ChinaRailwayController.getInstance(getApplicationContext()).deleteSuperXData(param);
                    }
                    break;
                default:
                    break;
            }

            return null;
        }

        @Override
        public void unbindRailway() {
            // The callback passed here ignores both failure and state, so the outcome is neither
            // returned to the caller nor logged.
            if (controller != null) {
                controller.unbindRailway(new IBindCallback() {

                    @Override
                    public void callbackFailure(String reason) {

                    }

                    @Override
                    public void callbackState(boolean isBound, String msg) {

                    }

                });
            }
        }
    };

    @Override
    public void setServerController(IServerController iServerController) {
        LogTool.d(TAG, "registerController");
        this.controller = iServerController;
    }

    @Override
    public String callbackData(String data) {
        lock.lock();
        try {
            final int number = callbacks.beginBroadcast();
            LogTool.d(TAG, "callbackData number: " + number);
            for (int i = 0; i < number; i++) {
                IRailwayCallback item = callbacks.getBroadcastItem(i);
                if (item != null) {
                    try {
                        item.callbackData(data);
                    } catch (Exception e) {
                        LogTool.w(TAG, "callbackData item exception: " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogTool.w(TAG, "callbackData exception: " + e.getMessage());
        } finally {
            callbacks.finishBroadcast();
            lock.unlock();
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        int permission = checkCallingOrSelfPermission("com.vivo.assistant.permission.CHINA_RAILWAY_ACCESS");
        LogTool.d(TAG, "onBind: " + permission);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return binder;
        }
        return null;
    }

    @Override
    public void onCreate() {
        LogTool.d(TAG, "onCreate");
        super.onCreate();
        controller = ChinaRailwayController.getInstance(getApplication());
        ServiceManager.registerService(IRailwayServerService.class, this);
    }

    @Override
    public void onDestroy() {
        LogTool.d(TAG, "onDestroy");
        super.onDestroy();
        ServiceManager.unregisterService(IRailwayServerService.class);
    }

}
