/*
 * Sits between the alarm list screen and alarm storage and sync. It loads the list from the cloud
 * API, from the local database, or from fixed sample data, and sends delete and edit requests
 * through AlarmSyncHelper. Results come back through the AlarmEditCallback methods, and each is
 * forwarded to the screen's Handler as a Message. The codes are 7 for a list, 1 for an edit, 3 for
 * deletes and 9 for errors. The newest sync record is read once in the constructor and used as the
 * timestamp on outgoing requests.
 */
package com.vivo.health.devices.watch.alarm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.bean.DeviceDataSync;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmDelRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmEditRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListRequest;
import com.vivo.health.devices.watch.alarm.service.AlarmBleHelper;
import com.vivo.health.devices.watch.alarm.service.AlarmDBHelper;
import com.vivo.health.devices.watch.alarm.service.AlarmModule;
import com.vivo.health.devices.watch.alarm.service.AlarmSyncHelper;
import com.vivo.health.devices.watch.api.DevicesApiService;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AlarmLogic extends BaseLogic implements AlarmSyncHelper.AlarmEditCallback {
    private String deviceId;
    /**
     * Read once in the constructor and never refreshed in this class; when null, requests use
     * timestamp 0.
     */
    private DeviceDataSync lastSyncInfo;
    private AlarmSyncHelper syncHelper;

    public AlarmLogic(Context context, Handler handler, String deviceId) {
        super(context, handler);
        this.deviceId = deviceId;
        this.lastSyncInfo = AlarmDBHelper.findNewestSyncTime(deviceId);

        syncHelper = new AlarmSyncHelper(deviceId);
        // Registering this object makes the helper's results arrive at the callback methods below.
        syncHelper.setCallback(this);
    }

    /**
     * Type 1 fetches from the cloud, 2 prefers the local database, and 3 uses sample data; other
     * values do nothing.
     */
    public void loadAlarms(int type) {
        switch (type) {
            case 1: {
                AlarmCloudParams params = new AlarmCloudParams();
                params.setDeviceId(this.deviceId);
                NetworkManager.getApiService(DevicesApiService.class).getAlarmList(params).compose(RxTransformerHelper.observableIO2Main()).subscribe(new NoneObserver<List<AlarmBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registers the subscription with BaseLogic.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<List<AlarmBean>> data) {
                        super.onSuccess(data);
                        onAlarmListSynced(data.getData());
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Only the base handling runs; no message is sent, so the screen gets no
                        // failure code from this path.
                        super.onFailure(errorCode, msg);
                    }
                });
            }
            break;
            case 2: {
                List<AlarmBean> data = AlarmDBHelper.findAlarmBeanAll(deviceId);

                // Cached alarms are shown without contacting the watch. Only an empty or missing
                // cache triggers a full request with timestamp 0.
                if (data != null && data.size() > 0) {
                    onAlarmListSynced(data);
                } else {
                    AlarmListRequest request = new AlarmListRequest();
                    request.setTimestamp(0);

                    syncHelper.sendToDeviceAndCloud(AlarmBleHelper.transBLEReqToObservable(request),0);
                }
            }
            break;
            case 3: {
                // Three fixed sample alarms, tagged with the static AlarmModule.deviceId rather
                // than this.deviceId.
                AlarmBean b1 = new AlarmBean(1L, AlarmModule.deviceId, 1, 8, 30, true, 3, 10, "08:30");
                AlarmBean b2 = new AlarmBean(2L, AlarmModule.deviceId, 2, 19, 12, false, 7, 10, "19:12");
                AlarmBean b3 = new AlarmBean(3L, AlarmModule.deviceId, 3, 12, 26, true, 66, 20, "12:26");

                List<AlarmBean> data = new ArrayList<>();
                data.add(b1);
                data.add(b2);
                data.add(b3);
                onAlarmListSynced(data);
            }
            break;
            default:
                break;
        }
    }

    public void deleteAlarms(List<AlarmBean> alarmBeans) {
        short[] ids = new short[alarmBeans.size()];
        for(int i=0; i<ids.length; i++) {
            // Ids are narrowed to short; an id of 40000 would become -25536.
            ids[i] = (short) alarmBeans.get(i).getAlarmId();
        }
        AlarmDelRequest request = new AlarmDelRequest();
        request.setTimestamp(lastSyncInfo == null ? 0: lastSyncInfo.getSyncTime());
        request.setIds(ids);

        // The original beans go along so the helper can hand them back through onAlarmsDeleted.
        syncHelper.sendToDeviceAndCloud(AlarmBleHelper.transBLEReqToObservable(request), alarmBeans);
    }


    public void editAlarm(AlarmBean alarm) {
        AlarmEditRequest request = new AlarmEditRequest();
        request.setTimestamp(lastSyncInfo == null ? 0: lastSyncInfo.getSyncTime());
        request.setAlarm(alarm);
        // Passing the bean lets the helper return it through onAlarmEdited.
        syncHelper.sendToDeviceAndCloud(AlarmBleHelper.transBLEReqToObservable(request), alarm);
    }

    @Override
    public void onAlarmListSynced(List<AlarmBean> alarmBeans) {
        LogUtils.i("AlarmModule", "AlarmLogic getAlarmListSuccess:" + (alarmBeans==null? "NULL":alarmBeans.toString()));
        Message message = Message.obtain();
        // 7 is the code AlarmListActivity.handleMessage treats as a full list to display.
        message.what = 7;
        message.obj = alarmBeans;
        sendMessage(message);
    }

    @Override
    public void onAlarmEdited(AlarmBean alarmBean) {
        LogUtils.i("AlarmModule", "AlarmLogic editAlarmSuccess:" + (alarmBean==null? "NULL":alarmBean.toString()));
        Message message = Message.obtain();
        message.what = 1;
        message.obj = alarmBean;
        sendMessage(message);
    }

    @Override
    public void onAlarmsDeleted(List<AlarmBean> alarmBeans) {
        LogUtils.i("AlarmModule", "AlarmLogic delAlarmSuccess:" + (alarmBeans==null? "NULL":alarmBeans.toString()));
        Message message = Message.obtain();
        message.what = 3;
        message.obj = alarmBeans;
        sendMessage(message);
    }

    @Override
    public void onError(String moduleTag) {
        LogUtils.i("AlarmModule", "AlarmLogic doAlarmFailed:" + moduleTag);
        Message message = Message.obtain();
        // Code 9 carries the module tag; the screen treats it as a failure and answers any pending
        // switch callback.
        message.what = 9;
        message.obj = moduleTag;
        sendMessage(message);
    }
}
