/*
 * Receives one file from the watch over BLE, writing chunks into a temp file and renaming it once
 * the end request succeeds. continueTask moves an INIT or WAIT task to SETUP and sends the setup
 * request. onSetupReqSuccess either ends at once when a finished or temp file already carries the
 * announced file id, or opens the temp file at its resume offset and sends a fetch request. After
 * that, send requests arriving in onReceiveMessage go to writeDataAndSendResp, which writes each
 * chunk at its offset, advances currentOffset and replies when asked. A 10 s timer armed by
 * waitWatchNextRequest fails the task unless cancelWaitMsg disarms it first, and reaching fileSize
 * triggers a CRC check against checkValue.
 */
package com.vivo.health.devices.watch.file.task.v4apple;

import android.text.TextUtils;

import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.file.FileLogger;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FtErrorCode;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdEndRequestV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdEndResponseV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdFetchRequestV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdFetchResponseV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdSendRequestV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdSendResponseV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdSetUpRequestV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdSetUpResponseV2;
import com.vivo.health.devices.watch.file.param.FileCrcManager;
import com.vivo.health.devices.watch.file.param.FileIdManager;
import com.vivo.health.devices.watch.file.param.FtPathManager;
import com.vivo.health.devices.watch.file.param.FtRespCountManager;
import com.vivo.health.devices.watch.file.param.FtTaskStatistics;
import com.vivo.health.devices.watch.file.param.MtuManager;
import com.vivo.health.devices.watch.file.task.FtState;
import com.vivo.health.devices.watch.file.task.v2.FtRcvdTaskProtocolV2;
import com.vivo.health.devices.watch.util.WatchPathUtils;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class FtAppleRcvdTaskV4 extends FtRcvdTaskProtocolV2 {

    public File tempDir;// 临时文件夹
    public File targetFile;// 目标文件

    public String filePath;// 文件路径
    public long fileSize;// 文件大小

    /**
     * Next byte expected from the watch; it starts at the resume length found by getOrCreateFile
     * and is sent back in fetch requests and send responses.
     */
    public long currentOffset;// 当前偏移量
    /**
     * Counts chunks that arrived beyond currentOffset and were answered with code 518; the count
     * is copied into the task statistics.
     */
    public int errorCount = 0;// 错误次数
    /**
     * Compared with FileCrcManager's CRC of filePath once currentOffset reaches fileSize.
     */
    public int checkValue;// 校验码

    /**
     * Set when a wait timer is armed and cleared by cancelWaitMsg; a timer that fires while it is
     * still true fails the task with REMOTE_TIMEOUT.
     */
    public boolean waitTimedOut;// 是否等待超时
    /**
     * Chunks held back while batchWriteEnabled is true; writeBatch writes them and empties the
     * list.
     */
    public List<RcvdSendRequestV2> pendingRequests = new ArrayList<>();// 接收发送请求 队列

    /**
     * Static and initially false, so each chunk is written as soon as it arrives.
     */
    public static boolean batchWriteEnabled = false;// 是否批量写入

    public FtTaskStatistics statistics;// 统计数据

    /**
     * Null until getOrCreateFile opens the temp file; an end, pause, cancel or error closes it.
     */
    public RandomAccessFile randomAccessFile;// 文件对象

    public FtAppleRcvdTaskV4(IBleClient bleClient, FileParam param) {
        super(bleClient, param);
        initTask();
    }

    /**
     * Drops every message while the task is paused in WAIT and returns false. Otherwise it returns
     * true but handles only send requests, so other message types are accepted and ignored.
     */
    @Override
    public boolean onReceiveMessage(Message message) {
        synchronized (this) {
            if (state == FtState.WAIT) {
                logW("receive " + message + ", but wait state, return!");
                return false;
            }
        }

        if (message instanceof RcvdSendRequestV2) {
            handleSendRequest((RcvdSendRequestV2) message);
        }

        return true;
    }

    /**
     * 初始化任务参数
     */
    private void initTask() {
        // tempDir is the transfer base path, the directory in which getOrCreateFile creates the
        // <fileId>_<name> temp files.
        String ftPath = getFtBasePath();
        logI(getTaskInfo() + ", init dirPath = " + ftPath);
        tempDir = new File(ftPath);
        statistics = new FtTaskStatistics();
        param.setStatistics(statistics);
    }

    /**
     * 处理 发送请求
     */
    public void handleSendRequest(RcvdSendRequestV2 rcvdSendRequestV2) {
        logI("receive " + rcvdSendRequestV2);
        // Every incoming chunk disarms the pending wait timer before it is written, so the timeout
        // fires only when the watch goes silent.
        cancelWaitMsg();
        writeDataAndSendResp(rcvdSendRequestV2);
    }

    /**
     * 检查文件是否存在
     */
    private boolean checkExistingFile(RcvdSetUpResponseV2 rcvdSetUpResponseV2) {
        // Looks for a finished file under the bare name. If it is missing, a matching temp file
        // counts instead; if it exists, its id must match the id from the setup response.
        File localFile = getFtFile(getFileNameFromPath(param.getName()));
        if (!localFile.exists()) {
            logI("isFileExist file not exist, return false!" + getFtFile(getFileNameFromPath(param.getName())));
            return checkTempFile(rcvdSetUpResponseV2.fileId);
        }

        String localFileId = FileIdManager.getFileIdV2(localFile.getPath());
        if (TextUtils.isEmpty(localFileId)) {
            logI("isFileExist localFileId is empty, return false!");
            return false;
        }

        if (FileIdManager.isFileIdEqual(localFileId, rcvdSetUpResponseV2.fileId)) {
            logI("isFileExist crc equal, return true!");
            targetFile = localFile;
            param.setPath(targetFile.getPath());
            return true;
        }
        return false;
    }

    @Override
    public String getLogTag() {
        return "FtAppleRcvdTaskV4:";
    }

    public void sendSetupRequest() {
        logI("V2 sendSetupRequest");
        sendSetUpReq();
    }

    /**
     * Builds the end request with a 20 s timeout; cancelTransfer passes (1, 2) and pauseTransfer
     * passes (1, 3).
     */
    @Override
    public RcvdEndRequestV2 createEndRequest(int resultCode, int action) {
        logI("createEndRequest");
        RcvdEndRequestV2 rcvdEndRequestV2 = new RcvdEndRequestV2(param.getModuleId());
        rcvdEndRequestV2.setType(2);
        rcvdEndRequestV2.fileId = param.getFileId();
        rcvdEndRequestV2.resultCode = resultCode;
        rcvdEndRequestV2.action = action;
        rcvdEndRequestV2.setTimeoutMs(20000L);// 设置超时时间
        logI("createEndRequest:" + rcvdEndRequestV2);
        return rcvdEndRequestV2;
    }

    @Override
    public RcvdFetchRequestV2 createFetchRequest() {
        RcvdFetchRequestV2 rcvdFetchRequestV2 = new RcvdFetchRequestV2(param.getModuleId());
        rcvdFetchRequestV2.setType(2);
        rcvdFetchRequestV2.fileId = param.getFileId();
        rcvdFetchRequestV2.mtu = MtuManager.getMtuBt();
        rcvdFetchRequestV2.respPackNum = FtRespCountManager.getBtRespCountV2(FtRespCountManager.getIsInternet());
        rcvdFetchRequestV2.timeout = 10000;
        // The local wait of 16000 ms is 6000 ms longer than the 10000 sent in the request's
        // timeout field.
        rcvdFetchRequestV2.setTimeoutMs(10000 + 6000);
        // Starting at currentOffset lets a resumed transfer continue after the bytes already on
        // disk.
        rcvdFetchRequestV2.offset = currentOffset;
        return rcvdFetchRequestV2;
    }

    @Override
    public RcvdSetUpRequestV2 createSetUpRequest() {
        RcvdSetUpRequestV2 rcvdSetUpRequestV2 = new RcvdSetUpRequestV2(param.getModuleId());
        rcvdSetUpRequestV2.setType(2);
        String inputName = param.getName();
        // A name containing a slash is split into a file name and a parent path with a trailing
        // slash, e.g. "/logs/a.txt" gives "a.txt" and "/logs/"; a bare name takes its path from
        // the file type.
        if (inputName.contains("/")) {
            logI("createSetUpReq inputName = " + inputName);
            File file = new File(inputName);
            rcvdSetUpRequestV2.fileName = file.getName();
            rcvdSetUpRequestV2.filePath = file.getParent() + "/";
        } else {
            rcvdSetUpRequestV2.fileName = param.getName();// 文件名
            rcvdSetUpRequestV2.filePath = WatchPathUtils.getWatchPathByType(param.getType());// 文件路径
        }
        rcvdSetUpRequestV2.checkType = 1;
        // Names containing "log.tar" get 120 s to set up; all others get 30 s.
        if (rcvdSetUpRequestV2.fileName.contains("log.tar")) {
            rcvdSetUpRequestV2.setTimeoutMs(120000L);
        } else {
            rcvdSetUpRequestV2.setTimeoutMs(30000);
        }
        return rcvdSetUpRequestV2;
    }

    @Override
    public void onEndReqFail(FtErrorCode ftErrorCode) {
        logE("onEndReqFail " + ftErrorCode);
        onError(ftErrorCode);// 错误
    }

    @Override
    public void onEndReqSuccess(RcvdEndResponseV2 rcvdEndResponseV2) {
        statistics.setFileSize(fileSize);
        statistics.setCostTime(System.currentTimeMillis() - startTime);
        // Closes the file before the temp file is renamed to the bare name under the base path,
        // then reports full progress and success.
        closeRandomAccessFile();
        renameTempFile(targetFile, getFileNameFromPath(param.getName()));// 重命名文件
        notifyProgress(param.getFileSize(), param.getFileSize());// 通知进度
        notifyTransferSuccess();// 通知传输成功
    }

    @Override
    public void onFetchReqFail(FtErrorCode ftErrorCode) {
        logE("onFetchReqFail " + ftErrorCode);
        onError(ftErrorCode);// 错误
    }

    @Override
    public void onFetchReqSuccess(RcvdFetchResponseV2 response) {
        logI("onFetchReqSuccess " + response);
        // Chunks are expected to start arriving now; if none arrives within 10 s, the task fails
        // with REMOTE_TIMEOUT.
        waitWatchNextRequest(10000L);// 等待Watch下一个请求
    }

    @Override
    public void onSetupReqFail(FtErrorCode ftErrorCode) {
        logE("onSetupReqFail " + ftErrorCode);
        onError(ftErrorCode);// 错误
    }

    @Override
    public void onSetupReqSuccess(RcvdSetUpResponseV2 rcvdSetUpResponseV2) {
        logI("onSetupReqSuccess resp = " + rcvdSetUpResponseV2);
        param.setFileId(rcvdSetUpResponseV2.fileId);
        this.fileId = rcvdSetUpResponseV2.fileId;// 文件ID
        param.setFileSize(rcvdSetUpResponseV2.fileSize);// 文件大小
        fileSize = rcvdSetUpResponseV2.fileSize;
        checkValue = rcvdSetUpResponseV2.checkValue;// 校验码
        // filePath names the temp file for the later CRC check, built as base path plus
        // <fileId>_<name>.
        filePath = getFtBasePath() + buildFileName(rcvdSetUpResponseV2.fileId, param.getName());// 文件路径
        // An existing matching file ends the transfer successfully with no data. Otherwise the
        // temp file is opened and fetching starts; if it cannot be opened, an end request (1, 1)
        // is sent and the task fails with IO_EXCEPTION.
        if (checkExistingFile(rcvdSetUpResponseV2)) {// 检查文件是否存在
            logI("onSetupReqSuccess fileExist");
            sendSuccessEndRequest();
        } else if (getOrCreateFile(rcvdSetUpResponseV2)) {// 获取或创建文件
            // Fetches only if nothing, such as a pause or an error, moved the task out of SETUP
            // while setup was in flight.
            if (this.state == FtState.SETUP) {
                sendFetchRequest();// 发送获取请求
            }
        } else {
            logE("sendSetUpReq error!");
            sendEndRequest(1, 1);
            onError(FtErrorCode.IO_EXCEPTION);
        }
    }

    @Override
    public void cancelTransfer() {
        logI("cancelTransfer " + getTaskInfo());
        // A finished task sends nothing more.
        if (this.state == FtState.FINISH) {// 如果任务状态为完成
            logI("cancelTransfer task already finish, return!");
            return;
        }

        cancelWaitMsg();
        // The end request is sent asynchronously. Success and failure alike drop the listener, so
        // no further callbacks reach the caller; both also finish the task and close the file.
        FtAppleRcvdTaskV4.this.bleClient.sendRequest(createEndRequest(1, 2), new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                logI("cancelTransfer onResp " + response + " " + getTaskInfo());
                listener = null;
                cancelWaitMsg();
                setState(FtState.FINISH);
                closeRandomAccessFile();
            }

            @Override
            public void onError(ErrorCode errorCode) {
                logE("cancelTransferError " + errorCode + " " + getTaskInfo());
                listener = null;
                setState(FtState.FINISH);
                closeRandomAccessFile();
            }
        });
    }

    @Override
    public void continueTask() {
        super.continueTask();
        // While isRunning is true, a repeat call only logs. Only INIT and WAIT restart from setup,
        // which reopens the temp file at its current length.
        synchronized (this) {
            if (!isRunning) {
                logI("continueTask state " + this.state + " task " + getTaskInfo());
                isRunning = true;
                if (this.state == FtState.INIT || this.state == FtState.WAIT) {
                    this.state = FtState.SETUP;
                    sendSetupRequest();
                } else if (this.state == FtState.FINISH) {
                    logI("continueTask finish");
                    setState(FtState.FINISH);
                }
            } else {
                logI("continueTask isRunning! state " + this.state + " task " + getTaskInfo());
            }
        }
    }

    @Override
    public void onError(FtErrorCode ftErrorCode) {
        logE("onError " + ftErrorCode + " " + getTaskInfo());
        // The failure callback runs later on the main thread and is skipped if the listener has
        // been cleared by then. Pending timers are removed so an already armed wait timeout does
        // not report again.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFailure(param, ftErrorCode.getErrorCode());
            }

        });
        timeoutHandler.removeCallbacksAndMessages((Object) null);
        setState(FtState.FINISH);
        closeRandomAccessFile();
    }

    @Override
    public void pauseTransfer(int pauseType) {
        logI("pauseTransfer type " + pauseType + " " + getTaskInfo());
        // The state check and the pause type are applied under the same lock that onReceiveMessage
        // and continueTask use.
        synchronized (this) {
            if (this.state == FtState.FINISH) {
                logI("pauseTransfer already finish, return!");
                return;
            }

            this.pauseType = pauseType;
            handlePauseType(pauseType);
        }

        cancelWaitMsg();
        // Blocks up to 5 s for end request (1, 3); the response is only logged, and the pause
        // stands whatever it says.
        String respStr = String.valueOf(bleClient.sendSync(createEndRequest(1, 3), 5000L));
        logI("pauseTransferResult " + respStr);
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException ioException) {
                throw new RuntimeException(ioException);
            }
        }
        // Clears any timer posted while the blocking send was in progress.
        cancelWaitMsg();
    }

    /**
     * Type 1 ends the task for good and drops the listener. Type 0 and any other value move the
     * task to WAIT, from which continueTask can resume.
     */
    private void handlePauseType(int pauseType) {
        if (pauseType == 1) {// User
            logI("pauseTransfer by user, task " + getTaskInfo());
            listener = null;
            setState(FtState.FINISH);
        } else if (pauseType == 0) {// Logic
            logI("pauseTransfer by logic, task " + getTaskInfo());
            setState(FtState.WAIT);
        } else {
            setState(FtState.WAIT);
        }
    }

    /**
     * 创建 发送响应
     */
    public RcvdSendResponseV2 createSendResponse(int code) {
        RcvdSendResponseV2 rcvdSendResponseV2 = new RcvdSendResponseV2(param.getModuleId());
        rcvdSendResponseV2.setType(2);
        rcvdSendResponseV2.fileId = param.getFileId();// 文件ID
        // Reporting currentOffset tells the watch where the next chunk must start; after a gap,
        // this is the offset it has to resend from.
        rcvdSendResponseV2.offset = currentOffset;// 文件偏移量
        rcvdSendResponseV2.code = code;
        rcvdSendResponseV2.setTimeoutMs(10000L);
        return rcvdSendResponseV2;
    }

    /**
     * 等待Watch下一个请求
     */
    private void waitWatchNextRequest(long timeout) {
        if (timeoutHandler == null) {// 如果handler为空
            logE("waitWatchNextReq handler is null! task:" + getTaskInfo());
        } else {
            // The flag is armed before posting. cancelWaitMsg clears it and removes the runnable,
            // so the timeout fires only if no chunk arrived in between; offsetT is captured only
            // for the log line.
            setWaitTimedOut(true);
            long offsetT = currentOffset;
            timeoutHandler.postDelayed(() -> {
                logI("waitWatchNextReq:" + waitTimedOut + ":" + timeoutHandler + "offsetT:" + offsetT);
                if (waitTimedOut) {
                    logE("waitWatchNextReq timeout");
                    setWaitTimedOut(true);
                    onError(FtErrorCode.REMOTE_TIMEOUT);// 远程超时
                } else {
                    setWaitTimedOut(false);
                }
            }, timeout);// 延迟发送
        }
    }

    public String getFileNameFromPath(String path) {
        if (path.contains("/")) {
            String[] split = path.split("/");
            // Returns the last segment: "a/b/c.bin" gives "c.bin", "a/b/" gives "b" because split
            // drops trailing empty strings, and "/" gives "".
            return split == null || split.length == 0 ? "" : split[split.length - 1];
        } else {
            return path;
        }
    }

    /**
     * Get or create file for receiving data.
     */
    private boolean getOrCreateFile(RcvdSetUpResponseV2 rsp2) {
        try {
            String newFileName = buildFileName(rsp2.fileId, param.getName());
            targetFile = new File(tempDir, newFileName);
            logI("getOrCreateFile newFileName = " + newFileName);
            // Rejects a name that leaves tempDir once canonicalized, e.g. a fileId beginning with
            // "../".
            if (!isInsideTempDir(targetFile)) {
                logE("getOrCreateFile path outside dir, newFileName = " + newFileName);
                return false;
            }
            long offset = 0;
            if (!targetFile.exists()) {
                targetFile.getParentFile().mkdirs();
                targetFile.createNewFile();
                logI("getOrCreateFile not exists, create!");
            } else {
                // An existing temp file is resumed from its length: 400 bytes of a 1000-byte file
                // resumes at 400. A length of 1000 or more means the file no longer fits, so it is
                // deleted and restarted at 0; if the delete fails, the old length stays as the
                // offset.
                offset = targetFile.length();
                if (targetFile.length() >= rsp2.fileSize) {
                    logI("file is change, delete");
                    if (targetFile.delete()) {
                        targetFile.getParentFile().mkdirs();
                        targetFile.createNewFile();
                        offset = 0;
                    }
                }
                logI("getOrCreateFile exists continue! startOffset = " + offset);
            }

            // 设置本次要请求的起始偏移量
            currentOffset = offset;

            param.setPath(targetFile.getPath());

            // Opened in "rw" mode without truncation, so resumed bytes stay and writes continue at
            // currentOffset.
            randomAccessFile = new RandomAccessFile(targetFile.getPath(), "rw");
            if (currentOffset != 0) {
                randomAccessFile.seek(currentOffset); // 设置文件写入位置为 startOffset
            }

            return true;
        } catch (IOException e) {
            logE("getOrCreateFile exception = " + e.getMessage());
        }
        return false;
    }

    /**
     * Write data to file and send response if needed.
     *
     * @param reqSend 发送过来的请求，其中包含了文件内容
     */
    private void writeDataAndSendResp(RcvdSendRequestV2 reqSend) {
        // Without an open file nothing can be written, so the task fails.
        if (randomAccessFile == null) {
            logW("randomAccessFile is null");
            onError(FtErrorCode.IO_EXCEPTION);
            return;
        }

        // A chunk arriving while paused is dropped without a reply.
        if (getState() == FtState.WAIT) {
            logE("wait, write is ban");
            return;// 如果任务状态为等待
        }

        // Only logged; the write still goes ahead.
        if (currentOffset > param.getFileSize()) {// 如果当前偏移量大于文件大小
            logE("mCurrentOffset > mParam.getFileSize");
        }

        try {
            logI("curOffset = " + currentOffset + " reqOffset = " + reqSend.offset + " reqLen = " + reqSend.length);
            // A chunk starting beyond currentOffset would leave a hole. If the watch wants a
            // reply, it gets code 518 with currentOffset so it can resend; otherwise the task just
            // waits for the next chunk. E.g. with currentOffset 1000, a chunk at 1400 is refused.
            if (currentOffset < reqSend.offset) {
                logI("curOffset = " + currentOffset + " reqOffset = " + reqSend.offset + " reqLen = " + reqSend.length);
                logE("writeData offset error curOffset = " + currentOffset);
                if (reqSend.ifNeedRsp == 1) {
                    errorCount++;
                    if (param.getStatistics() != null) {
                        param.getStatistics().setOffsetErrorCount(errorCount);
                    }
                    sendSendResponse(518);
                } else {
                    waitWatchNextRequest(10000L);// 等待下一个请求
                }
                return;
            }
            // Chunks at or before currentOffset are accepted, and a resent earlier chunk
            // overwrites its bytes. currentOffset becomes the chunk's end, e.g. offset 1000 with
            // length 200 gives 1200, and a resent earlier chunk moves it back.
            if (batchWriteEnabled) {// 如果是批量写入
                addPendingRequest(reqSend);
            } else {
                randomAccessFile.seek(reqSend.offset); // 设置文件写入位置为 offset
                randomAccessFile.write(reqSend.data, 0, reqSend.length);
            }
            currentOffset = reqSend.offset + reqSend.length;
        } catch (Exception e) {
            logE("error = " + e);
            logE("writeDataAndSendResp write fail");
            onError(FtErrorCode.IO_EXCEPTION);
            return;
        }
        // Progress is reported before any reply. A chunk flagged ACK_SEND_CALLBACK is answered
        // with code 0; the others only re-arm the 10 s wait.
        notifyProgress(currentOffset, param.getFileSize());
        if (reqSend.ifNeedRsp == RcvdSendRequestV2.ACK_SEND_CALLBACK) {
            // RUNNING is set only for intermediate replies, leaving the last chunk's state to the
            // end handling.
            if (currentOffset != param.getFileSize()) {
                setState(FtState.RUNNING);
            }
            sendSendResponse(0);
        } else {
            scheduleNextWait();
        }
    }

    private void addPendingRequest(RcvdSendRequestV2 reqSend) {
        pendingRequests.add(reqSend);
    }

    /**
     * Send send response with specified code.
     *
     * @param code 状态码
     */
    private void sendSendResponse(int code) {
        RcvdSendResponseV2 rsp2 = createSendResponse(code);
        logI("V2 sendSendResp progress = " + currentOffset + " | " + fileSize + " resp = " + rsp2);
        bleClient.sendMessage(rsp2, null);
        // Reaching fileSize finishes the transfer. Queued chunks are flushed first so the CRC over
        // filePath sees all data; a matching CRC sends the success end request, and a mismatch
        // sends end request (1, 1) and fails with FILE_CRC_ERROR. Before the end, the wait is
        // re-armed and then the queue is flushed.
        if (currentOffset >= fileSize) {
            logI("sendSendResp end");
            if (batchWriteEnabled) {
                writeBatch();
            }
            //校验文件CRC
            if (checkValue == FileCrcManager.getFileCrc(filePath)) {
                sendSuccessEndRequest();
            } else {
                sendEndRequest(1, 1);
                onError(FtErrorCode.FILE_CRC_ERROR);
            }

        } else {
            waitWatchNextRequest(10000L);
            if (batchWriteEnabled) {
                writeBatch();
            }
        }
    }

    /**
     * Schedule the next wait action.
     */
    private void scheduleNextWait() {
        waitWatchNextRequest(10000L);
    }

    /**
     * Set waitTimeout flag.
     *
     * @param timeout waitTimeout
     */
    private void setWaitTimedOut(boolean timeout) {
        waitTimedOut = timeout;
    }

    /**
     * Clears the flag and removes every callback on timeoutHandler, not only the wait timer.
     */
    private void cancelWaitMsg() {
        setWaitTimedOut(false);
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages((Object) null);
        } else {
            logW("cancelWaitMsg handler null!");
        }
    }

    private void writeBatch() {
        if (pendingRequests.size() == 0) {
            logW("writeBatch list is empty, return!");
            return;
        }
        byte[] batchData;
        try {
            // Chunks are written back to back from the first one's offset, so this relies on the
            // queue holding contiguous chunks in order. Each chunk's whole data array is copied
            // into a buffer sized as chunk count times the BT MTU.
            randomAccessFile.seek(pendingRequests.get(0).offset);
            int newLength = pendingRequests.size() * MtuManager.getMtuBt();
            batchData = new byte[newLength];
            int destPos = 0;
            int length = 0;
            for (RcvdSendRequestV2 request : pendingRequests) {
                System.arraycopy(request.data, 0, batchData, destPos, request.data.length);
                destPos += request.data.length;
                length += request.data.length;
            }
            randomAccessFile.write(batchData, 0, length);
            logI("writeBatch end length = " + newLength);
        } catch (IOException e) {
            logE("writeBatch exception = " + e.getMessage());
            onError(FtErrorCode.IO_EXCEPTION);
        } finally {
            // The queue is cleared even when the write fails.
            pendingRequests.clear();
        }
    }

    /**
     * 发送进度通知
     */
    private void notifyProgress(long progress, final int total) {
        // Posted to the main thread; the listener is read when the runnable runs, so a listener
        // cleared in the meantime gets nothing.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onProgress(param, (int) progress, total);
            }
        });
    }

    /**
     * 任务完成 成功
     */
    private void notifyTransferSuccess() {
        logI("onTransferSuccess " + getTaskInfo());
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onSuccess(param);
            }
        });
        // State becomes FINISH right away, before the posted success callback runs.
        setState(FtState.FINISH);// 完成
    }

    /**
     * 重命名临时文件
     */
    private void renameTempFile(File tempFile, String targetFileName) {
        FileLogger.d("renameFile");
        if (!tempFile.exists()) {
            FileLogger.e("renameFile file not exists");
            return;
        }
        // The finished file sits under the base path with the bare name, the same file
        // checkExistingFile looks for on a later transfer.
        File targetFile = getFtFile(targetFileName);
        tempFile.renameTo(targetFile);
        param.setPath(targetFile.getPath());
    }

    private File getFtFile(String fileName) {
        String path = getFtBasePath();
        return new File(path + fileName);
    }

    /**
     * E.g. fileId "F1" and name "logs/x.tar" give "F1_x.tar", so transfers with different file ids
     * never share a temp file.
     */
    private String buildFileName(String remoteFileId, String filePath) {
        return remoteFileId + "_" + getFileNameFromPath(filePath);
    }

    /**
     * A temp file counts as reusable only if it lies inside tempDir, exists, and FileIdManager
     * derives from it an id equal to the announced one; it then stays as targetFile for the
     * rename.
     */
    private boolean checkTempFile(String remoteFileId) {
        String newFileName = buildFileName(remoteFileId, param.getName());
        targetFile = new File(tempDir, newFileName);
        if (!isInsideTempDir(targetFile)) {
            logE("checkTempFile path outside dir, newFileName = " + newFileName);
            return false;
        }
        if (targetFile.exists()) {
            String newFileId = FileIdManager.getFileIdV2(targetFile.getPath());
            logI("checkTempFile temp file exist! fileId = " + newFileId);
            if (TextUtils.isEmpty(newFileId)) {
                logI("checkTempFile temp file id is empty!");
                return false;
            }
            if (newFileId.equals(remoteFileId)) {
                logI("checkTempFile file id equals!");
                param.setPath(targetFile.getPath());
                return true;
            }
        }
        return false;
    }

    private String getFtBasePath() {
        return FtPathManager.getFtPath();
    }

    private void closeRandomAccessFile() {
        Utils.close(randomAccessFile);
    }

    private boolean isInsideTempDir(File file) {
        try {
            String base = tempDir.getCanonicalPath();
            // The trailing separator stops a sibling such as "/base/ftx" from matching base
            // "/base/ft". Canonical paths resolve ".." and symlinks, and an IOException counts as
            // outside.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            logE("isInsideTempDir exception = " + e.getMessage());
            return false;
        }
    }
}
