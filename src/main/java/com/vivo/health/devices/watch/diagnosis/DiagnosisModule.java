package com.vivo.health.devices.watch.diagnosis;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.fileupload.upload.FileUploader;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.IOUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.clouddiagnosis.DeviceDiagnosisPoint;
import com.vivo.health.devices.watch.dependence.AbsWaitTask;
import com.vivo.health.devices.watch.diagnosis.message.LogDiaCompressFileRequest;
import com.vivo.health.devices.watch.diagnosis.message.LogDiaCompressFileResponse;
import com.vivo.health.devices.watch.diagnosis.message.LogDiaDelFileRequest;
import com.vivo.health.devices.watch.diagnosis.message.LogDiaDelFileResponse;
import com.vivo.health.devices.watch.diagnosis.message.LogDiaGetFileRequest;
import com.vivo.health.devices.watch.diagnosis.message.LogDiaGetFileResponse;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.debug.ChannelDebugControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public class DiagnosisModule extends BaseDeviceModule {

    private static String outputDir;

    private static String uploadDir;

    @Override
    public void onInit() {
        super.onInit();
        MessageRegister.register(21, 33, LogDiaCompressFileRequest.class);
        MessageRegister.register(21, 161, LogDiaCompressFileResponse.class);

        MessageRegister.register(21, 34, LogDiaDelFileRequest.class);
        MessageRegister.register(21, 162, LogDiaDelFileResponse.class);

        MessageRegister.register(21, 32, LogDiaGetFileRequest.class);
        MessageRegister.register(21, 160, LogDiaGetFileResponse.class);

    }

    public static DiagnosisModule instance() {
        return Holder.instance;
    }

    private static String getUploadDir() {
        if (TextUtils.isEmpty(uploadDir)) {
            uploadDir = Environment.getExternalStorageDirectory() +"/test/upload/3800";
        }
        return uploadDir;
    }


    @Override
    public void onSyncDataFromDevice2Phone(IDeviceModuleService service) {
        super.onSyncDataFromDevice2Phone(service);

        if (new File("/sdcard/rcvd/excep_to_cloud.tar").exists()){
            LogUtils.d("DiagnosisModule", "onSyncDataFromDevice2Phone file Exist,not fetch");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    untar("/sdcard/rcvd/excep_to_cloud.tar");
                }
            }).start();
        }else {
            new Task(service, 36000L).execute();
        }
    }

    static class Task extends AbsWaitTask implements INotificationCallback {

        private final IDeviceModuleService service;
        private final IBleClient client;

        public Task(IDeviceModuleService service, long timeout) {
            super(timeout);
            this.service = service;
            this.client = service.getClient();
        }

        @Override
        public void prepare() {
            super.prepare();

            if (client != null) {
                client.addNotificationCallback(this);
            }
        }

        @Override
        public void onAction() {
            LogUtils.d("DiagnosisModule", "Task doAction");
            LogDiaGetFileRequest logDiaGetFileRequest = new LogDiaGetFileRequest();
            if (service.sendSync(logDiaGetFileRequest, 3 * 1000L).code != 0) {
                LogUtils.w("DiagnosisModule", "fetch file fail");
                finish(false);
            }
        }

        @Override
        public void onComplete(boolean successful) {
            super.onComplete(successful);

            if (client != null) {
                client.removeNotificationCallback(this);
            }
        }

        @Override
        public void onNotificationCallback(Message message) {
            if (message instanceof LogDiaCompressFileRequest) {
                LogUtils.d("DiagnosisModule", "LogDiaCompressFileRequest");
                LogDiaCompressFileRequest request = (LogDiaCompressFileRequest) message;
                if (request.code != 0) {
                    LogUtils.w("DiagnosisModule", "onNotificationCallback code:" + request.code);
                    finish(false);
                } else {
                    fetchFileAndParse(request.name);
                }
            }
        }

        private void fetchFileAndParse(String fileName) {
            LogUtils.d("DiagnosisModule", "fetchFileAndParse fileName:" + fileName);
            FileTransferClientManager ftcManager = FileTransferClientManager.getInstance();
            FileParam fp = new FileParam();
            fp.setChannel(ChannelType.BT);
            fp.setPriority(10);
            fp.setName(fileName);
            fp.setType(FileParam.TYPE_SYSTEM);
            ftcManager.sendRecvFile(fp, new IFileTransfer.OnFileTransferListener() {
                @Override
                public void onProgressDetail(FileParam fileParam, int i, int i1) {
                    LogUtils.d("DiagnosisModule", "onProgress progress:" + i + " total:" + i1);
                }

                @Override
                public void onComplete(FileParam fileParam) {
                    LogUtils.d("DiagnosisModule", "onFinish:" + fileParam);
                    untar(fileParam.getPath());
                    deleteWatchLog();
                    finish(true);
                }

                @Override
                public void onProgress(FileParam fileParam, int i) {
                    LogUtils.w("DiagnosisModule", "onError error:" + i + " fileParam:" + fileParam);
                    finish(false);
                }
            });
        }

        private void deleteWatchLog() {
            Log.i("DiagnosisModule", "deleteWatchLog");
            ChannelDebugControl.getInstance().log(108,"\u5220\u9664\u6587\u4ef6");
            LogDiaDelFileRequest logDiaDelFileRequest = new LogDiaDelFileRequest();
            service.sendMessage(logDiaDelFileRequest, new IResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    Log.i("DiagnosisModule", "deleteWatchLog onResponse:" + response);
                }

                @Override
                public void onError(int i) {
                    Log.e("DiagnosisModule", "deleteWatchLog onError:" + i);
                }
            });
        }
    }

    static class Holder {
        private static DiagnosisModule instance = new DiagnosisModule();

        private Holder() {
        }

    }

    public static void parseFile(String fileName, int fileIndex) {
        LogUtils.d("DiagnosisModule", "parseFile:" + fileName);
        if (!NetUtils.isWifiConnected()) {
            LogUtils.w("DiagnosisModule", "parseFile wifi not connected!");
            return;
        }

        DiagnosticsAnalysis analysis = new DiagnosticsAnalysis(fileName);
        analysis.setCallback((data, file) -> {
            onAnalysisResult(fileIndex, data, file);
        });
        analysis.analyze();
    }

    private static void onAnalysisResult(int fileIndex, DiaExceptionData data, final String filePath) {
        LogUtils.d("DiagnosisModule", "parseFile onAnalysisCallback:" + data);
        DeviceDiagnosisPoint point = new DeviceDiagnosisPoint();
        point.convert(data);

        point.toReport();

        if (NetUtils.isWifiConnected() && !TextUtils.isEmpty(filePath)) {
            LogUtils.d("DiagnosisModule", "path1:" + filePath);
            File f = new File(filePath);
            if (!f.exists() || TextUtils.isEmpty(point.fullhash) || TextUtils.isEmpty(point.extype)) {
                return;
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!NetUtils.isWifiConnected() || TextUtils.isEmpty(filePath)) {
                            LogUtils.w("DiagnosisModule", "parseFile wifi not connected!");
                            return;
                        }

                        File path = new File(getUploadDir() + File.separator + System.currentTimeMillis());
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        File filePa = new File(filePath);

                        LogUtils.d("DiagnosisModule", path.getAbsolutePath() + "/" + filePa.getName());
                        File fileNew = new File(path.getAbsolutePath() + "/" + filePa.getName());
                        fileNew.getParentFile().mkdirs();
                        filePa.renameTo(fileNew);
                        String uploadPath = fileNew.getName();
                        File readme = new File(path.getAbsolutePath(), "readme.info");
                        LogUtils.d("DiagnosisModule", "uploadPath:" + uploadPath);
                        writeReadme(readme, point, uploadPath);
                        File zipfilePath = new File(outputDir, "upload" + System.currentTimeMillis() + ".zip");
                        IOUtils.ZipFolder(path, zipfilePath);
                        LogUtils.d("DiagnosisModule", "zipfilePath:" + zipfilePath.getAbsolutePath());
                        LogUtils.d("DiagnosisModule", "zipfilePath:" + path.getAbsolutePath());

                        FileUploader.getInstance().enqueueFileWithReadme(zipfilePath.getAbsolutePath(), point.fullhash, true);
                    } catch (Exception e){
                        LogUtils.e("DiagnosisModule", "upload err" , e);
                    }
                }
            };

            ThreadManager.getInstance().schedule(runnable, fileIndex * 10, TimeUnit.SECONDS);

        } else {
            LogUtils.w("DiagnosisModule", "parseFile wifi not connected!");
        }

    }


    private static void writeReadme(File file, DeviceDiagnosisPoint diagnosisPoint, String uploadPath) {
        FileWriter fileWriter = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            fileWriter = new FileWriter(file.getPath(), true);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(3800).append("\u0001");
            stringBuilder.append(Utils.getSystemVersion()).append("\u0001");
            stringBuilder.append(diagnosisPoint.fullhash).append("\u0001");
            stringBuilder.append(diagnosisPoint.device_stack_hash).append("\u0001");
            stringBuilder.append(diagnosisPoint.callstack).append("\u0001");
            stringBuilder.append(uploadPath);
            stringBuilder.append("\r\n");
            LogUtils.d("DiagnosisModule", "stringBuilder:" + stringBuilder.toString());
            fileWriter.write(stringBuilder.toString());
            fileWriter.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } finally {
            Utils.close(fileWriter);
        }
    }


    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    static void untar(String tarfilePath) {

        LogUtils.d("DiagnosisModule", "untar:" + tarfilePath);
        //输出文件夹
        if (TextUtils.isEmpty(outputDir)) {
            outputDir =Environment.getExternalStorageDirectory() +"/test/upload/3800";
        }
        LogUtils.d("DiagnosisModule", "OUT_PATH:" + outputDir);
        File out = new File(new File(outputDir), "dropbox");
        String out_path = out.getPath();
        LogUtils.d("DiagnosisModule", "out:"
                + out_path);
        new File(out_path).mkdirs();

        try (FileInputStream fis = new FileInputStream(tarfilePath);
             TarArchiveInputStream tais = new TarArchiveInputStream(fis)) {
            TarArchiveEntry entry;
            int fileNum = 0;
            //读取每一个压缩文件
            while ((entry = tais.getNextTarEntry()) != null) {
                //跳过文件夹
                if (entry.isDirectory()) {
                    continue;
                }
                File f = new File(out_path, entry.getName());
                if (!isInsideDir(out, f)) {
                    LogUtils.w("DiagnosisModule", "untar skip entry:" + entry.getName());
                    continue;
                }
                fileNum++;
                //如果文件父路径不存在就创建一个
                File parent = f.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                //获取文件输出流并输出到磁盘
                try (FileOutputStream fos = new FileOutputStream(f)) {
                    org.apache.commons.compress.utils.IOUtils.copy(tais, fos);
                }
                parseFile(f.getPath(), fileNum);
            }
            try {
                File file = new File(tarfilePath);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
