/*
 * Parses a received health-data file on a separate thread, using the index and data type held by
 * its FileListener. When parsing and saving succeed, it stores the current time as the device's
 * sync time and sends a HealthDataSyncCompleteRequest through the task's device service.
 */
package com.vivo.health.devices.watch.healthdata;

import com.vivo.health.devices.watch.healthdata.message.HealthDataSyncCompleteRequest;

class ParseDataThread extends Thread {

    public final FileListener listener;
    public final String filePath;

    public ParseDataThread(final FileListener listener, final String name, final String filePath) {
        super(name);
        this.listener = listener;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            // The one-element array is an out-parameter for parseDataAndSave; its value is not
            // read here.
            final long[] result = new long[1];
            if (HealthDataModule.parseDataAndSave(
                filePath,
                listener.index,
                listener.dataType,
                result)
            ) {
                HealthDataModule.saveSyncTime(listener.task.deviceMac, System.currentTimeMillis());
                final HealthDataSyncCompleteRequest completeRequest = new HealthDataSyncCompleteRequest();
                HealthDataModule.logd("HealthDataModule", "send message:" + completeRequest);
                listener.task.deviceService.sendMessage(completeRequest, null);
            } else {
                HealthDataModule.logd("HealthDataModule", "parseDataFromFile fail");
            }
        } catch (final Exception e) {
            HealthDataModule.loge("HealthDataModule", "Exception | Error:", e);
        }

        // Reached after success, after a parse failure or after any caught Exception, so the task
        // is finished with true in each of those cases; only a transfer error in FileListener
        // reports false.
        listener.task.finish(true);
    }
}
