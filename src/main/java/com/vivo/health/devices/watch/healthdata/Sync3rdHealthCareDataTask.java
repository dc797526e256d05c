/*
 * Asks the watch for care data since the newest item stored for a device, and stores the items the
 * watch sends back. onAction sends the query starting from the saved time, but no more than seven
 * days back, and finishes with whether the send succeeded. handle receives each
 * HealthCareDataRequest message, writes its items to the database by type, starts the matching
 * upload and moves the saved time forward. The two share only that saved time, kept per device
 * under key(deviceId).
 */
package com.vivo.health.devices.watch.healthdata;

import com.vivo.framework.bean.DataItem;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.health.HealthDBHelper;
import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.watch.dependence.AbsWaitTask;
import com.vivo.health.devices.watch.healthdata.message.HealthCareDataRequest;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.message.MessageRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the watch for the care data since the last item received; the watch sends it back as
 * HealthCareDataRequest messages (also on its own), which handle stores.
 */
public class Sync3rdHealthCareDataTask extends AbsWaitTask {

    private static final String TAG = "Sync3rdHealthCareDataTask";
    /**
     * Seven days in seconds: 604800.
     */
    private static final long MAX_RANGE_S = 7 * 24 * 60 * 60;

    static {
        // Maps business 20, command 66 to HealthCareDataRequest so that those incoming messages
        // parse into it. Runs once, when the class loads.
        MessageRegister.register(20, 66, HealthCareDataRequest.class);
    }

    private final String deviceId;

    public Sync3rdHealthCareDataTask(long timeoutMs, String deviceId) {
        super(timeoutMs);
        this.deviceId = deviceId;
    }

    /**
     * One key per device; for example, device "A1" gives "Sync3rdHealthCareDataTaskA1".
     */
    static String key(String deviceId) {
        return TAG + deviceId;
    }

    @Override
    protected void onAction() {
        // Seconds, the same unit as the saved time and the item timestamps.
        long now = System.currentTimeMillis() / 1000;
        long begin = SPUtil.get(key(deviceId), 0L);
        HealthCareDataRequest request = new HealthCareDataRequest();
        // On a first run nothing is saved, so begin is 0 and the query starts at now minus 604800.
        // If the last item is two days old, the query starts at that item's time.
        request.beginTimeStampS = Math.max(begin, now - MAX_RANGE_S);
        request.items = new ArrayList<>();
        Result result = DeviceModuleService.getInstance().sendSync(request, 3000);
        boolean success = result.isSuccess();
        HealthDataModule.logd(TAG, "query from:" + request.beginTimeStampS + " success:" + success);
        // Reports only whether the query was sent. The data itself arrives separately, through
        // handle.
        finish(success);
    }

    /**
     * Stores the items of one care message by their type and remembers the newest time.
     */
    public static void handle(HealthCareDataRequest request, String deviceId) {
        if (request.items == null || request.items.isEmpty()) {
            return;
        }
        List<DataItem> list = new ArrayList<>();
        // Starts from the saved value, so a message holding only older items cannot move the time
        // back.
        long newest = SPUtil.get(key(deviceId), 0L);
        for (HealthCareDataRequest.Item item : request.items) {
            DataItem dataItem = new DataItem();
            dataItem.timestampS = item.timestampS;
            dataItem.value = item.value;
            list.add(dataItem);
            newest = Math.max(newest, item.timestampS);
        }
        // Type 9 goes to blood oxygen, 10 to heart rate and 11 to pressure. Any other type returns
        // before the save, so the saved time stays unchanged.
        if (request.type == 9) {
            HealthDBHelper.insertOxgen2Db(list, true);
            UploadDataHelper.getInstance().uploadNow("BODY_BLOOD_OXYGEN");
        } else if (request.type == 10) {
            HealthDBHelper.insertHeartRate2Db(list);
            UploadDataHelper.getInstance().uploadNow("BODY_HEART_RATE");
        } else if (request.type == 11) {
            HealthDBHelper.insertPress2Db(list);
            UploadDataHelper.getInstance().uploadNow("BODY_PRESSURE");
        } else {
            HealthDataModule.logw(TAG, "unknown type:" + request.type);
            return;
        }
        SPUtil.put(key(deviceId), newest);
        HealthDataModule.logd(TAG, "stored type:" + request.type + " items:" + list.size());
    }
}
