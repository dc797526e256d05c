/*
 * Pulls a tar archive of statistics events from the watch and replays each event to TrackerUtil.
 * onInit registers the reply and file-ready message types for business 22, and each sync from
 * device to phone starts a Task. The task sends FetchFileRequest, waits for a FileReadyRequest
 * notification, receives the named file over BLE, renames it with a time prefix and extracts it.
 * extractArchive unpacks each regular entry into a cache subdirectory, and trackEventsFromFile
 * reads each extracted file line by line as JSON events; afterwards the task sends
 * DeleteFileRequest and finishes successfully.
 */
package com.vivo.health.devices.watch.statistics;

import android.util.Log;

import com.google.gson.Gson;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.devices.watch.dependence.AbsWaitTask;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.message.CommonResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;

public class StatisticsModule extends BaseDeviceModule {

    private static final String TAG = "StatisticsModule";

    @Override
    public void onInit() {
        super.onInit();
        // Maps business 22 replies: statsResCmd5 to CommonResponse and command 8 to
        // FileReadyRequest, the type onNotificationCallback waits for.
        MessageRegister.register(
                22,
                CommandId.Statistics.statsResCmd5,
                CommonResponse.class);
        MessageRegister.register(
                22,
                8,
                FileReadyRequest.class
        );
    }

    @Override
    public void onSyncDataFromDevice2Phone(IDeviceModuleService deviceModuleService) {
        super.onSyncDataFromDevice2Phone(deviceModuleService);
        // 10 * 60 * 60L evaluates to 36000 as a long and is the wait time handed to AbsWaitTask.
        new Task(deviceModuleService, 10 * 60 * 60L).execute();
    }

    /**
     * Wait task that also listens for device notifications; it stays open between the fetch
     * request and the file-ready notification and ends through finish(true) or finish(false). The
     * BLE client is captured once in the constructor, so registration and unregistration use the
     * same instance.
     */
    static class Task extends AbsWaitTask implements INotificationCallback {
        private final IDeviceModuleService deviceModuleService;
        private final IBleClient bleClient;

        public Task(IDeviceModuleService deviceModuleService, long waitTime) {
            super(waitTime);
            this.deviceModuleService = deviceModuleService;
            this.bleClient = this.deviceModuleService.getClient();
        }

        @Override
        public void prepare() {
            super.prepare();
            // When getClient returned null the callback is not registered, so FileReadyRequest
            // never reaches this task.
            if (null != bleClient) {
                bleClient.registerNotificationCallback(this);
            }
        }

        @Override
        public void onAction() {
            Log.d(TAG, "Task doAction");
            FetchFileRequest request = new FetchFileRequest();
            // sendSync is given a 3000L timeout; a non-zero code ends the task as failed, while
            // code 0 returns without finishing, leaving the task waiting for the FileReadyRequest
            // notification.
            if (this.deviceModuleService.sendSync(request, 3000L).code != 0) {
                Log.w(TAG, "fetch file fail");
                finish(false);
            }
        }

        @Override
        public void onComplete(boolean isTimeout) {
            super.onComplete(isTimeout);
            // Unregisters the same callback prepare added, whether the task ended by finish or by
            // timeout.
            if (null != bleClient) {
                bleClient.unregisterNotificationCallback(this);
            }
        }

