/*
 * Upload task that works only on Wi-Fi. It queues each file from the watch_exception folder in the
 * app's external cache for upload and sends a diagnosis report for each file. Off Wi-Fi the task
 * is ignored without touching the folder.
 */
package com.vivo.health.devices.watch.clouddiagnosis;

import com.vivo.fileupload.upload.FileUploader;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;

import java.io.File;

public class WatchExceptionAnalysis extends AbsDeviceExceptionAnalysis {

    //手表异常日志文件夹
    public static final String exceptionPath = BaseApplication.getInstance().getExternalCacheDir()
            + File.separator + "watch_exception";

    @Override
    public void upload(UploadDataHelper.UploadTaskState state) {
        LogUtils.d("WatchExceptionAnalysis", "EXCEPTION_PATH:" + exceptionPath);
        // Both branches end with state.ignore(), whether or not any file was queued.
        if (!NetUtils.isWifiConnected()) {
            LogUtils.d("WatchExceptionAnalysis", "execute");
            state.ignore();
        } else {
            File exceptionDir = new File(exceptionPath);
            if (exceptionDir.exists()) {
                // listFiles returns null on an I/O error or when the path is not a directory, so
                // that case queues nothing.
                File[] files = exceptionDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file != null && file.exists()) {
                            DeviceDiagnosisPoint deviceDiagnosisPoint = new DeviceDiagnosisPoint();
                            String fullHash = deviceDiagnosisPoint.fullhash;
                            FileUploader.getInstance().enqueueFile(file.getAbsolutePath(), fullHash);
                            deviceDiagnosisPoint.toReport();
                        }
                    }
                }
            }
            state.ignore();
        }

    }
}
