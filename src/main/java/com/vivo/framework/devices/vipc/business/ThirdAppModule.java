/*
 * Carries phone-app data to and from the watch under business 34, command 1, as one message type
 * with four fields packed in a fixed order. onInit ties that message class to the business and
 * command. onRcvdMessage then hands type, package, action and data to
 * ThirdBridgeManager.dispatchFromWatch. sendToWatch builds the same message for the other
 * direction. The TYPE constants tell request, notification, message and callback apart on both
 * sides.
 */
package com.vivo.framework.devices.vipc.business;

import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.devices.vipc.ThirdBridgeManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Watch business 34: data between phone apps and their watch counterparts. Each message names
 * the app, what kind of data it is, the action and the data; incoming messages go to
 * {@link ThirdBridgeManager}.
 */
public class ThirdAppModule extends BaseDeviceModule {
    private static final String TAG = "ThirdAppModule";
    public static final int BUSINESS_ID = 34;
    private static final int CMD_APP_DATA = 1;

    /**
     * On receipt, the bridge treats only TYPE_NOTIFICATION and TYPE_CALLBACK specially. Any other
     * value, TYPE_MESSAGE included, goes to handleRequest when the handler supports requests.
     */
    public static final int TYPE_REQUEST = 0;
    public static final int TYPE_NOTIFICATION = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_CALLBACK = 3;

    private static final ThirdAppModule INSTANCE = new ThirdAppModule();

    private ThirdAppModule() {
    }

    public static ThirdAppModule getInstance() {
        return INSTANCE;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Binds ThirdAppDataMessage to business 34, command 1. onRcvdMessage acts only on messages
        // of this class.
        MessageRegister.register(BUSINESS_ID, CMD_APP_DATA, ThirdAppDataMessage.class);
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService moduleService, Message message) {
        super.onRcvdMessage(moduleService, message);
        // Messages of any other class get nothing here beyond the base class call.
        if (message instanceof ThirdAppDataMessage) {
            ThirdAppDataMessage data = (ThirdAppDataMessage) message;
            ThirdBridgeManager.getInstance().dispatchFromWatch(data.type, data.packageName, data.action, data.data);
        }
    }

    /**
     * Fire and forget: the outcome is only logged, and callers get no result. A null action or
     * null data is sent as given; sendMessage always passes a null action.
     */
    public void sendToWatch(int type, String packageName, String action, String data) {
        ThirdAppDataMessage message = new ThirdAppDataMessage();
        message.type = type;
        message.packageName = packageName;
        message.action = action;
        message.data = data;
        DeviceModuleService.getInstance().sendMessage(message, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                LogUtils.d(TAG, "sendToWatch " + packageName + " code:" + response.code);
            }

            @Override
            public void onFailure(int errorCode) {
                LogUtils.e(TAG, "sendToWatch " + packageName + " error:" + errorCode);
            }
        });
    }

    /** App data in either direction. */
    @MsgPackData
    public static class ThirdAppDataMessage extends Request {
        /**
         * Orders 1 to 4 fix each field's place in the packed message, so the watch must read the
         * same order. Renumbering a field changes what the other side reads.
         */
        @MsgPackFieldOrder(order = 1)
        public int type;
        @MsgPackFieldOrder(order = 2)
        public String packageName;
        @MsgPackFieldOrder(order = 3)
        public String action;
        @MsgPackFieldOrder(order = 4)
        public String data;

        @Override
        public int getBusinessId() {
            return BUSINESS_ID;
        }

        @Override
        public int getCommandId() {
            return CMD_APP_DATA;
        }

        @Override
        public byte[] toPayload() {
            return null;
        }
    }
}
