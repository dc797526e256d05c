/*
 * Loads the device list and unbinds devices, reporting results to the handler. loadDeviceList asks
 * the server. On a good response handleListResult replaces the whole local device table with the
 * server list. On success or failure, publishLocalDevices reads the table, marks the row matching
 * the connected device and sends the models as message 1. unbindDevice asks the server to unbind.
 * On code 0, handleUnbindResult also unbinds locally by MAC address and sends the model as message
 * 2. A network failure shows a toast and records a tracking event.
 */
package com.vivo.health.devices.watch.manage.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.devices.watch.manage.model.DeviceInfoModel;
import com.vivo.health.devices.watch.manage.network.DeviceManageApiService;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceManageLogic extends BaseLogic {
    private static final String TAG = "DeviceManageLogic";

    public DeviceManageLogic(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * 请求device列表
     */
    public void loadDeviceList() {
        // singleOrError turns the stream into a Single. It fails if the stream emits no item or
        // more than one, which lands in onError just like a network failure.
        NetworkManager.getApiService(DeviceManageApiService.class)
                .queryDeviceList()
                .compose(RxTransformerHelper.observableIO2Main())
                .singleOrError()
                .subscribe(new SingleObserver<BaseResponseEntity<List<DeviceInfoBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<List<DeviceInfoBean>> value) {
                        handleListResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any error the list is still built from the local table, so the last
                        // stored devices are shown.
                        publishLocalDevices();
                    }
                });
    }

    private void handleListResult(BaseResponseEntity<List<DeviceInfoBean>> result) {
        LogUtils.d(TAG, "query device list " + result.toString());
        // Only code 0 with non-null data touches the table; a non-null empty list clears it
        // completely. Any other response leaves the stored rows as they were.
        if (result.getCode() == 0 && result.getData() != null) {
            // Deleting first makes devices absent from the server response disappear locally;
            // insertOrReplace then writes each returned device.
            CommonInit.INSTANCE.getDaoSession2().getDeviceInfoBeanDao().deleteAll();
            for (DeviceInfoBean bean : result.getData()) {
                CommonInit.INSTANCE.getDaoSession2().insertOrReplace(bean);
            }
        }

        publishLocalDevices();
    }

    private void publishLocalDevices() {
        // Reads every stored row, with no filter or ordering.
        List<DeviceInfoBean> deviceList = CommonInit.INSTANCE.getDaoSession2().getDeviceInfoBeanDao().queryBuilder().list();
        @SuppressWarnings("unchecked")
        List<DeviceInfoModel> deviceModels = new ArrayList();
        DeviceInfoBean currentConnectedDevice;
        String deviceId;
        for (DeviceInfoBean deviceBean : deviceList) {
            DeviceInfoModel deviceModel = new DeviceInfoModel(deviceBean);
            deviceId = deviceBean.getDeviceId();
            // The online device is read again for each row. A row is marked connected only when an
            // online device exists, the row's id is non-empty, the link is connected and the ids
            // match. Only then is the battery copied; otherwise it stays at the model's default of
            // 0.
            currentConnectedDevice = OnlineDeviceManager.getDeviceInfo();

            // 如果此设备正在连接
            if (currentConnectedDevice != null && !TextUtils.isEmpty(deviceId) && OnlineDeviceManager.isConnected() && deviceId.equals(OnlineDeviceManager.getDeviceId())) {
                deviceModel.setBleConnected(true);
                deviceModel.setBattery(currentConnectedDevice.battry);
            } else {
                deviceModel.setBleConnected(false);
            }

            LogUtils.d(TAG, "queryDeviceList currentConnectDeviceInfo " +
                    " isConnected " + OnlineDeviceManager.isConnected() +
                    " OnlineDeviceId " + OnlineDeviceManager.getDeviceId() +
                    "  currentConnectedDevice " + currentConnectedDevice);
            LogUtils.d(TAG, "queryDeviceList converted deviceModel " + deviceModel.toString());
            deviceModels.add(deviceModel);
        }

        // Message 1 is sent even when the list is empty.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = deviceModels;
        sendMessage(message);
    }

    /**
     * 解绑设备
     */
    public void unbindDevice(final DeviceInfoModel deviceModel) {
        // Without a bean no request is made and no message is sent.
        if (deviceModel.getDeviceBean() == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        // The server identifies the device to unbind by its deviceId.
        params.put("deviceId", deviceModel.getDeviceBean().getDeviceId());
        NetworkManager.getApiService(DeviceManageApiService.class)
                .unbindDevice(params)
                .compose(RxTransformerHelper.observableIO2Main())
                .singleOrError()
                .subscribe(new SingleObserver<BaseResponseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity baseResponseEntity) {
                        handleUnbindResult(baseResponseEntity, deviceModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(R.string.loading_network_error);
                        // Reason 2 is the only value this class passes to watchBindFail.
                        watchBindFail(2);
                    }
                });
    }

    private void handleUnbindResult(BaseResponseEntity response, DeviceInfoModel deviceModel) {
        // For a nonzero code nothing happens: no local unbind, no message and no toast.
        if (response.getCode() == 0) {
            // The local unbind uses the bean's MAC address and runs only after the server
            // confirms. Message 2 then carries the same model.
            WatchBindManager.getInstance().unbind(deviceModel.getDeviceBean().getMacAddress());
            Message message = Message.obtain();
            message.what = 2;
            message.obj = deviceModel;
            sendMessage(message);
        }
    }

    // 数据埋点
    private void watchBindFail(int reason) {
        // The reason number is sent as a string under the "reason" key.
        Map<String, String> params = new HashMap<>();
        params.put("reason", String.valueOf(reason));
        TrackerUtil.onSingleEvent("A89|10005", params);
    }
}
