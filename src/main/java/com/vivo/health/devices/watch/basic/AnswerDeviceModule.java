package com.vivo.health.devices.watch.basic;

import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.ble.api.message.CommonResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * A watch business the phone serves: each request of the watch is handled by handleRequest, and
 * answered with a CommonResponse carrying the code it returns, unless it returns NO_ANSWER
 * because it answered itself. The service of the last connection is kept for messages the phone
 * starts.
 */
public abstract class AnswerDeviceModule extends BaseDeviceModule {

    public static final int NO_ANSWER = -1;
    public static final int CODE_OK = 0;
    public static final int CODE_FAIL = 1;

    protected final String tag = getClass().getSimpleName();
    protected volatile IDeviceModuleService moduleService;

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo connectInfo) {
        super.onConnected(service, connectInfo);
        moduleService = service;
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService service, Message message) {
        super.onRcvdMessage(service, message);
        moduleService = service;
        if (!(message instanceof Request)) {
            return;
        }
        Request request = (Request) message;
        int code;
        try {
            code = handleRequest(service, request);
        } catch (RuntimeException e) {
            LogUtils.e(tag, "handle " + request, e);
            code = CODE_FAIL;
        }
        LogUtils.d(tag, "handled " + request + " code:" + code);
        if (code != NO_ANSWER) {
            service.sendMessage(CommonResponse.from(request, code), null);
        }
    }

    /**
     * Returns the code of the answer (CODE_OK, CODE_FAIL or a business code) or NO_ANSWER.
     */
    protected abstract int handleRequest(IDeviceModuleService service, Request request);

    /**
     * Sends a message the phone starts; false when no watch has been connected yet.
     */
    protected boolean send(Message message) {
        IDeviceModuleService service = moduleService;
        if (service == null) {
            LogUtils.w(tag, "no watch for " + message);
            return false;
        }
        service.sendMessage(message, null);
        return true;
    }
}
