/*
 * Drives the watch's raise-to-wake and screen-off-time settings from the phone. Each query or
 * update method sends one display request through DisplayBleHelper. Its reply, observed on the
 * Android main thread, is written into the shared deviceConfig, saved to the database, backed up
 * through NetworkHelper and announced with sendMessage as message 3 or 4. The instance registers
 * with the DisplayBleModule singleton when built and unregisters in release. deviceConfig stays
 * null until queryDeviceConfig delivers a result, so that call must finish before any reply is
 * applied.
 */
package com.vivo.health.devices.watch.display.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.DeviceConfig;
import com.vivo.health.devices.watch.display.ble.DisplayBleHelper;
import com.vivo.health.devices.watch.display.ble.DisplayBleModule;
import com.vivo.health.devices.watch.display.ble.entity.QueryRaiseScreenOnRequest;
import com.vivo.health.devices.watch.display.ble.entity.QueryRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.QueryScreenOffTimeRequest;
import com.vivo.health.devices.watch.display.ble.entity.QueryScreenOffTimeResponse;
import com.vivo.health.devices.watch.display.ble.entity.UpdateRaiseScreenOnRequest;
import com.vivo.health.devices.watch.display.ble.entity.UpdateRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.UpdateScreenOffTimeRequest;
import com.vivo.health.devices.watch.display.ble.entity.UpdateScreenOffTimeResponse;
import com.vivo.health.devices.watch.pwd.helper.DeviceConfigHelper;
import com.vivo.health.devices.watch.widget.network.NetworkHelper;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @类描述: 实时状态设置的蓝牙业务逻辑实现
 */
public class DisplayLogic extends BaseLogic {


    /**
     * Read once when the logic is built, so a later change of online device is not picked up;
     * every backup and the fallback config use this value.
     */
    private String deviceId = OnlineDeviceManager.getDeviceId();
    /**
     * Shared object that all four reply handlers mutate; it is null until queryDeviceConfig
     * succeeds or fails.
     */
    private DeviceConfig deviceConfig;

    public DisplayLogic(Context context, Handler handler) {
        super(context, handler);

        // Registers this instance with the module singleton; release undoes it with
        // clearDisplayLogic.
        DisplayBleModule.instance().setDisplayLogic(this);
    }

    /**
     * 查询抬手亮屏
     */
    public void queryRaiseScreenOn() {
        // With no device service the call is dropped silently: no request goes out and the handler
        // gets no message.
        if (DisplayBleModule.instance().getDeviceService() == null) {
            return;
        }
        // The exchange is subscribed on the io scheduler and observed on the main thread, so the
        // apply step below runs on the main thread.
        DisplayBleHelper.queryRaiseScreenOnStatus(new QueryRaiseScreenOnRequest(), DisplayBleModule.instance().getDeviceService())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the base class through addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Object bleResponse) {
                        // The cast assumes the helper emits a QueryRaiseScreenOnResponse; any
                        // other type throws ClassCastException here.
                        QueryRaiseScreenOnResponse response = (QueryRaiseScreenOnResponse) bleResponse;
                        applyRaiseScreenOnResponse(response);
                    }

                    /**
                     * 响应
                     */
                    private void applyRaiseScreenOnResponse(QueryRaiseScreenOnResponse response) {
                        // The field is set first, so the save, the backup and the message all see
                        // the state the watch reported.
                        deviceConfig.raiseScreenOn = response.state;
                        DeviceConfigHelper.saveDeviceConfig2Db(deviceConfig);
                        NetworkHelper.backupDisplayRaiseConfig(deviceId, deviceConfig.raiseScreenOn);
                        // Raise-to-wake results go out as message 3, the same code
                        // queryDeviceConfig uses for a freshly loaded config.
                        sendConfigLoadedMessage(deviceConfig);
                    }

                    // Failures are swallowed: deviceConfig, the database and the handler keep what
                    // they had.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 查询熄屏时间
     */
    public void queryScreenOffTime() {
        if (DisplayBleModule.instance().getDeviceService() == null) {
            return;
        }
        DisplayBleHelper.queryScreenOffTime(new QueryScreenOffTimeRequest(), DisplayBleModule.instance().getDeviceService())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Object bleResponse) {
                        QueryScreenOffTimeResponse response = (QueryScreenOffTimeResponse) bleResponse;
                        applyScreenOffTimeResponse(response);
                    }

