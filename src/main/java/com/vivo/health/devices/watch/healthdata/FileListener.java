/*
 * Handles the outcome of one health-data file transfer for a sync task. On completion it writes
 * the received path into slot 0 of the caller's filePaths array, replaces it with the path
 * returned by HealthDataModule.moveFile, and starts a ParseDataThread on that file. On a transfer
 * error it finishes the task with false.
 */
package com.vivo.health.devices.watch.healthdata;

import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.IFileTransfer;

class FileListener implements IFileTransfer.OnFileTransferListener {
    public final HealthDataModule.SyncHealthDataTask task;
    public final String[] filePaths;
    public final int index;
    public final String dataType;

    public FileListener(
        final HealthDataModule.SyncHealthDataTask task,
        final String[] filePaths,
        final int index,
        final String dataType
    ) {
        this.task = task;
        this.filePaths = filePaths;
        this.index = index;
        this.dataType = dataType;
    }

    @Override
    public void onProgressDetail(final FileParam fileParam, final int current, final int total) {
        // 不关注文件传输进度，空实现
    }

    @Override
    public void onComplete(final FileParam fileParam) {
        HealthDataModule.logd("HealthDataModule", "onFinish");
        filePaths[0] = fileParam.getPath();
        // Slot 0 ends up holding the moved file's path, which is the path handed to the parser.
        filePaths[0] = HealthDataModule.moveFile(filePaths[0], "");
        // Parsing runs on its own thread, so this callback returns before parsing finishes;
        // ParseDataThread finishes the task.
        new ParseDataThread(this, "parse_health_data", filePaths[0]).start();
        HealthDataModule.logd("HealthDataModule", "resultReady true");
    }

    @Override
    public void onProgress(final FileParam fileParam, final int errorCode) {
        HealthDataModule.logw("HealthDataModule", "onError error:" + errorCode + " fileParam:" + fileParam);

        // The error path finishes the task with false and starts no parse thread.
        task.finish(false);
    }
}