        /**
         * Asks FileTransferClientManager to receive fileName from the device over BLE as a
         * log-type file with priority 10; the listener below decides how the task ends.
         */
        private void transferFile(String fileName) {
            final FileTransferClientManager fileTransferClientManager = FileTransferClientManager.getInstance();
            // File param
            FileParam fileParam = new FileParam();
            fileParam.setChannel(ChannelType.BLE);
            fileParam.setPriority(10);
            fileParam.setName(fileName);
            fileParam.setType(FileParam.TYPE_LOG);
            Log.d(TAG, "sendRecvFile fileName:" + fileName);
            fileTransferClientManager.sendRecvFile(fileParam, new IFileTransfer.OnFileTransferListener() {
                @Override
                public void onProgressDetail(FileParam fileParam, int i, int i1) {
                    Log.d(TAG, "onProgress progress:" + i + " total:" + i1);
                }

                @Override
                public void onComplete(FileParam fileParam) {
                    Log.d(TAG, "onFinish");
                    String filePath = fileParam.getPath();
                    try {
                        // The "yyyy-MM-dd-HH-mm-ss_" prefix gives each received file a distinct
                        // name, so a later transfer with the same name does not replace it. If
                        // the rename fails or anything here throws, extraction uses the original
                        // path.
                        String pre = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss_").format(System.currentTimeMillis());
                        File newFile = new File(new File(filePath).getParent(), pre + new File(filePath).getName());
                        boolean renamed = new File(filePath).renameTo(newFile);
                        Log.w(TAG, "rename old " + filePath + " to " + newFile + " result:" + renamed);
                        if (renamed) {
                            filePath = newFile.getPath();
                        }
                    } catch (Exception | Error trow) {
                        trow.printStackTrace();
                    }

                    extractArchive(filePath);

                    // Deletion on the device is requested only after extractArchive returns, and
                    // no callback is passed for its reply.
                    deviceModuleService.sendMessage(new DeleteFileRequest(), null);

                    // The task counts as successful even if extraction hit an error, because
                    // extractArchive catches and only logs its own IO exceptions.
                    Task.this.finish(true);
                }

                // Any call to onProgress is handled as an error: it logs the value and ends the
                // task as failed, with no extraction.
                @Override
                public void onProgress(FileParam fileParam, int i) {
                    Log.w(TAG, "onError error:" + i + " fileParam:" + fileParam);
                    Task.this.finish(false);
                }
            });
        }

        @Override
        public void onNotificationCallback(Message message) {
            // Other message types are ignored; only FileReadyRequest advances the task.
            if (message instanceof FileReadyRequest) {
                FileReadyRequest request = (FileReadyRequest) message;
                // A non-zero code means no file will be transferred, so the task ends as failed.
                if (request.code != 0) {
                    Log.w(TAG, "code:" + request.code);
                    finish(false);
                } else {
                    String fileName = request.fileName;
                    transferFile(fileName);
                }
            }
        }
    }

    /**
     * Each line is parsed as its own JSON object, and its "eventId" string and "params" map go to
     * TrackerUtil.onTraceEvent. A line that is not an object, or whose values have other types,
     * throws inside the inner try and is only logged, so later lines are still read.
     */
    private static void trackEventsFromFile(String fileName) {
        // try-with-resources closes the reader even when reading fails.
        try (BufferedReader bf = new BufferedReader(new FileReader(fileName))) {
            String string;
            while ((string = bf.readLine()) != null) {
                Log.d(TAG, "line:" + string);
                try {
                    Gson gson = new Gson();
                    Map jsonMap = gson.fromJson(string, Map.class);
                    String eventId = (String) jsonMap.get("eventId");
                    Object paramJson = jsonMap.get("params");
                    Log.d(TAG, "eventId:" + eventId + " param:" + paramJson);
                    TrackerUtil.onTraceEvent(eventId, (Map) paramJson);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; the appended separator
     * stops a sibling such as statistics_untar2/a from passing as inside statistics_untar.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Reads the tar at filePath entry by entry: an entry named a.txt is written to
     * statistics_untar/a.txt, replayed through trackEventsFromFile and marked for deletion, while
     * one named ../x resolves outside the directory and is skipped. An IOException on any entry
     * stops the rest of the extraction and is only logged, so the caller cannot tell success from
     * failure.
     */
    static void extractArchive(String filePath) {
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "statistics_untar");
        // From here on, entries are written relative to "statistics_untar" inside the cache
        // directory.
        dir.mkdirs();
        try (TarArchiveInputStream inputStream = new TarArchiveInputStream(new FileInputStream(filePath))) {
            TarArchiveEntry entry;
            while ((entry = inputStream.getNextTarEntry()) != null) {
                // Directory entries are skipped; the parents each file needs are created below
                // instead.
                if (entry.isDirectory()) {
                    continue;
                }
                File unFile = new File(dir, entry.getName());
                if (!isInsideDirectory(dir, unFile)) {
                    Log.w(TAG, "skip entry outside directory:" + entry.getName());
                    continue;
                }
                File parent = unFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                // IOUtils.copy reads the tar stream only up to the end of the current entry, so
                // the next getNextTarEntry call continues with the following entry.
                try (FileOutputStream outputStream = new FileOutputStream(unFile)) {
                    IOUtils.copy(inputStream, outputStream);
                }
                // The output stream is closed before parsing, so all of the entry's bytes are on
                // disk when the file is read.
                trackEventsFromFile(unFile.getPath());
                // deleteOnExit removes the file only when the JVM exits; until then, a later entry
                // with the same name overwrites it.
                unFile.deleteOnExit();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
