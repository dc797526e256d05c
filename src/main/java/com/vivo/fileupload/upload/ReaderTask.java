package com.vivo.fileupload.upload;

import com.vivo.fileupload.FileUploadSdk;
import com.vivo.fileupload.util.FileUtil2;
import com.vivo.fileupload.util.PropUtils;
import com.vivo.fileupload.util.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

final class ReaderTask implements Runnable {
    MessageReader reader;

    @Override
    public final void run() {
        try {
            UploadRequest request;
            LinkedBlockingQueue<UploadRequest> linkedBlockingQueue = this.reader.queue;
            synchronized (linkedBlockingQueue) {
                request = this.reader.queue.take();
            }

            MessageChecker messageChecker = this.reader.checker;
            boolean flag_msgChecker;
            flag_msgChecker = messageChecker.check(request);

            if (!flag_msgChecker) {
            } else if (request == null) {
            } else {
                UploadManager uploadManager = this.reader.uploadManager;
                String fileName = request.filePath;
                List<UploadPart> uploadPartList = null;
                synchronized (UploadManager.class) {
                    UploadManager.clearOldFiles(fileName);
                    long nowTime = System.currentTimeMillis();

                    String zipFileName = "FileUpload_" + request.name + "@" + nowTime + ".gz";
                    String readMeMsg = FileUploadSdk.getModuleId() + "\u0001" + PropUtils.getDeviceIdentifier() + "\u0001" + request.name + "\u0001\u0001" + zipFileName + "\u0001\n";
                    File zipFile = new File(fileName);
                    FileUtil2.writeStringToFile(zipFile.getParent(), "readme.info", readMeMsg);

                    File nFile = ZipUtils.createZip(request.filePath, zipFile.getParent(), zipFileName);
                    UploadRequest nRequest = new UploadRequest(nFile.getAbsolutePath(), request.name);
                    File file = new File(nRequest.filePath);

                    long newFileLenth = file.length();
                    if (newFileLenth <= 1048576L) {

                        uploadPartList = new ArrayList<>(1);

                        UploadPart uploadPart = new UploadPart();
                        uploadPart.setFile(file);
                        uploadPart.uuid = UUID.randomUUID().toString().replaceAll("-", "");
                        uploadPart.setTag(nRequest.name);
                        uploadPart.index = -1;
                        uploadPart.split = nRequest.split;
                        uploadPartList.add(uploadPart);
                    } else {
                        uploadPartList = UploadManager.splitFile(file, nRequest.name, nRequest.split);
                    }
                }
                FileUploader.getInstance().addUploadTasks(uploadPartList);
                FileUploader.getInstance().startUpload();
            }
            this.reader.handler.post(this);
            return;
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
    }
}
