/*
 * Registers a device module under a fixed module id that logs its lifecycle callbacks and reposts
 * every received message on the default EventBus. onInit binds two message classes to business 254
 * in MessageRegister: the watch request on command 2 and the phone response on the response form
 * of command 1. Each override calls the base class before its own work.
 */
package com.vivo.framework.devices.vipc.test;

import androidx.annotation.NonNull;

import com.vivo.framework.devices.BaseRpcDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.eventbus.RPCTestEvent;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;

import org.greenrobot.eventbus.EventBus;

public class RPCTestModule extends BaseRpcDeviceModule {

    public static class Holder {
        /**
         * Created when Holder is first loaded; getInstance hands out this same object.
         */
        public static RPCTestModule INSTANCE = new RPCTestModule();

        public static RPCTestModule provideInstance() {
            return INSTANCE;
        }
    }

    public static RPCTestModule getInstance() {
        return Holder.provideInstance();
    }

    private RPCTestModule() {
    }

    @Override
    @NonNull
    public String getModuleId() {
        return "com.vivo.rpc.test";
    }

    @Override
    public void onConnected(@NonNull IDeviceModuleService deviceService, @NonNull ConnectInfo connectInfo) {
        super.onConnected(deviceService, connectInfo);
        LogUtils.i("RPCTestModule", "onConnected");
    }

    @Override
    public void onMessageReceived(@NonNull IDeviceModuleService deviceService, @NonNull Message message) {
        super.onMessageReceived(deviceService, message);
        LogUtils.i("RPCTestModule", "onRcvdMessage message:" + message);
        // Subscribers receive the GsonTool.toJsonIgnore form of the message, not the Message
        // object itself.
        EventBus.getDefault().post(new RPCTestEvent(GsonTool.toJsonIgnore(message)));
    }

    @Override
    public void onDisconnected(@NonNull IDeviceModuleService deviceService, int result) {
        super.onDisconnected(deviceService, result);
        LogUtils.i("RPCTestModule", "onDisconnected");
    }

    @Override
    public void onInit() {
        super.onInit();
        LogUtils.i("RPCTestModule", "onInit");
        // These ids match getCommandId of RpcTestWatchRequest (2) and RpcTestPhoneResponse
        // (RES_CMD_ID_1), so each class is registered under the ids it reports.
        MessageRegister.register(254,
                2,
                RpcTestWatchRequest.class);
        MessageRegister.register(254,
                RpcTestBleConstants.RES_CMD_ID_1,
                RpcTestPhoneResponse.class);

    }
}
