/*
 * Device module for an Apple Watch that turns status messages into AppleWatchDynamicInfo and hands
 * them to OnlineDeviceManager. onInit registers the message classes for service 164 so incoming
 * commands decode to the right types. Status arrives in two ways: the watch pushes a sync-status
 * request handled in onRcvdMessage, or the phone asks with syncWatchState and converts the reply.
 * Only the pushed path is deduplicated against lastDynamicInfo. Account callbacks are no-ops, and
 * the shared instance comes from the nested Holder.
 */
package com.vivo.health.devices.watch.deviceinfo.applewatch;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.CommandId;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.DeviceType;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.devices.control.IDevice;
import com.vivo.framework.devices.iwatch.AppleWatchUtil;
import com.vivo.framework.devices.iwatch.data.AppleWatchDynamicInfo;
import com.vivo.framework.devices.iwatch.message.ApplePhoneSyncStatusRequest;
import com.vivo.framework.devices.iwatch.message.ApplePhoneSyncStatusRequestV2;
import com.vivo.framework.devices.iwatch.message.ApplePhoneSyncStatusResp;
import com.vivo.framework.devices.iwatch.message.ApplePhoneSyncStatusRespV2;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.debug.ChannelDebugControl;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IUserInfoChange4Device;
import com.vivo.health.utils.log.LogUtils;

public class AppleWatchDeviceInfoModule extends BaseDeviceModule implements IUserInfoChange4Device {
    /**
     * Last status forwarded from a watch-pushed message; a later pushed status equal to it is
     * dropped. Replies to syncWatchState neither read nor update it.
     */
    public AppleWatchDynamicInfo lastDynamicInfo;

    public static AppleWatchDeviceInfoModule getInstance() {
        return Holder.instance;
    }

    /**
     * Maps each command id under service 164 to its message class: 1 is the watch request, 2 the
     * phone request and 3 its V2 form. Each request is paired with a response id taken from
     * CommandId.AppleWatchDeviceInfo.
     */
    public static void registerDeviceInfoMessage() {
        MessageRegister.register(164, 1, AppleWatchSyncStatusRequest.class);
        MessageRegister.register(164, CommandId.AppleWatchDeviceInfo.WATCH_SYNC_STATUS_RESP, AppleWatchSyncStatusResp.class);
        MessageRegister.register(164, 2, ApplePhoneSyncStatusRequest.class);
        MessageRegister.register(164, CommandId.AppleWatchDeviceInfo.PHONE_SYNC_STATUS_RESP, ApplePhoneSyncStatusResp.class);
        MessageRegister.register(164, 3, ApplePhoneSyncStatusRequestV2.class);
        MessageRegister.register(164, CommandId.AppleWatchDeviceInfo.PHONE_SYNC_STATUS_RESP_V2, ApplePhoneSyncStatusRespV2.class);
    }

    /**
     * Sends a V1 phone status request; the reply comes back asynchronously on the callback, so
     * this method returns before any status is known.
     */
    public void syncWatchState() {
        LogUtils.d("AppleWatchDeviceInfoModule", "syncWatchState:");
        ApplePhoneSyncStatusRequest applePhoneSyncStatusRequest = new ApplePhoneSyncStatusRequest();
        DeviceModuleService.getInstance().sendMessage(applePhoneSyncStatusRequest, new IResponseCallback() {
            @Override
            public void onError(ErrorCode errorCode) {
                LogUtils.d("AppleWatchDeviceInfoModule", "onError:" + errorCode);
                // Failures are only logged, to logcat and to the channel debug log; no retry
                // follows.
                ChannelDebugControl.getInstance().addDebugLog(117, "syncWatchState error:" + errorCode);
            }

            @Override
            public void onResponse(Response response) {
                LogUtils.d("AppleWatchDeviceInfoModule", "syncWatchState:" + response);
                if (response == null) {
                    LogUtils.e("AppleWatchDeviceInfoModule", "syncWatchState response == null");
                    return;
                }
                // The cast assumes the reply is the V1 response class registered for
                // PHONE_SYNC_STATUS_RESP.
                ApplePhoneSyncStatusResp applePhoneSyncStatusResp = (ApplePhoneSyncStatusResp) response;
                ChannelDebugControl.getInstance().addDebugLog(117, "rcvd:" + response);
                // The converted status is forwarded without the lastDynamicInfo check, so repeated
                // identical replies are all delivered.
                OnlineDeviceManager.onRecvAppleWatchData(AppleWatchUtil.transferToAppleWatchDynamicInfo(applePhoneSyncStatusResp));
            }
        });
    }

