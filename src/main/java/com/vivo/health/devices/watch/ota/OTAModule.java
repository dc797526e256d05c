/*
 * Plugs OTA into the device-module framework. On init it registers three message classes under
 * service 23 and one receiver for the check, download, send and install broadcast actions. Connect
 * and disconnect start a version check or reset flags on OTAHelper. The install-status report from
 * the watch sets the final status code and gets an acknowledgement back.
 */
package com.vivo.health.devices.watch.ota;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.ota.ble.OTABleConstants;
import com.vivo.health.devices.watch.ota.ble.OTAFileStatusResponse;
import com.vivo.health.devices.watch.ota.ble.OTAInstallResponse;
import com.vivo.health.devices.watch.ota.ble.OTAInstallStatusRequest;
import com.vivo.health.devices.watch.ota.ble.OTAInstallStatusResponse;
import com.vivo.health.devices.watch.ota.service.OTAHelper;
import com.vivo.health.devices.watch.ota.service.OTATaskReceiver;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;

public class OTAModule extends BaseDeviceModule {
    @Override
    public void onInit() {
        LogUtils.i("OTAModule", "OTAModule init");

        // Registration maps command ids to message classes, which lets onRcvdMessage below cast a
        // command-3 message to OTAInstallStatusRequest.
        MessageRegister.add(23, 3, OTAInstallStatusRequest.class);
        MessageRegister.add(23, OTABleConstants.fileStatusResCmdId, OTAFileStatusResponse.class);
        MessageRegister.add(23, OTABleConstants.installResCmdId, OTAInstallResponse.class);

        // These are the same actions that the action buttons in OTANotificationManager broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.health.devices.watch.ota.task.check");
        intentFilter.addAction("com.vivo.health.devices.watch.ota.download");
        intentFilter.addAction("com.vivo.health.devices.watch.ota.send");
        intentFilter.addAction("com.vivo.health.devices.watch.ota.install");

        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            CommonInit.INSTANCE.getApplication().registerReceiver(new OTATaskReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            CommonInit.INSTANCE.getApplication().registerReceiver(new OTATaskReceiver(), intentFilter);
        }
    }

    /**
     * 设备连接事件
     *
     * @param service          DeviceModuleService
     * @param connectionInfo   连接信息
     */
    @Override
    public void onConnected(final IDeviceModuleService service, final ConnectInfo connectionInfo) {
        LogUtils.i("OTAModule", "OTAModule onConnect");
        OTAHelper.getInstance().checkUpdate();
    }

    @Override
    public void onDisconnected(IDeviceModuleService service, int i) {
        LogUtils.i("OTAModule", "OTAModule onDisconnected error : " + i);
        OTAHelper.getInstance().resetFlags();
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService service, Message message) {
        super.onRcvdMessage(service, message);
        LogUtils.i("OTAModule", "OTAModule onRcvdMessage:" + message.toString());
        switch (message.getCommandId()) {
            case 3:
                int status = ((OTAInstallStatusRequest) message).getResultCode();
                // A result code of 0 sets 30004 and dispatches it. Any other value sets 30005 and
                // passes the raw code to onSendInterrupted. OTALogic maps these two codes to what
                // 18 and 19.
                if (status == 0) {
                    OTAHelper.getInstance().getStatus().setErrorCode(30004);
                    OTAHelper.getInstance().dispatchStatus();
                } else {
                    OTAHelper.getInstance().getStatus().setErrorCode(30005);
                    OTAHelper.getInstance().onSendInterrupted(status);
                }

                // The acknowledgement with code 0 is sent whatever the result, and with no
                // callback, so a failed send goes unnoticed here.
                OTAInstallStatusResponse otaInstallStatusResponse = new OTAInstallStatusResponse();
                otaInstallStatusResponse.setCode(0);
                getBleClient().send(otaInstallStatusResponse, null);
                break;
            default:
        }
    }

    public static IBleClient getBleClient() {
        return DeviceModuleService.getInstance().getClient();
    }
}
