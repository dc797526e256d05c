/*
 * Singleton device module that registers the widget message types, tracks the current watch
 * connection and handles widget syncs pushed by the watch. onConnected stores the device service
 * and onDisconnected clears it. An optional WidgetLogic listener, attached with setLogic and
 * detached with clearLogic, is told of each disconnect and each sync request. For a sync request
 * with command id 3, the module passes it to the logic, replies with code 0 and backs up the
 * permanent ids for the online device. Other callers get the service from getDeviceService, which
 * returns null while no watch is connected.
 */
package com.vivo.health.devices.watch.widget.ble;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.widget.ble.entity.EditWidgetResponse;
import com.vivo.health.devices.watch.widget.ble.entity.QueryWidgetResponse;
import com.vivo.health.devices.watch.widget.ble.entity.SyncWidgetRequest;
import com.vivo.health.devices.watch.widget.ble.entity.SyncWidgetResponse;
import com.vivo.health.devices.watch.widget.logic.WidgetLogic;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;

public class WidgetBleModule extends BaseDeviceModule {

    /**
     * Set in onConnected and reset to null in onDisconnected, so null means no watch is connected.
     */
    private IDeviceModuleService deviceService;

    // 设备广播与逻辑交互
    private WidgetLogic logic;

    /**
     * Only one listener is held, so a second call replaces the first.
     */
    public void setLogic(WidgetLogic logic) {
        this.logic = logic;
    }

    public void clearLogic() {
        logic = null;
    }


    private WidgetBleModule() {

    }

    /**
     * Holder is loaded on the first call, so the single instance is created lazily during class
     * initialisation.
     */
    public static WidgetBleModule instance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static WidgetBleModule INSTANCE = new WidgetBleModule();

        private Holder() {
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // The first argument 2 is the business id that the widget base classes return;
        // onRcvdMessage relies on command 3 being decoded as a SyncWidgetRequest.
        MessageRegister.register(2, 130, QueryWidgetResponse.class);
        MessageRegister.register(2, 129, EditWidgetResponse.class);
        MessageRegister.register(2, 3, SyncWidgetRequest.class);
    }

    @Override
    public void onConnected(IDeviceModuleService deviceService, ConnectInfo info) {
        super.onConnected(deviceService, info);
        this.deviceService = deviceService;
    }

    @Override
    public void onDisconnected(IDeviceModuleService deviceService, int reason) {
        super.onDisconnected(deviceService, reason);
        // The listener is optional; with none set, a disconnect only clears the stored service.
        if (logic != null) {
            logic.notifyDisconnected();
        }
        this.deviceService = null;
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService deviceService, Message message) {
        super.onRcvdMessage(deviceService, message);
        int mid = message.getCommandId();
        if (mid == 3) {
            // The cast relies on the registration in onInit that maps command 3 to
            // SyncWidgetRequest.
            SyncWidgetRequest request = (SyncWidgetRequest) message;
            if (logic != null) {
                logic.applySyncRequest(request);
            }
            // ping requestID = 3 回复 code = 0
            SyncWidgetResponse response = new SyncWidgetResponse();
            // The reply is sent even when no logic is attached, so the watch gets code 0 whether
            // or not the sync was applied.
            response.code = 0;
            if (deviceService != null) {
                // This uses the service passed to the callback, not the stored field, and passes
                // no response callback for the reply.
                deviceService.sendMessage(response, null);
            }
            //备份设备端同步来的常驻快应用
            WidgetLogic.backupWidget(OnlineDeviceManager.getDeviceId(), request.permanentIds);
        }
    }

    public IDeviceModuleService getDeviceService() {
        return deviceService;
    }

}
