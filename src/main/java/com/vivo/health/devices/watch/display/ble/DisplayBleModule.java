/*
 * Singleton device module for the display settings channel, module 10, on the watch link. onInit
 * registers which message classes go with which command ids, and onConnected and onDisconnected
 * keep the current device service. When the watch pushes a new screen-off time (command 5) or
 * raise-to-wake state (command 6), the module updates the stored config for the online device and
 * backs it up over the network. It then tells an attached DisplayLogic and replies with code 0. A
 * settings screen attaches and detaches its DisplayLogic through setDisplayLogic and
 * clearDisplayLogic.
 */
package com.vivo.health.devices.watch.display.ble;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceConfig;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.display.ble.entity.QueryRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.QueryScreenOffTimeResponse;
import com.vivo.health.devices.watch.display.ble.entity.SyncRaiseScreenOnRequest;
import com.vivo.health.devices.watch.display.ble.entity.SyncRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.SyncScreenOffTimeRequest;
import com.vivo.health.devices.watch.display.ble.entity.SyncScreenOffTimeResponse;
import com.vivo.health.devices.watch.display.ble.entity.UpdateRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.UpdateScreenOffTimeResponse;
import com.vivo.health.devices.watch.display.logic.DisplayLogic;
import com.vivo.health.devices.watch.pwd.helper.DeviceConfigHelper;
import com.vivo.health.devices.watch.widget.network.NetworkHelper;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;

public class DisplayBleModule extends BaseDeviceModule {

    /**
     * Null unless a screen has attached one; while null, pushed changes are only stored and backed
     * up.
     */
    private DisplayLogic displayLogic;
    /**
     * Set on connect and cleared on disconnect, so it is null while no watch is connected.
     */
    private IDeviceModuleService deviceService;

    private DisplayBleModule() {

    }

    /**
     * The nested Holder creates the one instance when first touched, relying on class
     * initialisation for thread safety.
     */
    public static DisplayBleModule instance() {
        return DisplayBleModule.Holder.instance;
    }

    static class Holder {
        private static DisplayBleModule instance = new DisplayBleModule();

        private Holder() {
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // 模块 10：显示设置
        MessageRegister.register(10, 129, UpdateRaiseScreenOnResponse.class);
        MessageRegister.register(10, 130, UpdateScreenOffTimeResponse.class);
        MessageRegister.register(10, 131, QueryRaiseScreenOnResponse.class);
        MessageRegister.register(10, 132, QueryScreenOffTimeResponse.class);

        // 手表主动同步的请求
        MessageRegister.register(10, 6, SyncRaiseScreenOnRequest.class);
        MessageRegister.register(10, 5, SyncScreenOffTimeRequest.class);

    }

    @Override
    public void onConnected(IDeviceModuleService deviceService, ConnectInfo connectInfo) {
        super.onConnected(deviceService, connectInfo);
        this.deviceService = deviceService;
    }

    @Override
    public void onDisconnected(IDeviceModuleService deviceService, int reason) {
        super.onDisconnected(deviceService, reason);
        this.deviceService = null;
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService deviceService, Message msg) {
        super.onRcvdMessage(deviceService, msg);
        // Config is read and written under the currently online device id, so pushed values are
        // stored for that device.
        String id = OnlineDeviceManager.getDeviceId();
        switch (msg.getCommandId()) {

            case 5:
                // The instanceof check skips a command-5 message that was registered to some other
                // class.
                if (msg instanceof SyncScreenOffTimeRequest) {
                    SyncScreenOffTimeRequest request = (SyncScreenOffTimeRequest) msg;
                    DeviceConfig config = DeviceConfigHelper.queryDeviceConfig(id);
                    // Only the index changes; the rest of the loaded config is saved back as it
                    // was.
                    config.screenOffTimeIndex = request.index;
                    DeviceConfigHelper.saveDeviceConfig2Db(config);
                    NetworkHelper.backupDisplayScreenOffTimeConfig(id, config.screenOffTimeIndex);
                    if (displayLogic != null) {
                        displayLogic.sendConfigChangeMessage(config);
                    }
                    SyncScreenOffTimeResponse response = new SyncScreenOffTimeResponse();
                    response.code = 0;
                    deviceService.sendMessage(response, null);
                }
                break;
            case 6:
                // Same steps for a pushed raise-to-wake state, except the open screen is told
                // through sendConfigLoadedMessage and the reply is sent only while a service is
                // present.
                if (msg instanceof SyncRaiseScreenOnRequest) {
                    SyncRaiseScreenOnRequest request = (SyncRaiseScreenOnRequest) msg;
                    DeviceConfig config = DeviceConfigHelper.queryDeviceConfig(id);
                    config.raiseScreenOn = request.state;
                    DeviceConfigHelper.saveDeviceConfig2Db(config);
                    NetworkHelper.backupDisplayRaiseConfig(id, config.raiseScreenOn);
                    if (displayLogic != null) {
                        displayLogic.sendConfigLoadedMessage(config);
                    }
                    if (deviceService != null) {
                        SyncRaiseScreenOnResponse response = new SyncRaiseScreenOnResponse();
                        response.code = 0;
                        deviceService.sendMessage(response, null);
                    }
                }
                break;

        }
    }

    public void setDisplayLogic(DisplayLogic logic) {
        this.displayLogic = logic;
    }

    public void clearDisplayLogic() {
        this.displayLogic = null;
    }

    /**
     * Returns null between a disconnect and the next connect, so callers must check it before
     * sending.
     */
    public IDeviceModuleService getDeviceService() {
        return deviceService;
    }
}
