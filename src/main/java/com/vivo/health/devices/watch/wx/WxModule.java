package com.vivo.health.devices.watch.wx;

import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * WeChat sport of the watch (business 39): the watch asks for its stored WeChat steps to be
 * reported, which the WECHAT_DATA upload does.
 */
public class WxModule extends AnswerDeviceModule {

    private static final WxModule INSTANCE = new WxModule();

    public static WxModule getInstance() {
        return INSTANCE;
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        UploadDataHelper.getInstance().uploadNow("WECHAT_DATA");
        return CODE_OK;
    }
}
