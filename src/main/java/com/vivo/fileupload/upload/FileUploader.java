/*
 * Packages files into upload parts, keeps them in UploadSqlHelper, and sends them one at a time to
 * the error-log endpoint. upload writes a readme and zips it with the source unless hasReadme is
 * set. It then splits anything over 1 MB into numbered part files and saves the parts. startUpload
 * begins a loop: uploadNext reloads stored parts into pendingQueue when the queue is empty and
 * schedules the head part on a single-thread executor. UploadCallback then either removes that
 * part and calls uploadNext, retries it, or stops the run. pendingQueue's lock guards queue and
 * store changes, while the uploading and paused flags gate the loop.
 */
package com.vivo.fileupload.upload;

import android.app.Application;
import android.content.Intent;

import com.vivo.fileupload.FileUploadSdk;
import com.vivo.fileupload.FileUploadService;
import com.vivo.fileupload.net.ErrorLogUrl;
import com.vivo.fileupload.net.NetWorkConnect;
import com.vivo.fileupload.net.http.callback.ResponseCallback;
import com.vivo.fileupload.onFileUploadSuccessListener;
import com.vivo.fileupload.util.FileUtil2;
import com.vivo.fileupload.util.LogUtil2;
import com.vivo.fileupload.util.Md5Util;
import com.vivo.fileupload.util.NetUtil2;
import com.vivo.fileupload.util.PropUtils;
import com.vivo.fileupload.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

import org.json.JSONObject;

public class FileUploader {
    private static final String TAG = LogUtil2.buildTag("FileUploader");

    // 待上传队列
    private final LinkedBlockingDeque<UploadPart> pendingQueue = new LinkedBlockingDeque<UploadPart>();

    static final class FileUploaderHolder {
        private static FileUploader INSTANCE = new FileUploader();
    }

    /**
     * Debug builds keep at most 100 stored records instead of 512; see removeRedundantFiles.
     */
    private FileUploader() {
        if (PropUtils.isLogSystemDebug()) {
            recordLimit = 100;
        }
    }

    /**
     * Gets onUploadSuccess when a run finds nothing left to send, and onUploadSuccessPath with a
     * reason text when a run stops on failure.
     */
    private onFileUploadSuccessListener uploadListener;

    public void setUploadListener(onFileUploadSuccessListener listener) {
        uploadListener = listener;
    }

    public static FileUploader getInstance() {
        return FileUploaderHolder.INSTANCE;
    }

    /**
     * 新增需要上传的文件
     */
    public void enqueueFile(String filePath, String fileHashes) {
        // Passes the path and hashes to FileUploadService as intent extras; with no app context
        // the call does nothing.
        if (FileUploadSdk.getAppContext() != null) {
            Intent intent = new Intent(FileUploadSdk.getAppContext(), FileUploadService.class);
            intent.putExtra("filePath", filePath);
            intent.putExtra("fileHashes", fileHashes);
            FileUploadSdk.getAppContext().startService(intent);
        }
    }

    /**
     * Same as enqueueFile, plus the hasReadme flag in the intent.
     */
    public void enqueueFileWithReadme(String filePath, String fileHashes, boolean hasReadme) {
        if (FileUploadSdk.getAppContext() != null) {
            Intent intent = new Intent(FileUploadSdk.getAppContext(), FileUploadService.class);
            intent.putExtra("filePath", filePath);
            intent.putExtra("fileHashes", fileHashes);
            intent.putExtra("hasReadme", hasReadme);
            FileUploadSdk.getAppContext().startService(intent);
        }
    }

    /**
     * Initialises the SDK first, then starts FileUploadService with an intent that has no extras;
     * a null application only skips the service start.
     */
    public void init(Application application, int moduleId) {
        FileUploadSdk.init(application, moduleId);
        if (application != null) {
            Intent intent = new Intent(application.getApplicationContext(), FileUploadService.class);
            application.getApplicationContext().startService(intent);
        }
    }

    /**
     * Only re-enables logging; upload state, queue and executor are left as they are.
     */
    public void release() {
        LogUtil2.enable();
    }

    /**
     * uploading must be true for a scheduled worker to send anything; paused makes uploadNext
     * return at once and is cleared by startUpload.
     */
    private AtomicBoolean uploading = new AtomicBoolean(false),
            paused = new AtomicBoolean(false);
    /**
     * retryCount counts consecutive bad replies and is reset on a good reply and by startUpload.
     */
    private int recordLimit = 512, retryCount = 0;

