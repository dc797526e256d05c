/*
 * Syncs one health data type from the watch. onAction sends a SyncHealthDataRequest for the span
 * since the last stored item. The file the watch names, either in that reply or in a later
 * HealthDataReadyRequest notification, is fetched over BLE, parsed and saved. The notification
 * callback is added in prepare and removed in onComplete, so it is live only while the task runs.
 * A successful parse moves the per-type, per-device sync time forward to the newest item, and the
 * next run starts from there.
 */
package com.vivo.health.devices.watch.healthdata;

import android.text.TextUtils;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.watch.dependence.AbsWaitTask;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.healthdata.message.HealthDataReadyRequest;
import com.vivo.health.devices.watch.healthdata.message.SyncHealthDataRequest;
import com.vivo.health.devices.watch.healthdata.message.SyncHealthDataResponse;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.message.Message;

import java.util.ArrayList;

/**
 * Syncs one type of the third-party health data (9 blood oxygen, 10 heart rate, 11 stress) from
 * the time of its last item. Each type keeps its own sync time per device ("deviceId:millis").
 */
public class Sync3rdHealthDataTask extends AbsWaitTask implements INotificationCallback {

    private static final String TAG = "Sync3rdHealthDataTask";
    /**
     * The types that resetSyncTime clears.
     */
    private static final int[] TYPES = {9, 10, 11};
    private static final long MAX_RANGE_S = 7 * 24 * 60 * 60;

    private final HealthDataModule module;
    private final int priority;
    private final int type;
    private final int bidVersion;
    private final String deviceId;

    public Sync3rdHealthDataTask(HealthDataModule module, int priority, int type, int bidVersion, String deviceId) {
        // Priority -1 passes 10000 ms to AbsWaitTask; any other priority passes 120000 ms.
        super(-1 == priority ? 10000L : 120 * 1000L);
        this.module = module;
        this.priority = priority;
        this.type = type;
        this.bidVersion = bidVersion;
        this.deviceId = deviceId;
    }

    static String key(int type) {
        return TAG + "_type" + type;
    }

    static long getSyncTime(int type, String deviceId) {
        String value = SPUtil.get(key(type), "");
        // lastIndexOf keeps colons inside the device id, so "AA:BB:1700000000000" splits into
        // "AA:BB" and 1700000000000. A value with no colon, such as one cleared by resetSyncTime,
        // gives 0. So does a value saved for another device or a number that does not parse.
        int split = value.lastIndexOf(':');
        if (split <= 0 || !TextUtils.equals(value.substring(0, split), deviceId)) {
            return 0;
        }
        try {
            return Long.parseLong(value.substring(split + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void saveSyncTime(int type, String deviceId, long timeMillis) {
        SPUtil.put(key(type), deviceId + ":" + timeMillis);
    }

    public static void resetSyncTime() {
        for (int type : TYPES) {
            SPUtil.put(key(type), "");
        }
    }

    @Override
    public void prepare() {
        super.prepare();
        DeviceModuleService.getInstance().getClient().addNotificationCallback(this);
    }

    @Override
    public void onComplete(boolean success) {
        super.onComplete(success);
        DeviceModuleService.getInstance().getClient().removeNotificationCallback(this);
        HealthDataModule.logd(TAG, "type:" + type + " success:" + success);
    }

    @Override
    protected void onAction() {
        if (!OnlineDeviceManager.isConnected()) {
            finish(false);
            return;
        }
        SyncHealthDataRequest request = new SyncHealthDataRequest();
        request.version = 10000;
        request.queryTypes = new ArrayList<>();
        request.queryTypes.add(type);
        request.stopTimeStampS = System.currentTimeMillis() / 1000;
        // The start goes back one hour before the last synced item, so items near that edge are
        // asked for again. With no stored time it is -3600, which the clamp below turns into stop
        // minus 604800 s. With a stored 1700000000000 ms it is 1699996400 s.
        request.beginTimeStampS = getSyncTime(type, deviceId) / 1000 - 60 * 60;
        if (request.stopTimeStampS - request.beginTimeStampS > MAX_RANGE_S) {
            request.beginTimeStampS = request.stopTimeStampS - MAX_RANGE_S;
        }
        HealthDataModule.logd(TAG, "request:" + request + " bidVersion:" + bidVersion);
        // Waits up to 3000 ms for the reply. A failed send, or a reply of another class, ends the
        // task as failed.
        Result result = DeviceModuleService.getInstance().sendSync(request, 3000);
        if (!result.isSuccess() || !(result.response instanceof SyncHealthDataResponse)) {
            HealthDataModule.logw(TAG, "type:" + type + " error:" + result.code);
            finish(false);
            return;
        }
        SyncHealthDataResponse response = (SyncHealthDataResponse) result.response;
        // Code 100: the file follows as a HealthDataReadyRequest.
        if (response.code != 100) {
            // Any other code names the file in the reply itself.
            fetch(response.fileName, response.version);
        }
    }

    @Override
    public void onNotificationCallback(Message message) {
        if (message instanceof HealthDataReadyRequest) {
            final String fileName = ((HealthDataReadyRequest) message).fileName;
            // Any HealthDataReadyRequest is taken while the callback is registered, and it is
            // fetched with version 1. The blocking fetch runs on its own thread, off the thread
            // that delivers notifications.
            new Thread(() -> fetch(fileName, 1), TAG).start();
        }
    }

    private void fetch(String fileName, int version) {
        if (TextUtils.isEmpty(fileName)) {
            HealthDataModule.logw(TAG, "type:" + type + " no file");
            finish(false);
            return;
        }
        FileParam fileParam = new FileParam();
        fileParam.setChannel(ChannelType.BLE);
        // Priority -1 gets the high transfer priority; every other value gets the medium one.
        fileParam.setPriority(priority == -1 ? FileParam.PRIORITY_HIGH : FileParam.PRIORITY_MEDIUM);
        fileParam.setName(fileName);
        fileParam.setType(FileParam.TYPE_SYSTEM);
        HealthDataModule.sendRecvFileSync(fileParam, new IFileTransfer.OnFileTransferListener() {
            @Override
            public void onProgress(FileParam param, int code) {
                // The listener handles onProgress only as a transfer error code, and it ends the
                // task as failed.
                HealthDataModule.logw(TAG, "type:" + type + " transfer error:" + code);
                finish(false);
            }

            @Override
            public void onComplete(FileParam param) {
                // One-element array that parseDataAndSave fills with the newest item's time, in
                // seconds.
                long[] mostUpdateTime = new long[]{0};
                boolean parsed = HealthDataModule.parseDataAndSave(param.getPath(), version, deviceId, mostUpdateTime);
                // The sync time advances only when the parse succeeds and finds an item. It is
                // stored in milliseconds, so 1700000000 s becomes 1700000000000.
                if (parsed && mostUpdateTime[0] > 0) {
                    saveSyncTime(type, deviceId, mostUpdateTime[0] * 1000L);
                }
                finish(parsed);
            }

            @Override
            public void onProgressDetail(FileParam param, int progress, int total) {
            }
        });
    }
}
