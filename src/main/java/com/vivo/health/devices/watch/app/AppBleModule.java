package com.vivo.health.devices.watch.app;

import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.app.manager.WAppBusinessMgr;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * App management of the first watches (business 40): the watch reports the apps it installed or
 * removed; they are kept with those of the app store (WAppBusinessMgr).
 */
public class AppBleModule extends AnswerDeviceModule {

    static final int BID = 40;

    @Override
    public void onInit() {
        super.onInit();
        MessageRegister.register(BID, 1, AppInstallInfoRequest.class);
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        if (!(request instanceof AppInstallInfoRequest)) {
            return CODE_FAIL;
        }
        AppInstallInfoRequest info = (AppInstallInfoRequest) request;
        return WAppBusinessMgr.INSTANCE.recordInstall(info.packageName, info.appName, info.state);
    }

    /**
     * An app the watch installed (state 1) or removed (state 0). Business 40, command 1.
     */
    @MsgPackData
    public static class AppInstallInfoRequest extends Request {
        @MsgPackFieldOrder(order = 100)
        public String packageName;
        @MsgPackFieldOrder(order = 200)
        public String appName;
        @MsgPackFieldOrder(order = 300)
        public int state;

        @Override
        public byte[] toPayload() {
            return new byte[0];
        }

        @Override
        public int getBusinessId() {
            return BID;
        }

        @Override
        public int getCommandId() {
            return 1;
        }
    }
}
