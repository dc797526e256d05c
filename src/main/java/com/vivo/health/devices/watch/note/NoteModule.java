package com.vivo.health.devices.watch.note;

import android.util.Base64;

import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.deviceRpcSdk.client.RpcClient;
import com.vivo.health.deviceRpcSdk.data.Request;
import com.vivo.health.lib.ble.api.RawRequestMessage;
import com.vivo.health.lib.ble.api.message.CommonResponse;
import com.vivo.health.lib.ble.api.message.Message;

/**
 * Notes on the watch (business 42): what the watch sends goes to the phone's notes app as base64
 * data, and its answer code goes back to the watch; what the notes app sends goes to the watch.
 */
public class NoteModule extends BaseDeviceModule {

    private static final String TAG = "NoteModule";
    public static final int BUSINESS_ID = 42;
    public static final String NOTES_PACKAGE = "com.android.notes";
    public static final String ACTION = "ACTION_DEVICE_BUSINESS_DATA";
    /** Command of the data the phone sends to the watch. */
    public static final int CMD_PHONE_DATA = 1;

    private static final NoteModule INSTANCE = new NoteModule();

    private IDeviceModuleService moduleService;

    public static NoteModule instance() {
        return INSTANCE;
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService service, Message message) {
        super.onRcvdMessage(service, message);
        moduleService = service;
        if (!(message instanceof RawRequestMessage)) {
            return;
        }
        final RawRequestMessage request = (RawRequestMessage) message;
        byte[] payload = request.toPayload();
        Request rpc = new Request.Builder()
                .action(ACTION)
                .packageName(NOTES_PACKAGE)
                .data(Base64.encodeToString(payload == null ? new byte[0] : payload, Base64.NO_WRAP))
                .build();
        RpcClient.getInstance().callAsync(rpc, response -> {
            int code = response == null ? -1 : response.getCode();
            LogUtils.d(TAG, "notes app answered " + code + " to cid:" + request.getCommandId());
            service.sendMessage(CommonResponse.from(request, code), null);
        });
    }

    /**
     * Sends data of the notes app to the watch; false when no watch has talked to this module yet.
     */
    public boolean sendToWatch(String base64Data) {
        IDeviceModuleService service = moduleService;
        if (service == null) {
            LogUtils.w(TAG, "no watch for notes data");
            return false;
        }
        RawRequestMessage message = new RawRequestMessage();
        message.setBid(BUSINESS_ID);
        message.setCid(CMD_PHONE_DATA);
        message.setPayload(Base64.decode(base64Data, Base64.DEFAULT));
        service.sendMessage(message, null);
        return true;
    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo connectInfo) {
        super.onConnected(service, connectInfo);
        moduleService = service;
    }
}
