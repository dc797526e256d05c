/*
 * Carries out one alarm change or sync for a single device. It takes the watch's reply to a BLE
 * request, writes the result to the local database, tells an optional callback, and uploads the
 * change to the cloud. The sync time carried in each reply is held back until the cloud call
 * succeeds: scheduleSyncTime subscribes a saver to the subject, and the success handlers emit on
 * it, which writes the "alarm" DeviceDataSync row. syncAlarmListToCloud does the same for a list
 * the watch pushed on its own. The syncInfo record and subject belong to one instance, so the time
 * is saved only by the instance that uploaded.
 */
package com.vivo.health.devices.watch.alarm.service;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.bean.DeviceDataSync;
import com.vivo.framework.db.DbManager;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.alarm.AlarmCloudParams;
import com.vivo.health.devices.watch.alarm.ble.AlarmBleConstants;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmDelResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmEditResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListResponse;
import com.vivo.health.devices.watch.api.DevicesApiService;
import com.vivo.health.lib.ble.api.message.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class AlarmSyncHelper {
    private String deviceId;
    // 同步时间记录
    private DeviceDataSync syncInfo;
    /**
     * Emits once per successful cloud call; every saver subscribed by scheduleSyncTime runs on
     * each emission.
     */
    private PublishSubject subject = PublishSubject.create();

    @SuppressLint("CheckResult")
    private void scheduleSyncTime(long tsp) {
        // Nothing is written now; tsp is saved when the subject next emits, which only the cloud
        // success handlers do.
        subject.subscribe(o -> {
            preSaveSycnTimeToDB(tsp, o);
        });
    }

    public interface AlarmEditCallback {
        /**
         * 当闹钟编辑成功
         */
        void onAlarmEdited(AlarmBean alarmBean);

        /**
         * 当闹钟批量删除成功
         */
        void onAlarmsDeleted(List<AlarmBean> alarmBeans);

        /**
         * 当闹钟同步成功
         */
        void onAlarmListSynced(List<AlarmBean> alarmBeans);

        /**
         * 当闹钟操作失败
         */
        void onError(String msg);
    }

    private AlarmEditCallback callback;

    /**
     * 保存同步成功的时间
     */
    private void preSaveSycnTimeToDB(long tsp, Object o) throws Exception {
        // The record is created on first use with this device id and the name "alarm", then
        // reused, so later saves update the same object.
        if (syncInfo == null) {
            syncInfo = new DeviceDataSync();
            syncInfo.setDeviceId(deviceId);
            syncInfo.setName("alarm");
        }
        syncInfo.setSyncTime(tsp);
        List<DeviceDataSync> list0 = new ArrayList<>();
        list0.add(syncInfo);
        LogUtils.i(AlarmModule.TAG, "AlarmSyncService preSaveSycnTimeToDB DeviceDataSync:" + syncInfo.toString());
        DbManager.DEVICE.insertOrReplace(CommonInit.INSTANCE.getDaoSession2().getDeviceDataSyncDao(), list0);
    }


    public AlarmSyncHelper(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 发送到蓝牙，成功后保存到本地并同步到云
     */
    public void sendToDeviceAndCloud(Single req, Object o) {
        // The BLE Single becomes an Observable. A code 1 reply triggers a full list fetch, a code
        // 0 reply is stored and uploaded by command id, and the cloud result reaches the
        // NoneObserver.
        req.toObservable()
                .flatMap((Function<Response, ObservableSource>) response -> {
                    LogUtils.i(AlarmModule.TAG, "AlarmSyncService sendToDeviceAndCloud Response:" + response.toString() + " and code=" + response.code);
                    // Code 1 makes this step drop the reply and ask the watch for the whole list
                    // with timestamp 0, so the next step sees an AlarmListResponse in its place.
                    if (response.code == 1) {//更新列表
                        AlarmListRequest request = new AlarmListRequest();
                        request.setTimestamp(0);
                        return AlarmBleHelper.transBLEReqToObservable(request).toObservable();

                    } else {
                        return Observable.just(response);
                    }
                })
                .doOnError((Consumer<Object>) o1 -> {//检出蓝牙错误
                    // Errors from the BLE call or the list refetch reach the callback here. Errors
                    // raised by the next step do not pass this point and report themselves.
                    notifyError("失败,蓝牙错误码：" + o1.toString());
                })
                .flatMap((Function<Response, ObservableSource>) response -> {
                    if ((response.code) == 0) {
                        int cmdId = response.getCid();
                        if (cmdId == AlarmBleConstants.editResCmdId) {//闹钟编辑
                            AlarmEditResponse editResponse = (AlarmEditResponse) response;

                            // Each branch queues the watch's sync time before touching the
                            // database.
                            scheduleSyncTime(editResponse.getTimestamp());
                            // For an edit, the extra object o must be the AlarmBean that was sent.
                            AlarmBean alarmBean = (AlarmBean) o;
                            // Id为99时改用设备返回的Id
                            if (alarmBean.getAlarmId() == 99) {
                                // The stored row and the cloud copy then both carry the watch's
                                // id, for example 5 rather than 99.
                                alarmBean.setAlarmId(editResponse.getId());
                            }
                            AlarmDBHelper.saveAlarmToDB(alarmBean);
                            notifyAlarmEdited(alarmBean);
                            return NetworkManager.getApiService(DevicesApiService.class).setAlarmConfig(JSON.toJSON(alarmBean)).compose(RxTransformerHelper.observableIO2Main());

                        } else if (cmdId == AlarmBleConstants.unassignedResCmdId) {//闹钟列表
                            AlarmListResponse listResponse = (AlarmListResponse) response;
                            List<AlarmBean> alarmBeans = listResponse.getAlarmBeans();

                            scheduleSyncTime(listResponse.getSyncTime());
                            AlarmModule.addDeviceIdToAlarmList(alarmBeans);
                            // The beans are stamped with AlarmModule's static device id and then
                            // replace every stored alarm of this instance's deviceId.
                            AlarmDBHelper.replaceAlarmListToDB(alarmBeans, deviceId);
                            notifyAlarmListSynced(alarmBeans);
                            AlarmCloudParams operateBleReq = new AlarmCloudParams();
                            operateBleReq.setDeviceId(deviceId);
                            operateBleReq.setAlarms(alarmBeans);
                            return NetworkManager.getApiService(DevicesApiService.class).syncAlarm(JSON.toJSON(operateBleReq)).compose(RxTransformerHelper.observableIO2Main());

                        } else if (cmdId == AlarmBleConstants.delResCmdId) {//闹钟删除
                            AlarmDelResponse delResponse = (AlarmDelResponse) response;

                            scheduleSyncTime(delResponse.getTimestamp());
                            // For a delete, o must be the list of removed AlarmBean; the same list
                            // is removed locally and its ids are sent to the cloud.
                            List<AlarmBean> alarmBeans = (List<AlarmBean>) o;
                            AlarmDBHelper.delAlarmToDB(alarmBeans);
                            notifyAlarmsDeleted(alarmBeans);
                            AlarmCloudParams operateBleReq = new AlarmCloudParams();
                            operateBleReq.setDeviceId(deviceId);
                            operateBleReq.setAlarmIds(alarmBeans);
                            return NetworkManager.getApiService(DevicesApiService.class).removeAlarm(JSON.toJSON(operateBleReq)).compose(RxTransformerHelper.observableIO2Main());

                        }
                        // A code 0 reply with any other command id ends the chain with an error,
                        // and nothing is saved, uploaded or queued.
                        return Observable.error(new Exception("未知的回复:" + response.toString()));

                    } else {
                        // Codes other than 0 and 1 are reported to the callback and end the chain,
                        // so no sync time is queued.
                        notifyError("失败,蓝牙错误码：" + response.code);
                        return Observable.error(new Exception("失败,蓝牙错误码:" + response.code));
                    }

                })
                .subscribe(new NoneObserver() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        LogUtils.e(AlarmModule.TAG, "AlarmSyncService sendToDeviceAndCloud onFailure errorCode and errorMessage: " + errorCode + ", " + errorMessage);
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity base) {
                        super.onSuccess(base);
                        // Emitting here is what finally writes the queued sync time; after a
                        // failure it stays unwritten.
                        subject.onNext("");
                        LogUtils.i(AlarmModule.TAG, "AlarmSyncService sendToDeviceAndCloud onSuccess BaseResponseEntity : " + base);
                    }
                });
    }


    /**
     * Each notify method does nothing when no callback was set with setCallback.
     */
    public void notifyAlarmEdited(AlarmBean alarmBean) {
        if (callback != null) {
            callback.onAlarmEdited(alarmBean);
        }
    }

    public void notifyAlarmsDeleted(List<AlarmBean> alarmBeans) {
        if (callback != null) {
            callback.onAlarmsDeleted(alarmBeans);
        }
    }

    public void notifyAlarmListSynced(List<AlarmBean> alarmBeanList) {
        if (callback != null) {
            callback.onAlarmListSynced(alarmBeanList);
        }
    }

    public void notifyError(String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    /**
     * 保存本地闹钟同步到服务器云
     */
    public void syncAlarmListToCloud(List<AlarmBean> alarmBeanList, long tsp) {
        // Queued first so the time is written once the upload below succeeds.
        scheduleSyncTime(tsp);
        // 保存本地
        AlarmDBHelper.replaceAlarmListToDB(alarmBeanList, deviceId);
        // 通知回调
        notifyAlarmListSynced(alarmBeanList);

        AlarmCloudParams operateBleReq = new AlarmCloudParams();
        operateBleReq.setDeviceId(deviceId);
        operateBleReq.setAlarms(alarmBeanList);
        // Unlike sendToDeviceAndCloud, nothing here waits on the watch; the list is already stored
        // before the upload starts.
        NetworkManager.getApiService(DevicesApiService.class)
                .syncAlarm(JSON.toJSON(operateBleReq))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoneObserver() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        LogUtils.e(AlarmModule.TAG, "AlarmSyncService sendToCloud onFailure errorCode and errorMessage : " + errorCode + ", " + errorMessage);
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity data) {
                        super.onSuccess(data);
                        subject.onNext("");
                        LogUtils.i(AlarmModule.TAG, "AlarmSyncService sendToCloud onSuccess BaseResponseEntity : " + data);
                    }
                });
    }

    public void setCallback(AlarmEditCallback callback) {
        this.callback = callback;
    }
}