    /**
     * One worker over an unbounded queue, so at most one scheduling step runs at a time and parts
     * are picked in order.
     */
    private ExecutorService executor = new ThreadPoolExecutor(1, 1, 120, TimeUnit.SECONDS
            , new LinkedBlockingQueue<Runnable>()) {
        @Override
        public boolean allowsCoreThreadTimeOut() {
            return true;
        }
    };

    /**
     * Does nothing while a run is active; otherwise marks the run active, clears paused and the
     * retry count, and schedules the first part.
     */
    public void startUpload() {
        if (isUploading()) {
            return;
        }
        LogUtil2.info(TAG, "startUpload.");
        uploading.set(true);
        paused.set(false);
        retryCount = 0;

        uploadNext();
    }

    /**
     * Only clears the flag, so a worker that has already passed its check still sends its part.
     */
    public void stopUpload() {
        if (!isUploading()) {
            return;
        }
        LogUtil2.info(TAG, "stopUpload.");
        uploading.set(false);
    }

    public boolean isUploading() {
        return uploading.get();
    }

    /**
     * Schedules the next part. The head is only peeked: it leaves the queue after a successful
     * upload or when its file is missing, so after a bad reply the same part is sent again.
     */
    private void uploadNext() {
        if (paused.get()) {
            return;
        }
        LogUtil2.info(TAG, "uploadNext.");

        synchronized (pendingQueue) {
            // Reloads from the store only when the queue is empty. For example, an empty queue
            // with 3 stored parts gives ret 3, while 0 stored parts ends the run below.
            int ret = pendingQueue.size() > 0 ? pendingQueue.size() : loadPendingUploads();
            if (ret > 0) {
                // The worker re-checks uploading, so a stopUpload between scheduling and execution
                // skips the send.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        UploadPart uploadInfo = null;
                        synchronized (pendingQueue) {
                            uploadInfo = pendingQueue.peek();
                        }
                        if (uploadInfo == null || !uploading.get()) {
                            return;
                        }
                        // 检查上传文件是否存在
                        if (FileUtil2.fileExists(uploadInfo.filePath)) {
                            uploadFile(uploadInfo);
                        } else {
                            // A part whose file is gone is dropped from the pending store, saved
                            // to history with a (not exist) suffix and taken off the queue.
                            // removeFromStore must run before setFilePath because it deletes the
                            // record by its original path.
                            removeFromStore(uploadInfo);
                            uploadInfo.setFilePath(uploadInfo.filePath + "(not exist)");
                            storeTask(uploadInfo);
                            pendingQueue.remove(uploadInfo);

                            // Schedules a fresh worker task for the next part instead of uploading
                            // inline.
                            uploadNext();
                        }
                    }
                });
            } else {
                // An empty queue and an empty store report success and end the run, even if
                // nothing was sent in this run.
                if (uploadListener != null) {
                    uploadListener.onUploadSuccess();
                }
                LogUtil2.info(TAG, "Stop for no file to upload.");

                stopUpload();
            }
        }
    }

    /**
     * Builds the form fields for one part and posts them; the reply goes to an UploadCallback
     * bound to this part.
     */
    private void uploadFile(UploadPart task) {
        File file = task.getFile();
        final int networkType = NetUtil2.getNetworkType(FileUploadSdk.getInstance());
        LogUtil2.info(TAG, "Start upload file:" + task.filePath);

        final Map<String, String> map = new HashMap<>();
        // packageNum is the part index: -1 for a single unsplit file, 999 for the last of several.
        // belongTo is the uuid shared by a file's parts, aggHashs is the tag, and md5 is computed
        // over the part file.
        map.put("version", "3");
        map.put("nt", String.valueOf(networkType));
        map.put("packageNum", String.valueOf(String.valueOf(task.index)));
        map.put("elog", file.getAbsolutePath());
        map.put("length", String.valueOf(file.length()));
        map.put("aggHashs", task.tag);
        map.put("belongTo", task.getUuid());
        map.put("ptotal", String.valueOf(task.total));
        map.put("md5", String.valueOf(Md5Util.fileMd5Hash(file)));
        map.put("v", PropUtils.isOverseas ? "6" : "5");

        LogUtil2.info(TAG, "Url.getCDSUploadUrl():" + ErrorLogUrl.getErrorLogUrl());

        final NetWorkConnect uploadConnect = new NetWorkConnect(FileUploadSdk.getAppContext());
        uploadConnect.connect(ErrorLogUrl.getErrorLogUrl(), map, new UploadCallback(task));
    }

    /**
     * Only stores the parts; nothing is sent until startUpload runs.
     */
    public void addUploadTasks(List<UploadPart> uploadFiles) {
        saveUploadTasks(uploadFiles);
    }

    /**
     * Replaces the in-memory queue with the store's contents, in the order the store returns them,
     * and reports the new size.
     */
    private int loadPendingUploads() {
        synchronized (pendingQueue) {
            pendingQueue.clear();
            List<UploadPart> tasks = UploadSqlHelper.getInstance().loadUploadFiles();
            if (null != tasks && tasks.size() > 0) {
                pendingQueue.addAll(tasks);
            }
            return pendingQueue.size();
        }
    }

    /**
     * Loads the full stored list just to test whether it is empty.
     */
    public boolean hasStoredUploads() {
        List<UploadPart> preUploadFiles = UploadSqlHelper.getInstance().loadUploadFiles();
        if (null != preUploadFiles && preUploadFiles.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void clearStoredUploads() {
        UploadSqlHelper.getInstance().clearUploadFiles();
    }

    /**
     * Saves under the queue lock, then deletes the files and records returned by
     * loadUploadFilesLimit(recordLimit).
     */
    private void saveUploadTasks(List<UploadPart> tasks) {
        synchronized (pendingQueue) {
            UploadSqlHelper.getInstance().saveUploadFiles(tasks);
            removeRedundantFiles();
        }
    }

    /**
     * Runs on the caller's thread, and a missing source returns without storing anything. Without
     * a readme, the source is zipped with a fresh readme.info into FileUpload_<tag>@<millis>.gz,
     * which is then split. With a readme, the folder and the store are cleared first and the file
     * is split as it is.
     */
    public void upload(String filePath, String tag, boolean hasReadme) {
        List<UploadPart> uploadInfos = null;
        synchronized (pendingQueue) {
            if (!FileUtil2.fileExists(filePath)) {
                return;
            } else {
                LogUtil2.error(TAG, "upload -  synchronized   " + filePath);
            }
            // Runs in both branches; with an empty store it deletes every non-empty file in the
            // source's folder that FileUtil2.hasFileUploadPrefix accepts.
            cleanupIfNoStoredUploads(filePath);
            File file = new File(filePath);
            String gzName = "";
            if (!hasReadme) {
                long timeStamp = System.currentTimeMillis();
                gzName = "FileUpload_" + tag + "@" + timeStamp + ".gz";

                // The fields are joined by the 0x01 control character: module id, device
                // identifier, tag, an empty field, the archive name, then a newline.
                String readmeStr = "" + FileUploadSdk.getModuleId() + (char) 1 /* SOH (首次出现为\x1) */ +
                        PropUtils.getDeviceIdentifier() + (char) 1 + tag + (char) 1 + (char) 1 +
                        gzName + (char) 1 + '\n';
                // Written beside the source because createZip packs readme.info from that same
                // folder.
                FileUtil2.writeStringToFile(file.getParent(), "readme.info", readmeStr);

                // 压缩文件
                File zipFile = ZipUtils.createZip(filePath, file.getParent(), gzName);
                // At this point createZip has already deleted the source and readme.info, leaving
                // only the archive.
                UploadRequest request = new UploadRequest(zipFile.getAbsolutePath(), tag);

                /** 创建上传任务 */
                uploadInfos = createUploadTasks(request.filePath, tag);
            } else {
                // With a readme, matching files are deleted from the folder and all stored parts
                // are dropped before this file is queued uncompressed.
                cleanupParentDir(filePath);
                clearStoredUploads();

                UploadRequest request = new UploadRequest(file.getAbsolutePath(), tag);

                uploadInfos = createUploadTasks(request.filePath, tag);
            }
        }

        // Stored outside the lock; saveUploadTasks takes the lock again.
        if (null != uploadInfos && uploadInfos.size() > 0) {
            LogUtil2.error(TAG, "null != uploadInfos && uploadInfos.size() > 0");
            addUploadTasks(uploadInfos);
        }
    }

    /** sd卡中还有文件没有上传，就可以等下次 start upload的时候再去处理文件 */
    public void cleanupIfNoStoredUploads(String filePath) {
        // Leaves the folder alone while stored parts exist, since their files may still be
        // waiting; zero-length files are kept in either case.
        if (!FileUploader.getInstance().hasStoredUploads()){
            File file = new File(filePath);
            File[] files = new File(file.getParent()).listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if ((f.length() > 0) && (FileUtil2.hasFileUploadPrefix(f.getName()))) {
                        f.delete();
                    }
                }
            }
        }
    }

    /** 先删掉 */
    public void cleanupParentDir(String filePath) {
        // Same deletion rule as cleanupIfNoStoredUploads, but without the stored-parts check.
        File file = new File(filePath);
        File[] files = new File(file.getParent()).listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if ((f.length() > 0) && (FileUtil2.hasFileUploadPrefix(f.getName()))) {
                    f.delete();
                }
            }
        }
    }

    /** 创建任务 */
    private List<UploadPart> createUploadTasks(final String absoluteFilePath, String tag) {
        // Files up to 1 MB become one part with index -1 and a fresh uuid. For example, 900 KB
        // gives a single part, while 2.5 MB goes to splitFile and becomes three parts.
        final File file = new File(absoluteFilePath);
        /**
         * 文件大小为：1048576 = 1024 * 1024 字节，即 1MB；
         * 大于 1048576 才支持分片上传
         */
        if (file.length() <= 1 * 1024 * 1024) {
            List<UploadPart> uploadInfos = new ArrayList<UploadPart>(1);
            UploadPart uploadInfo = new UploadPart();
            uploadInfo.setFile(file);
            uploadInfo.uuid = UUID.randomUUID().toString().replaceAll("-", "");
            uploadInfo.setTag(tag);
            uploadInfo.index = -1;
            uploadInfo.split = true;
            uploadInfos.add(uploadInfo);
            return uploadInfos;
        }

        // Beyond 1 MB the file is cut into 1 MB pieces, and splitFile deletes the source
        // afterwards.
        List<UploadPart> uploadInfos = splitFile(file, 1 * 1024 * 1024, tag, true);
        return uploadInfos;
    }

    /**
     * 分割文件，完成或失败后都会删除源文件
     *
     * @param file 文件
     * @return 文件块列表，出错时为已切出的部分
     */
    private List<UploadPart> splitFile(final File file, long splitSize, final String tag, boolean extraReportParams) {
        // A missing path or a directory gives null, and upload then stores nothing.
        if (file == null || !file.isFile()) {
            return null;
        }

        long fileLength = file.length();
        //要切分的块数
        long fileTag = fileLength % splitSize == 0 ? (fileLength / splitSize) : (fileLength / splitSize + 1);
        byte[] bt = new byte[1024];
        int len;
        //切诶单块大小
        long startSize = 0;
        long endSize = 0;
        List<UploadPart> uploadInfos = new ArrayList<UploadPart>((int) fileTag);
        // One uuid ties all parts of this file together, and each part's total holds the part
        // count.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            //开始切割
            for (int i = 0; i < fileTag; i++) {
                // 写入的文件键值对
                UploadPart uploadInfo = new UploadPart();
                uploadInfo.uuid = uuid;
                uploadInfo.total = (int) fileTag;
                // The last part always gets index 999 and suffix _999, whatever the count, and it
                // is the only part given the tag. Earlier parts use suffixes _00 to _09, then _10
                // upwards.
                if (i == fileTag - 1) {
                    uploadInfo.index = 999;
                    uploadInfo.setFile(new File(file.getAbsolutePath() + "_999"));
                    uploadInfo.setTag(tag);
                } else {
                    uploadInfo.index = i;
                    if (i < 10) {
                        uploadInfo.setFile(new File(file.getAbsolutePath() + "_0" + i));
                    } else {
                        uploadInfo.setFile(new File(file.getAbsolutePath() + "_" + i));
                    }

                }
                uploadInfo.split = extraReportParams;
                uploadInfos.add(uploadInfo);
                // 写入文件的字节流
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(uploadInfo.getFile());

                    // endSize advances by one part size and is capped at the file length, so the
                    // last part holds the remainder.
                    endSize += splitSize;
                    //开始写文件
                    if (endSize > file.length()) {
                        endSize = file.length();
                    }
                    while (startSize < endSize) {
                        // Copies in 1 KB blocks while at least 1 KB of the part remains, then byte
                        // by byte for the tail. For example, a full 1,048,576-byte part takes 1024
                        // block reads.
                        if (endSize - startSize >= bt.length) {
                            len = fis.read(bt);
                            startSize += len;
                            out.write(bt);
                            out.flush();
                        } else {
                            while (startSize < endSize) {
                                len = fis.read();
                                out.write(len);
                                out.flush();
                                startSize++;
                            }
                        }
                    }
                    out.flush();
                } catch (Exception e) {
                    // A failed part file is deleted and the error rethrown, which ends the loop;
                    // parts already cut stay in the list.
                    uploadInfo.getFile().delete();
                    throw e;
                } finally {
                    FileUtil2.closeQuietly(out);
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so the caller receives the parts cut so far.
            LogUtil2.info(TAG, "splitFile:" + e);
        } finally {
            FileUtil2.closeQuietly(fis);
            // The source is deleted whether or not splitting succeeded.
            file.delete();
        }
        return uploadInfos;
    }

    /**
     * Deletes the stored record by filePath, so callers must pass the path the record was saved
     * under.
     */
    private void removeFromStore(UploadPart task) {
        synchronized (pendingQueue) {
            UploadSqlHelper.getInstance().deleteUploadFile(task.filePath);
        }
    }

    /**
     * 处理超出数量的待上传文件
     */
    private void removeRedundantFiles() {
        // Each part returned for recordLimit loses its file, its queue entry and its store record;
        // a failure while removing one from the queue or store is logged and the loop goes on.
        synchronized (pendingQueue) {
            List<UploadPart> uploadInfos = UploadSqlHelper.getInstance().loadUploadFilesLimit(recordLimit);
            if (uploadInfos != null) {
                UploadPart uploadInfo;
                for (UploadPart it : uploadInfos) {
                    uploadInfo = it;
                    FileUtil2.deleteRecursively(uploadInfo.getFile());

                    try {
                        if (pendingQueue.contains(uploadInfo)) {
                            LogUtil2.info(TAG, "uploadQueue remove:" + uploadInfo.filePath);
                            pendingQueue.remove(uploadInfo);
                        }
                        removeFromStore(uploadInfo);
                    } catch (Exception e) {
                        LogUtil2.error(TAG, "removeRedundantFile:", e);
                    }
                }
            }
        }
    }

    /**
     * Records the part through saveHistoryFile, both after a successful upload and for a missing
     * file.
     */
    private void storeTask(UploadPart task) {
        UploadSqlHelper.getInstance().saveHistoryFile(task);
    }

    /**
     * Bound to one part; on each reply it decides whether to advance, retry or stop the run.
     */
    final class UploadCallback extends ResponseCallback {
        private UploadPart task;

        public UploadCallback(UploadPart task) {
            this.task = task;
        }

        @Override
        public final Object convertResponse(Response response) {
            // Keeps the raw Response so onSuccess can check both the HTTP code and the JSON stat.
            return response;
        }

        @Override
        public final void onSuccess(Object object) {
            boolean result = false;
            Response response = (Response) object;

            LogUtil2.info(TAG, "Upload file onResponse" + response);
            try {
                String responseStr = response.body().string();
                // Success needs HTTP 200 and a JSON body whose stat is 200; a missing stat counts
                // as -1, and any read or parse error leaves result false.
                if (response.code() == 200 && responseStr != null) {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int stat = jsonObject.optInt("stat", -1);
                    if (stat == 200) {
                        result = true;
                    }
                }

            } catch (Exception e) {
                LogUtil2.debug(TAG, "Server response info can not convert.", e);
            }

            if (result) {
                LogUtil2.info(TAG, "File upload success:" + (task != null ? task.filePath : "null"));
                // A good reply resets the counter, so the retry limit only counts consecutive
                // failures.
                retryCount = 0;

                // The file, the pending record and the queue entry are removed and history is
                // saved, all under the lock, before the next part is scheduled.
                synchronized (pendingQueue) {
                    if (task != null) {
                        FileUtil2.deleteRecursively(task.getFile());
                        removeFromStore(task);
                        /** 上传成功后，更新存储记录 */
                        storeTask(task);
                        pendingQueue.remove(task);
                    }
                }
                uploadNext();
            } else {
                // A bad reply re-sends the same head part. Failures 1 to 3 each sleep 1 s before
                // retrying; the 4th in a row stops the run and reports retryUploadCount > 3.
                retryCount++;
                if (retryCount > 3) {
                    LogUtil2.info(TAG, "File upload failed:" + (task != null ? task.filePath : "null"));
                    if (null != uploadListener) {
                        uploadListener.onUploadSuccessPath("retryUploadCount > 3");
                    }
                    stopUpload();
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    LogUtil2.info(TAG, "Upload failed and retry:" + retryCount);
                    uploadNext();
                }
            }
        }

        @Override
        public final void onFailure(int code, Exception exception) {
            LogUtil2.error(TAG, "Response upload file error code : " + code + " , error: " + exception.toString());
            // A transport failure stops the run at once without a retry, and the part stays stored
            // for a later startUpload.
            if (null != uploadListener) {
                uploadListener.onUploadSuccessPath(exception.toString());
            }
            stopUpload();
        }
    }
}
