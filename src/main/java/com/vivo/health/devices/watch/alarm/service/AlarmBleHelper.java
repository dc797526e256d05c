/*
 * Sends alarm messages to the watch over the BLE client from AlarmModule. Ring, sleep and stop
 * notices go out without a callback, while transBLEReqToObservable turns a request into a Single
 * that succeeds with the watch's reply or fails with its error code.
 */
package com.vivo.health.devices.watch.alarm.service;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmAlertRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmCtlRequest;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AlarmBleHelper {

    private AlarmBleHelper() {

    }

    public static AlarmBleHelper getInstance() {
        return AlarmMessageServiceInstance.instance;
    }


    /**
     * Holder class: the instance is created when getInstance first touches this class.
     */
    static class AlarmMessageServiceInstance {
        static AlarmBleHelper instance = new AlarmBleHelper();
    }


    /**
     * 发送设备闹钟启动
     */
    public static void sendDeviceAlarmRing(boolean isOnceAlarm) {
        AlarmAlertRequest request = new AlarmAlertRequest();
        // The once-alarm flag is sent as the show-snooze value.
        request.setShowSnooze(isOnceAlarm);
        AlarmModule.getBleClient().sendMessage(request, null);
    }

    /**
     * 发送设备闹钟睡眠
     */
    public static void sendDeviceAlarmSleep() {
        AlarmCtlRequest ctlRequest = new AlarmCtlRequest();
        // Sleep and stop differ only in the control value, 1 here and 0 below.
        ctlRequest.setCtlValue((short) 1);
        AlarmModule.getBleClient().sendMessage(ctlRequest, null);
    }

    /**
     * 发送设备闹钟关闭
     */
    public static void sendDeviceAlarmStop() {
        AlarmCtlRequest ctlRequest = new AlarmCtlRequest();
        ctlRequest.setCtlValue((short) 0);
        AlarmModule.getBleClient().sendMessage(ctlRequest, null);
    }


    /**
     * 把蓝牙请求转换为RxJava {@link Single}，回复或失败时结束。
     */
    public static Single transBLEReqToObservable(Request request) {
        LogUtils.i(AlarmModule.TAG, "AlarmBleHelper transBLEReqToObservable Request : " + request.toString());
        // Nothing is sent until subscription, and each subscription sends the request again. The
        // send runs on the io scheduler and the result is delivered on the Android main thread.
        return Single.create(res -> sendRequest(request, res))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void sendRequest(Request request, SingleEmitter res) throws Exception {
        AlarmModule.getBleClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                res.onSuccess(response);
            }

            @Override
            public void onFailure(int i) {
                // The BLE failure code survives only in the exception text.
                res.onError(new Exception("蓝牙通信失败 error：" + i));
            }
        });

    }

    public static void sendResponse(Response response) {
        AlarmModule.getBleClient().sendMessage(response, null);
    }

}
