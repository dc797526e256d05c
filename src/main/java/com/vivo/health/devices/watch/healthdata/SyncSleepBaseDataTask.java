/*
 * Runs one sleep base data sync in two steps. First, onAction checks that the sleep SDK is ready
 * and sends a HealthBaseDataQueryRequest covering at most the last 7 days since the stored sleep
 * sync time. Then the watch's HealthBaseDataFileReadyRequest notification starts a thread that
 * fetches each listed file, parses them together and finishes the task with the result. The
 * notification callback exists only between prepare and onComplete. The query's begin time is kept
 * in a field so the later parse can use it.
 */
package com.vivo.health.devices.watch.healthdata;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.health.devices.watch.dependence.AbsWaitTask;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.healthdata.message.HealthBaseDataFileReadyRequest;
import com.vivo.health.devices.watch.healthdata.message.HealthBaseDataQueryRequest;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.router.devices.ProgressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the sleep base data: asks the watch for its files since the last sleep sync, fetches each
 * file the watch names, has the sleep SDK turn them into sleep records and sends the parsed sleep
 * back to the watch. Progress is reported per fetched file.
 */
public class SyncSleepBaseDataTask extends AbsWaitTask implements INotificationCallback {

    private static final String TAG = "SyncSleepBaseDataTask";
    private static final long MAX_RANGE_S = 7 * 24 * 60 * 60;


    private final HealthDataModule module;
    private final DeviceModuleService service;
    private final int priority;
    private final boolean outSleep;
    private final String deviceId;
    private long beginTimeStampS;

    public SyncSleepBaseDataTask(HealthDataModule module, DeviceModuleService service, int priority, boolean outSleep, String deviceId) {
        // Priority -1 passes 60 s to AbsWaitTask; any other priority passes 10 minutes.
        super(-1 == priority ? 60 * 1000L : 10 * 60 * 1000L);
        this.module = module;
        this.service = service;
        this.priority = priority;
        this.outSleep = outSleep;
        this.deviceId = deviceId;
    }

    @Override
    public void prepare() {
        super.prepare();
        service.getClient().addNotificationCallback(this);
    }

    @Override
    public void onComplete(boolean success) {
        super.onComplete(success);
        service.getClient().removeNotificationCallback(this);
        HealthDataModule.logd(TAG, "complete success:" + success);
    }

    @Override
    protected void onAction() {
        if (!HealthDataModule.getSdkInitialized().get()) {
            HealthDataModule.logw(TAG, "sleep sdk not ready");
            finish(false);
            return;
        }
        String mac = OnlineDeviceManager.getDeviceMac();
        HealthBaseDataQueryRequest request = new HealthBaseDataQueryRequest();
        request.stopTimeStampS = System.currentTimeMillis() / 1000;
        // The stored time is keyed by the watch's MAC, not by deviceId. With a stored
        // 1700000000000 ms the query starts at 1700000000 s, and a start more than 604800 s back
        // is clamped to stop minus 604800.
        request.beginTimeStampS = HealthDataModule.getSyncTimeMilli_SleepBaseFile(mac) / 1000;
        if (request.stopTimeStampS - request.beginTimeStampS > MAX_RANGE_S) {
            request.beginTimeStampS = request.stopTimeStampS - MAX_RANGE_S;
        }
        request.outSleepFlag = outSleep ? 1 : 0;
        // Kept for fetchAndParse, which runs on another thread after the notification arrives.
        beginTimeStampS = request.beginTimeStampS;
        Result result = service.sendSync(request, 3000);
        // A successful send does not finish the task; it stays open until the file list arrives.
        if (!result.isSuccess()) {
            HealthDataModule.logw(TAG, "query error:" + result.code);
            finish(false);
        }
    }

    @Override
    public void onNotificationCallback(Message message) {
        if (!(message instanceof HealthBaseDataFileReadyRequest)) {
            return;
        }
        final List<HealthBaseDataFileReadyRequest.BaseDataFile> files = ((HealthBaseDataFileReadyRequest) message).files;
        // Fetching blocks, so it leaves the thread that delivers the notifications.
        new Thread(() -> finish(fetchAndParse(files)), TAG).start();
    }

    private boolean fetchAndParse(List<HealthBaseDataFileReadyRequest.BaseDataFile> files) {
        if (files == null || files.isEmpty()) {
            HealthDataModule.logd(TAG, "no base data files");
            // A missing or empty list counts as success and leaves the sync time unchanged.
            return true;
        }
        List<HealthBaseDataFileReadyRequest.BaseDataFile> fetched = new ArrayList<>();
        long newestExit = 0;
        boolean anyFailed = false;
        for (int i = 0; i < files.size(); i++) {
            HealthBaseDataFileReadyRequest.BaseDataFile file = files.get(i);
            String localPath = fetch(file.fileName);
            // Progress counts attempted files, failed ones included, so the second of three files
            // reports 2 of 3.
            module.dispatchSleepProgress(new ProgressInfo(i + 1, files.size()));
            if (localPath == null) {
                anyFailed = true;
                continue;
            }
            // BaseDataFile is changed in place so that the parser gets the local path.
            file.fileName = localPath;
            fetched.add(file);
            // Only fetched files move the newest exit time, which is in seconds.
            newestExit = Math.max(newestExit, file.timeRegion.getExitTime());
        }
        if (fetched.isEmpty()) {
            return false;
        }
        boolean saved = HealthDataModule.parseBaseDataAndSave(fetched, deviceId, beginTimeStampS * 1000L, outSleep);
        if (saved) {
            // If any file failed, the sync time is not moved, so the next query asks for the whole
            // span again, failed files included.
            if (!anyFailed) {
                HealthDataModule.saveSyncTime_SleepBaseFile(OnlineDeviceManager.getDeviceMac(), newestExit * 1000L);
            }
            // The parsed sleep goes back to the watch only after a successful save.
            HealthDataModule.sendParsedBaseData();
        }
        return saved;
    }

    private String fetch(String fileName) {
        // One-element array so that the listener can hand back the local path.
        final String[] path = new String[1];
        FileParam fileParam = new FileParam();
        fileParam.setChannel(ChannelType.BLE);
        fileParam.setPriority(priority == -1 ? FileParam.PRIORITY_HIGH : FileParam.PRIORITY_MEDIUM);
        fileParam.setName(fileName);
        fileParam.setType(FileParam.TYPE_SYSTEM);
        HealthDataModule.sendRecvFileSync(fileParam, new IFileTransfer.OnFileTransferListener() {
            @Override
            public void onProgress(FileParam param, int code) {
                HealthDataModule.logw(TAG, "fetch " + fileName + " error:" + code);
            }

            @Override
            public void onComplete(FileParam param) {
                path[0] = param.getPath();
            }

            @Override
            public void onProgressDetail(FileParam param, int progress, int total) {
            }
        });
        // Read right after sendRecvFileSync returns, it holds the path only if onComplete ran by
        // then. Otherwise it is null, which fetchAndParse counts as a failed file.
        return path[0];
    }
}