                    private void applyScreenOffTimeResponse(QueryScreenOffTimeResponse response) {

                        deviceConfig.screenOffTimeIndex = response.index;
                        DeviceConfigHelper.saveDeviceConfig2Db(deviceConfig);
                        NetworkHelper.backupDisplayScreenOffTimeConfig(deviceId, deviceConfig.screenOffTimeIndex);
                        // Unlike the raise-to-wake query, this result is announced as message 4.
                        sendConfigChangeMessage(deviceConfig);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 设置抬手亮屏状态
     */
    public void updateRaiseScreenOn(UpdateRaiseScreenOnRequest request) {
        if (DisplayBleModule.instance().getDeviceService() == null) {
            return;
        }

        DisplayBleHelper.updateRaiseScreenOnStatus(request, DisplayBleModule.instance().getDeviceService())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Object bleResponse) {
                        UpdateRaiseScreenOnResponse response = (UpdateRaiseScreenOnResponse) bleResponse;
                        applyUpdateRaiseScreenOnResponse(response);
                    }

                    private void applyUpdateRaiseScreenOnResponse(UpdateRaiseScreenOnResponse response) {

                        // The reply has no fields, so the state comes from the request captured
                        // here; sending true stores true once the watch acknowledges.
                        deviceConfig.raiseScreenOn = request.state;
                        DeviceConfigHelper.saveDeviceConfig2Db(deviceConfig);
                        NetworkHelper.backupDisplayRaiseConfig(deviceId, deviceConfig.raiseScreenOn);
                        sendConfigLoadedMessage(deviceConfig);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    /**
     * 设置屏幕熄屏时间
     */
    public void updateScreenOffTime(int index) {
        if (DisplayBleModule.instance().getDeviceService() == null) {
            return;
        }

        // For example, updateScreenOffTime(2) packs the int 2 as the whole payload.
        UpdateScreenOffTimeRequest request = new UpdateScreenOffTimeRequest();
        request.index = index;
        DisplayBleHelper.updateScreenOffTime(request, DisplayBleModule.instance().getDeviceService())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Object bleResponse) {
                        UpdateScreenOffTimeResponse response = (UpdateScreenOffTimeResponse) bleResponse;
                        applyUpdateScreenOffTimeResponse(response);


                    }

                    private void applyUpdateScreenOffTimeResponse(UpdateScreenOffTimeResponse response) {


                        // Uses the captured index argument, since the reply reads no payload.
                        deviceConfig.screenOffTimeIndex = index;
                        DeviceConfigHelper.saveDeviceConfig2Db(deviceConfig);
                        NetworkHelper.backupDisplayScreenOffTimeConfig(deviceId, deviceConfig.screenOffTimeIndex);
                        sendConfigChangeMessage(deviceConfig);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    public void sendConfigChangeMessage(DeviceConfig config) {

        Message message = Message.obtain();
        // Message 4 marks a changed config, with the DeviceConfig in obj.
        message.what = 4;
        message.obj = config;
        sendMessage(message);
    }

    public void sendConfigLoadedMessage(DeviceConfig config) {

        Message message = Message.obtain();
        // Message 3 marks a loaded config and is sent by both raise-to-wake paths and by
        // queryDeviceConfig.
        message.what = 3;
        message.obj = config;
        sendMessage(message);
    }

    /**
     * 查询设备配置
     */
    public void queryDeviceConfig() {
        // No schedulers are set, so these callbacks run on whatever thread the helper's Single
        // emits on.
        DeviceConfigHelper.queryAsynDeviceConfig(deviceId)
                .subscribe(new SingleObserver<DeviceConfig>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceConfig config) {

                        applyLoadedDeviceConfig(config);

                    }

                    private void applyLoadedDeviceConfig(DeviceConfig config) {
                        // Replaces the shared object; later replies write into this one.
                        DisplayLogic.this.deviceConfig = config;
                        sendConfigLoadedMessage(deviceConfig);
                        // The handler receives message 3 and then message 4 for the same object.
                        sendConfigChangeMessage(deviceConfig);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed load a blank config for the current device is created so
                        // that later replies have an object to fill; no message is sent.
                        deviceConfig = new DeviceConfig();
                        deviceConfig.deviceId = deviceId;
                    }
                });
    }

    @Override
    public void release() {
        super.release();
        // Unregisters after the base release, reversing the constructor's registration.
        DisplayBleModule.instance().clearDisplayLogic();
    }
}
