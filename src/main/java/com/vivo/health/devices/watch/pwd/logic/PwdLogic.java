/*
 * Manages the watch password and unlock-sync settings for the device id captured at construction,
 * and reports every outcome to the Handler as a numbered Message. queryDeviceConfig loads the
 * stored DeviceConfig into the shared deviceConfig field. The BLE methods (query, update, close,
 * cancel) then take the service from the PwdBleModule singleton, run the request on the io
 * scheduler and handle the result on the main thread. queryPassword writes into deviceConfig, so
 * queryDeviceConfig or setUnlockSync must have filled that field first. The constructor registers
 * this instance with PwdBleModule, and release unregisters it.
 */
package com.vivo.health.devices.watch.pwd.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.DeviceConfig;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.pwd.ble.PwdBleHelper;
import com.vivo.health.devices.watch.pwd.ble.PwdBleModule;
import com.vivo.health.devices.watch.pwd.ble.entity.CancelPwdSettingRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.CancelPwdSettingResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.ClosePwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.ClosePwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.QueryPwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.QueryPwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.UpdatePwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.UpdatePwdResponse;
import com.vivo.health.devices.watch.pwd.helper.DeviceConfigHelper;
import com.vivo.health.devices.watch.widget.network.NetworkHelper;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PwdLogic extends BaseLogic {
    /**
     * Shared by the query callbacks and setUnlockSync. It stays null until queryDeviceConfig
     * completes or setUnlockSync creates it.
     */
    private DeviceConfig deviceConfig;
    /**
     * Read once when the object is built, so later changes to the online device do not reach this
     * instance.
     */
    private String deviceId = OnlineDeviceManager.getDeviceId();

    /**
     * SOURCE retention means the compiler discards this annotation, so it has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PwdOperationScene {
    }

    public PwdLogic(Context context, Handler handler) {
        super(context, handler);
        PwdBleModule.instance().setPwdLogic(this);
    }

    /**
     * Sends what=6 with the boolean boxed in obj. Each BLE method uses it with false when no
     * service is available.
     */
    public void sendUnlockSyncState(boolean state) {
        Message msg = Message.obtain();
        msg.what = 6;
        msg.obj = state;
        sendMessage(msg);
    }

    /**
     * Builds a config on demand if none is loaded, so the setting can be saved before any query.
     * The new config keeps its other defaults.
     */
    public void setUnlockSync(boolean check) {
        if (deviceConfig == null){
            deviceConfig = new DeviceConfig();
            deviceConfig.deviceId = deviceId;
        }
        deviceConfig.unlockSync = check;
        // Stored locally first, then backed up remotely with the same flag value.
        DeviceConfigHelper.saveDeviceConfig2Db(deviceConfig);
        NetworkHelper.backupUnlockScreenConfig(deviceId, deviceConfig.unlockSync);
        // The phone-unlock listener is switched on or off to match the flag.
        if (check){
            PwdBleModule.instance().registerScreenUnlockReceiver();
        }else {
            PwdBleModule.instance().unregisterScreenUnlockReceiver();
        }
    }

    public void queryDeviceConfig(){
        DeviceConfigHelper.queryAsynDeviceConfig(deviceId)
                .subscribe(new SingleObserver<DeviceConfig>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing the subscription to BaseLogic lets release() dispose it with the
                        // others.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(DeviceConfig config) {
                        // Replaces the cached config, then sends it to the Handler as what=4.
                        deviceConfig = config;
                        Message msg = Message.obtain();
                        msg.obj = config;
                        msg.what = 4;
                        sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure a blank config for this device is cached instead and no
                        // message is sent, so the Handler hears nothing.
                        deviceConfig = new DeviceConfig();
                        deviceConfig.deviceId = deviceId;
                    }

                });
    }

    public void queryPassword(){
        // Without a service no request is made, and the Handler gets what=6 with false.
        if (PwdBleModule.instance().getService() == null){
            sendUnlockSyncState(false);
            return;
        }
        PwdBleHelper.queryPassword(new QueryPwdRequest(), PwdBleModule.instance().getService())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<QueryPwdResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(QueryPwdResponse response) {
                        // msg.obj points at the same config object that is updated below, so the
                        // Handler sees the new password.
                        Message msg = Message.obtain();
                        msg.what = 4;
                        msg.obj = deviceConfig;
                        // Only code 0 keeps the returned password. Any other code clears it to
                        // null, and the null is then backed up and saved.
                        if (response.code == 0){
                            deviceConfig.password = response.password;
                        }else {
                            deviceConfig.password = null;
                        }
                        NetworkHelper.backupPwdConfig(deviceId, deviceConfig.password);
                        DeviceConfigHelper.saveDeviceConfig2Db(deviceConfig);
                        sendMessage(msg);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query only shows a toast: the config is left as it was and no
                        // message is sent.
                        ToastUtil.showToast(R.string.password_query_failed);
                    }
                });
    }

    /**
     * The code argument becomes the what of the success message, which carries no obj. The fields
     * of the response are not read.
     */
    public void updatePassword(int code){
        if (PwdBleModule.instance().getService() == null){
            sendUnlockSyncState(false);
            return;
        }
        // Sent before the request, and paired with -2 from doFinally. doFinally runs after
        // success, error or disposal, so each -1 here is matched by a -2.
        sendEmptyMessage(-1);
        PwdBleHelper.updatePassword(new UpdatePwdRequest(), PwdBleModule.instance().getService())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::finishUpdatePassword)
                .subscribe(new SingleObserver<UpdatePwdResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(UpdatePwdResponse response) {
                        Message msg = Message.obtain();
                        msg.what = code;
                        sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(R.string.password_setting_failed);
                    }
                });
    }

    /**
     * Declares throws Exception so it can serve as an RxJava Action in doFinally.
     */
    private void finishUpdatePassword() throws Exception {
        sendEmptyMessage(-2);
    }

    /**
     * Follows the same flow as updatePassword, but a success sends what=2 with the current config.
     * The config itself is not changed here.
     */
    public void closePassword(){
        if (PwdBleModule.instance().getService() == null){
            sendUnlockSyncState(false);
            return;
        }
        sendEmptyMessage(-1);
        PwdBleHelper.closePassword(new ClosePwdRequest(), (PwdBleModule.instance().getService()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::finishClosePassword)
                .subscribe(new SingleObserver<ClosePwdResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(ClosePwdResponse closePwdResponse) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = deviceConfig;
                        sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(R.string.password_close_failed);
                    }
                });
    }

    private void finishClosePassword() throws Exception {
        sendEmptyMessage(-2);
    }

    /**
     * Follows the same flow as closePassword. A success sends what=5 with the current config.
     */
    public void cancelPasswordSetting(int resource){
        if (PwdBleModule.instance().getService() == null){
            sendUnlockSyncState(false);
            return;
        }
        sendEmptyMessage(-1);
        PwdBleHelper.cancelCreatePwd(new CancelPwdSettingRequest(), (PwdBleModule.instance().getService()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::finishCancelPassword)
                .subscribe(new SingleObserver<CancelPwdSettingResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(CancelPwdSettingResponse cancelPwdSettingResponse) {
                        Message msg = Message.obtain();
                        msg.what = 5;
                        msg.obj = deviceConfig;
                        sendMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(R.string.password_cancel_failed);
                    }
                });

    }

    private void finishCancelPassword() throws Exception {
        sendEmptyMessage(-2);
    }


    /**
     * Lets callers post any config with a code of their choosing through this logic's Handler.
     */
    public void sendDeviceConfigMessage(DeviceConfig config, int msgCode){
        Message msg = Message.obtain();
        msg.what = msgCode;
        msg.obj = config;
        sendMessage(msg);
    }

    @Override
    public void release() {
        // The base class is released first, then this instance is detached from the PwdBleModule
        // singleton.
        super.release();
        PwdBleModule.instance().releasePwdLogic();
    }

    /**
     * Discards subscriptions and errors. onSuccess forwards to handleResult, which is empty here,
     * so overriding handleResult is the only way to act on a result.
     */
    static class IgnoringResponseObserver implements SingleObserver<BaseResponseEntity> {
        public void onSubscribe(Disposable disposable) {
        }

        public void handleResult(BaseResponseEntity result) {
        }

        public void onSuccess(BaseResponseEntity result) {
            handleResult(result);
        }

        public void onError(Throwable e) {
        }
    }

}