    @Override
    public void onAccountInfoChange(AccountInfo accountInfo, int changeType) {
    }

    @Override
    public void onConnected(IDeviceModuleService iDeviceModuleService, ConnectInfo connectInfo) {
        super.onConnected(iDeviceModuleService, connectInfo);
        LogUtils.d("AppleWatchDeviceInfoModule", "onConnected:" + connectInfo);
        // Only on the first bind of an Apple Watch are the two tip counters reset to 0; reconnects
        // of an already bound watch keep their values.
        if (OnlineDeviceManager.getNowDeviceType() == DeviceType.APPLE_WATCH.getCode() && connectInfo.firstBind) {
            LogUtils.i("AppleWatchDeviceInfoModule", "onConnected set KV_APPLE_WATCH KV 0");
            HealthSpHelper.getInstance().putInt("KV_APPLE_WATCH_SHOW_NOTIFICATION_REINSTALL", 0);
            HealthSpHelper.getInstance().putInt("KV_APPLE_WATCH_SHOW_WIDGET_TIPS", 0);
        }
    }

    @Override
    public void onDisconnected(IDeviceModuleService iDeviceModuleService, IDevice iDevice, int reason) {
        super.onDisconnected(iDeviceModuleService, iDevice, reason);
        LogUtils.d("AppleWatchDeviceInfoModule", "onDisconnected");
    }

    @Override
    public void onInit() {
        super.onInit();
        registerDeviceInfoMessage();
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService iDeviceModuleService, Message message) {
        super.onRcvdMessage(iDeviceModuleService, message);
        LogUtils.d("AppleWatchDeviceInfoModule", "onRcvdMessage:" + message);
        // Command 1 is the watch-pushed AppleWatchSyncStatusRequest registered in
        // registerDeviceInfoMessage; other commands get no handling here after the base class has
        // seen them.
        if (message.getCommandId() == 1) {
            AppleWatchSyncStatusRequest appleWatchSyncStatusRequest = (AppleWatchSyncStatusRequest) message;
            ChannelDebugControl.getInstance().addDebugLog(117, "rcvd:" + message);
            // Copies the seven status fields into a fresh info object so it can be compared with
            // the previous one and then kept.
            AppleWatchDynamicInfo appleWatchDynamicInfo = new AppleWatchDynamicInfo();
            appleWatchDynamicInfo.appFrontStatus = appleWatchSyncStatusRequest.appFrontStatus;
            appleWatchDynamicInfo.watchNotifyPermissionStatus = appleWatchSyncStatusRequest.watchNotifyPermissionStatus;
            appleWatchDynamicInfo.batteryStatus = appleWatchSyncStatusRequest.batteryStatus;
            appleWatchDynamicInfo.healthPermission = appleWatchSyncStatusRequest.healthPermission;
            appleWatchDynamicInfo.microphonePermission = appleWatchSyncStatusRequest.microphonePermission;
            appleWatchDynamicInfo.batteryValue = appleWatchSyncStatusRequest.batteryValue;
            appleWatchDynamicInfo.widgetStatus = appleWatchSyncStatusRequest.widgetStatus;
            AppleWatchDynamicInfo lastInfo = this.lastDynamicInfo;
            // Equality comes from AppleWatchDynamicInfo.equals: a push whose info equals the
            // stored one is logged and dropped. The first push always goes through, since
            // lastDynamicInfo starts null.
            if (lastInfo != null && lastInfo.equals(appleWatchDynamicInfo)) {
                LogUtils.d("AppleWatchDeviceInfoModule", "onRcvdMessage,appleWatchDynamicInfo equal");
                return;
            }
            // Stored before forwarding so the next push is compared against this one.
            this.lastDynamicInfo = appleWatchDynamicInfo;
            OnlineDeviceManager.onRecvAppleWatchData(appleWatchDynamicInfo);
        }
    }

    @Override
    public void onSyncDataFromDevice2Phone(IDeviceModuleService iDeviceModuleService, DeviceModuleService.SyncContext syncContext) {
        super.onSyncDataFromDevice2Phone(iDeviceModuleService, syncContext);
    }

    @Override
    public String getName() {
        return "AppleWatchDeviceInfoModule";
    }

    @Override
    public void syncDeviceInfo() {
        syncWatchState();
    }

    @Override
    public void userInfoChangeSync(AccountInfo accountInfo) {
    }

    /**
     * Initialization-on-demand holder: the instance is built the first time getInstance reaches
     * this class.
     */
    public static class Holder {
        public static final AppleWatchDeviceInfoModule instance = new AppleWatchDeviceInfoModule();
    }

    public AppleWatchDeviceInfoModule() {
    }
}
