/*
 * Fetches live battery and free-storage figures from the connected watch and hands UI updates to
 * the activity through its handler. syncDeviceInfo sends a sync request on the device module's BLE
 * client, stores the reply in the shared record from OnlineDeviceManager, then posts message code
 * 2; the nested observer posts code 1 with a product image URL. These codes must stay in step with
 * AboutWatchActivity.handleMessage.
 */
package com.vivo.health.devices.watch.about;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.ProductBean;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoSyncRequest;
import com.vivo.health.devices.watch.deviceinfo.WatchNormalSyncResp;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.disposables.Disposable;

public class AboutWatchLogic extends BaseLogic {
    public AboutWatchLogic(Context context, Handler handler) {
        super(context, handler);
    }

    public void syncDeviceInfo() {
        DeviceInfoSyncRequest request = new DeviceInfoSyncRequest();
        getBleClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // The reply is cast straight to WatchNormalSyncResp, so any other response type
                // throws ClassCastException here; a null reply is ignored.
                WatchNormalSyncResp watchNormalSyncResp = (WatchNormalSyncResp) response;
                if (watchNormalSyncResp == null) {
                    return;
                }
                LogUtils.i(TAG, "onResponse: watchNormalSyncResp=" + watchNormalSyncResp.toString());
                int battry = watchNormalSyncResp.battery;
                long freeStoge = watchNormalSyncResp.freeStorage;
                // Writes into the record OnlineDeviceManager returns, which the activity rereads
                // when code 2 arrives; total storage is not refreshed here.
                OnlineDeviceManager.getDeviceInfo().setBattry(battry);
                OnlineDeviceManager.getDeviceInfo().setFreeStorage(freeStoge);
                sendStorageMessage();
            }

            @Override
            public void onError(int code) {

            }
        });
    }

    void sendImageMessage(String imgUrl) {
        // Message.obtain reuses a pooled message; code 1 with the URL in obj is what the
        // activity's case 1 reads.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = imgUrl;
        sendMessage(msg);
    }

    private void sendStorageMessage() {
        Message msg = Message.obtain();
        msg.what = 2;
        sendMessage(msg);
    }

    /**
     * Looked up on every call, so it returns whatever client DeviceModuleService holds at that
     * moment.
     */
    private static IBleClient getBleClient() {
        return DeviceModuleService.getInstance().getClient();
    }

    static class ProductImageObserver extends NoneObserver<ProductBean> {
        AboutWatchLogic logic;

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            logic.addDisposable(d);
        }

        @Override
        public void onSuccess(BaseResponseEntity<ProductBean> baseResponseEntity) {
            super.onSuccess(baseResponseEntity);
            ProductBean bean = baseResponseEntity.getData();
            if (bean != null) {
                logic.sendImageMessage(bean.getImageUrl());
            }
        }

        @Override
        public void onFailure(int errorType, String errorMsg) {
            super.onFailure(errorType, errorMsg);
        }
    }
}
