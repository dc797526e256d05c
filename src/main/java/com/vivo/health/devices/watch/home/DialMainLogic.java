/*
 * Provides one static helper that asks the connected watch for its device info and copies the
 * battery level and free storage from the reply into OnlineDeviceManager's device info. The
 * constructor only passes the context and handler to BaseLogic, and the helper needs no instance.
 * Results are delivered only through the callback, and the method itself returns nothing.
 */
package com.vivo.health.devices.watch.home;

import android.content.Context;
import android.os.Handler;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoSyncRequest;
import com.vivo.health.devices.watch.deviceinfo.WatchNormalSyncResp;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;

public class DialMainLogic extends BaseLogic {

    public DialMainLogic(Context context, Handler handler) {
        super(context, handler);
    }

    //获取手表内存信息
    public static void getStorageRequest() {
        // Both checks must pass before sending; with no connection or no client, the request is
        // skipped silently and neither callback method runs.
        if (!OnlineDeviceManager.isConnected() || DeviceModuleService.getInstance().getClient() == null)
            return;

        DeviceModuleService.getInstance().getClient().sendRequest(new DeviceInfoSyncRequest(), new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The cast assumes the reply to DeviceInfoSyncRequest is a WatchNormalSyncResp,
                // and any other Response type throws ClassCastException here; a null reply passes
                // the cast and is caught by the check below.
                WatchNormalSyncResp basicInfoSyncResponse = (WatchNormalSyncResp) response;
                if (basicInfoSyncResponse == null) {
                    return;
                }
                LogUtils.i(DialMainLogic.TAG, "onResponse: " + basicInfoSyncResponse.toString());
                //设置设备存储信息
                OnlineDeviceManager.getDeviceInfo().setBattry(basicInfoSyncResponse.battery);
                // Battery and free storage come from the same reply, so both stored values are
                // updated together on each successful response.
                OnlineDeviceManager.getDeviceInfo().setFreeStorage(basicInfoSyncResponse.freeStorage);

            }

            @Override
            public void onError(int i) {
                // Errors are only logged with their code, and the stored device info keeps its
                // previous battery and storage values.
                LogUtils.d("DeviceInfoSyncRequest", "error=" + i);
            }
        });
    }
}
