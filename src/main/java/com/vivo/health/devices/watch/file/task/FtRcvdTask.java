/*
 * Receives a file pushed from the watch over BLE and writes it into the rcvd directory on external
 * storage. startTransfer sends a fetch request through fetchFile and, on success, arms a 50 second
 * timeout while waiting. The watch then drives the transfer through notifications routed to
 * onMessageReady. A SetUpRequest opens or resumes a local file, or finishes at once when an
 * identical file is already present; each SendRequest writes a chunk at its offset and
 * acknowledges it; an EndRequest checks the CRC, renames the file and finishes. Pause and cancel
 * only set transferAction, which takes effect at the next acknowledged chunk, and handleError
 * closes the file and ends the task in FINISH.
 */
package com.vivo.health.devices.watch.file.task;

import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.file.FileLogger;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.FtErrorCode;
import com.vivo.health.devices.watch.file.FtLogicLogger;
import com.vivo.health.devices.watch.file.message.EndRequest;
import com.vivo.health.devices.watch.file.message.EndResponse;
import com.vivo.health.devices.watch.file.message.FetchFileRequest;
import com.vivo.health.devices.watch.file.message.FetchFileResponse;
import com.vivo.health.devices.watch.file.message.FtEndCrcRequest;
import com.vivo.health.devices.watch.file.message.SendRequest;
import com.vivo.health.devices.watch.file.message.SendResponse;
import com.vivo.health.devices.watch.file.message.SetUpRequest;
import com.vivo.health.devices.watch.file.message.SetUpResponse;
import com.vivo.health.devices.watch.file.param.Config;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;

public class FtRcvdTask extends BaseFtTask {

    /**
     * Base directory for received files; paths built from watch-supplied names are checked against
     * its canonical form.
     */
    private File rcvdDir;
    /**
     * The file being written, named fileId_fileName inside rcvdDir until a matching CRC renames it
     * to the bare file name. When an identical file already exists, it is that file instead.
     */
    private File receivedFile;
    /**
     * Latest setup from the watch. Its checkValueHex is the CRC the finished file must match, and
     * its fileName is the rename target.
     */
    private SetUpRequest setUpRequest;
    private String transferId;
    /**
     * Open from getOrCreateFile until the end request, an error, or a finishing pause or cancel;
     * null otherwise, which makes writeData drop chunks.
     */
    private RandomAccessFile randomAccessFile;
    /**
     * End of the last chunk written. It starts at the file's existing length, so a resumed
     * transfer continues after the bytes already on disk.
     */
    private long writtenOffset = 0;
    /**
     * Sent back as the action of each data acknowledgement: 1 after fetching, 3 after a pause, 2
     * after a cancel.
     */
    private int transferAction = 0;
    /**
     * Gate for incoming messages: 2 after setup, 3 once data has arrived. Data and a normal end
     * are accepted only in those two states.
     */
    private int transferState;
    /**
     * Set when the watch's setup arrives; read by the wait timeout to tell a started transfer from
     * one that never began.
     */
    private boolean transferDone;

    public FtRcvdTask(IBleClient bleClient, FileParam fileParam, Config config) {
        super(bleClient, fileParam, config);
        initState();
    }

    /**
     * Sets the initial message state and the fixed receive directory; the constructor runs it.
     */
    public void initState() {
        transferState = 2;
        rcvdDir = new File("/sdcard/rcvd/");
    }

    public void fetchFile() {
        FtLogicLogger.i("FtRcvdTask run:" + fileParam);
        transferAction = 1;
        // Asks the watch to send the file identified by channel, type and name. The reply only
        // confirms the request; the data arrives later as notifications.
        FetchFileRequest fetchFileRequest = new FetchFileRequest(fileParam.getChannel(),
                fileParam.getType(), fileParam.getName());
        fetchFileRequest.setTimeoutMs(120000L);
        fetchFileRequest.setPriority(-1);
        // The task is marked RUNNING before the fetch is answered.
        updateState(FtState.RUNNING);
        bleClient.send(fetchFileRequest, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                FtLogicLogger.i("sendFetchFileRequest onResponse");
                try {
                    // Any exception here, including a reply of another type failing the cast, is
                    // only printed and leaves the task in its current state.
                    FetchFileResponse fetchFileResponse = (FetchFileResponse) response;
                    FtLogicLogger.i("sendFetchFileRequest onResponse:" + fetchFileResponse);
                    if (fetchFileResponse.isSuccess()) {
                        waitForFileTransfer();
                    } else {
                        // A refusal is translated from the watch's own code to an FtErrorCode
                        // before ending the task.
                        handleError(FtWatchCode.getErrorCodeFromWatch(fetchFileResponse.code));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i) {
                FtLogicLogger.e("sendRecvFile error:" + i);
                handleError(FtErrorCode.REMOTE_TIMEOUT);
            }
        });
    }

    /**
     * Requests the file from the watch when the task is idle or waiting.
     */
    @Override
    public void startTransfer() {
        FtLogicLogger.i(getLogTag() + " continueTask:" + state);
        //reset ready flag
        ready = false;
        // Once stateUpdating is set here, any further call returns early; nothing in this class
        // clears it.
        if (stateUpdating) {
            FtLogicLogger.i(getLogTag() + " continueTask:" + state);
            return;
        }
        stateUpdating = true;
        if (state == FtState.SETUP || state == FtState.RUNNING) {

        } else {
        }

        // Only an idle or waiting task fetches. A finished task just re-reports FINISH, and other
        // states do nothing further.
        if (state == FtState.INIT || state == FtState.WAIT) {
            fetchFile();
        }
        if (state == FtState.FINISH) {
            updateState(FtState.FINISH);
        }
    }

    /**
     * by app action
     */
    @Override
    public void pauseTransfer(int priority) {
        FtLogicLogger.i(getLogTag() + "finishQuery:" + priority);
        // Nothing stops here. The pause is applied in sendDataResponse after the next acknowledged
        // chunk, where priority 1 finishes the task and any other value moves it to WAIT.
        this.priority = priority;
        transferAction = 3;
    }

    @Override
    public void cancelTransfer() {
        FtLogicLogger.i(getLogTag() + "cancelTransferByUser");
        // The cancel is also deferred: the next acknowledged chunk closes the file and finishes
        // the task.
        transferAction = 2;
    }

    /**
     * Waits for the watch to start sending; fails the task on timeout.
     */
    public void waitForFileTransfer() {
        FtLogicLogger.i(getLogTag() + "waitFileTransfer");
        setTransferDone(false);
        // This timeout only fires if no setup came, because onMessageReady clears every callback
        // and message on this handler when a SetUpRequest arrives.
        ftLogic.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FtLogicLogger.i("waitFileTransfer run:" + transferDone);
                if (transferDone) {
                    setTransferDone(true);
                } else {
                    FtLogicLogger.e("waitFileTransfer timeout");
                    setTransferDone(false);
                    handleError(FtErrorCode.REMOTE_TIMEOUT);
                }
            }
        }, 50000L);
    }

    public void setTransferDone(boolean success) {
        transferDone = success;
    }

    /**
     * Dispatches on the message type; messages of any other type are ignored.
     */
    public void onMessageReady(Message message) {
        FtLogicLogger.i(fileParam.getName() + ":onMessageReady");
        if (message instanceof SetUpRequest) {
            FileLogger.i("onMessageReady SetUpRequest");
            setTransferDone(true);
            if (ftLogic != null && ftLogic.getHandler() != null) {
                // Passing null removes every pending callback and message on this handler,
                // including the wait timeout, not just this task's.
                ftLogic.getHandler().removeCallbacksAndMessages(null);
            }
            SetUpRequest request = (SetUpRequest) message;
            setUpRequest = request;
            // keep only the last path segment of the file name
            stripPathFromFileName(request);
            transferState = 2;
            // The watch's file id is used in every later response and is stored in fileParam along
            // with the expected CRC.
            transferId = request.fileId;
            fileParam.setFileId(transferId);
            fileParam.setTag(setUpRequest.checkValueHex);
            // An existing file with the same final name and CRC is accepted as it is. The watch is
            // sent code 16641 and the task finishes without receiving data.
            if (checkExistingFile(setUpRequest)) {
                FtLogicLogger.w("onMessageReady SetUpRequest fileExist");
                sendSetUpResponse(16641);
                notifyTransferFinished();
                return;
            }
            // Otherwise a reply with code 0 carries the local file's length as the resume offset.
            if (getOrCreateFile(request)) {
                sendSetUpResponse(0);
                FileLogger.e("onMessageReady SetUpRequestPhone2Watch:" + request.checkValueHex);
            } else {
                FileLogger.i("onMessageReady SetUpRequestPhone2Watch onFileRcvdError");
                handleError(FtErrorCode.IO_EXCEPTION);
            }
        } else if (message instanceof SendRequest) {
            FileLogger.i("onMessageReady SendRequestPhone2Watch");
            SendRequest request = (SendRequest) message;
            // Chunks are accepted only after a setup; the first one moves the state from 2 to 3.
            if (transferState == 2
                    || transferState == 3) {
                transferState = 3;
                writeData(request);
            } else {
                FileLogger.w("rcvd SendRequestPhone2Watch in state:" + transferState);
                handleError(FtErrorCode.REMOTE_DATA_ERROR);
            }
        } else if (message instanceof EndRequest) {
            FtLogicLogger.i(fileParam.getName() + ":onMessageReady EndRequest");
            EndRequest request = (EndRequest) message;
            // Status 3 and status 2, logged as pause and cancel, are only logged; the file stays
            // open and the task keeps its state.
            if (request.status == 3) {
                FtLogicLogger.i("onMessageReady EndRequest ACTION_PAUSE");
            } else if (request.status == 2) {
                FtLogicLogger.i("onMessageReady EndRequest ACTION_CANCEL");
            } else if (transferState == 3 ||
                    transferState == 2) {
                transferState = 4;
                transferState = 2;
                // The file is closed before its CRC is read and before it is renamed, so no
                // further chunk can be written to it.
                closeRandomAccessFile();
                String crc = FileTransferClientManager.getFileCrc(receivedFile);
                FileLogger.e("onMessageReady EndRequest crc:" + crc);
                FileLogger.e("onMessageReady setUpRequest crc:" + setUpRequest.checkValueHex);
                // A null CRC counts as a mismatch.
                if (crc != null && crc.equals(setUpRequest.checkValueHex)) {
                    FileLogger.e("onMessageReady EndRequest crc equal");
                    if (transferListener != null) {
                        transferListener.onProgressDetail(fileParam, (int) receivedFile.length(), fileParam.getFileSize());
                    }
                    sendEndResponse(0);
                    // The CRC confirmation goes out about 3 seconds after the end reply, on its
                    // own thread.
                    sendEndCrcRequestDelayed();

                    // The temporary fileId_fileName file becomes the plain fileName in rcvdDir,
                    // and fileParam's path follows it once the target passes the directory check.
                    renameReceivedFile(receivedFile, setUpRequest.fileName);

                    notifyTransferFinished();
                } else {
                    // On a mismatch the watch gets code 1 and the partial file is deleted, so a
                    // later setup starts from offset 0.
                    sendEndResponse(1);
                    try {
                        FileLogger.e("delete error file");
                        receivedFile.delete();
                    } catch (Exception e) {
                        FileLogger.e("delete error file fail,", e);
                    }
                    FileLogger.e("onMessageReady EndRequest crc not equal");
                    handleError(FtErrorCode.FILE_CRC_ERROR);
                }
            } else {
                // An end arriving in any other state ends the task as a logic error.
                transferState = 2;
                FileLogger.e("rcvd SendRequestPhone2Watch in state:" + transferState);
                handleError(FtErrorCode.LOGIC_ERROR);
            }

        }
    }

    /**
     * Looks under the final name, not the fileId-prefixed temporary name, so only a file already
     * renamed after a matching CRC can match here.
     */
    private boolean checkExistingFile(SetUpRequest request) {
        File localFile = getRcvdFile(request.fileName);
        if (localFile == null) {
            return false;
        }
        if (!localFile.exists()) {
            return false;
        }
        String localCrc = FileTransferClientManager.getFileCrc(localFile);
        FtLogicLogger.i("fileExist localCrc:" + localCrc + ",request crc:" + request.checkValueHex);
        if (localCrc.equals(request.checkValueHex)) {
            receivedFile = localFile;
            fileParam.setPath(localFile.getPath());
            return true;
        }
        return false;
    }


    /**
     * Reports the received size and marks the task running.
     */
    private void notifyTransferRunning() {
        // Progress is the byte length on disk, cast to int, against the size recorded at setup.
        if (transferListener != null) {
            transferListener.onProgressDetail(fileParam, (int) receivedFile.length(), fileParam.getFileSize());
        }
        updateState(FtState.RUNNING);
    }

    /**
     * Reports completion and marks the task finished.
     */
    private void notifyTransferFinished() {
        if (transferListener != null) {
            transferListener.onComplete(fileParam);
        }
        updateState(FtState.FINISH);
    }

    @Override
    public void handleError(FtErrorCode ftErrorCode) {
        FileLogger.e(getLogTag() + ":onError:" + ftErrorCode.getName());
        // The listener gets the error code through onProgress and is then dropped, so later
        // progress or completion calls from this task reach no listener.
        closeRandomAccessFile();
        if (transferListener != null) {
            transferListener.onProgress(fileParam, ftErrorCode.getErrorCode());
            transferListener = null;
        }
        updateState(FtState.FINISH);
    }

    private void renameReceivedFile(File outfile, String name) {
        // Returns without renaming when the file is gone or when the target name would resolve
        // outside rcvdDir.
        if (!outfile.exists()) {
            FileLogger.e("rename file not exists");
            return;
        }
        File rcvdFile = getRcvdFile(name);
        if (rcvdFile == null) {
            FileLogger.e("rename target outside rcvd dir");
            return;
        }
        outfile.renameTo(rcvdFile);
        fileParam.setPath(rcvdFile.getPath());
    }

    private File getRcvdFile(String name) {
        // The name comes from the watch; a name such as ../x resolves outside rcvdDir and yields
        // null.
        File file = new File("/sdcard/rcvd//" + name);
        try {
            if (!isInRcvdDir(file)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    private boolean isInRcvdDir(File file) throws IOException {
        // The trailing separator stops a sibling such as /sdcard/rcvd2/f from passing the prefix
        // test. Canonical paths resolve .. segments before the comparison.
        String base = rcvdDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private void sendEndResponse(int code) {
        EndResponse endResponse = new EndResponse(fileParam.getChannel());
        endResponse.setMode(2);
        endResponse.status = code;
        endResponse.fileId = transferId;
        // Sent without a callback, so the outcome of this send is not observed.
        bleClient.send(endResponse, null);
    }

    private void sendEndCrcRequestDelayed() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is printed, and the request is still sent, only sooner.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                FtLogicLogger.i(getLogTag() + "sendEndCrcRequest");
                FtEndCrcRequest ftEndCrcRequest = new FtEndCrcRequest(fileParam.getChannel());
                ftEndCrcRequest.setMode(2);
                // Reports result 0 and repeats the file's type, name, tag and size from fileParam,
                // which the setup handling and getOrCreateFile filled from the watch's request.
                ftEndCrcRequest.result = 0;
                ftEndCrcRequest.fileId = transferId;
                ftEndCrcRequest.checkType = 0;

                ftEndCrcRequest.fileType = fileParam.getType();
                ftEndCrcRequest.fileName = fileParam.getName();
                ftEndCrcRequest.checkValueHex = fileParam.getTag();
                ftEndCrcRequest.fileSize = fileParam.getFileSize();
                bleClient.send(ftEndCrcRequest, null);
            }
        }).start();
    }

    /**
     * file receiver receive data, and write to file
     */
    private void writeData(SendRequest request) {
        FileLogger.i("writeData");
        // Without an open file, before setup or after a close, the chunk is dropped without any
        // acknowledgement.
        if (randomAccessFile == null) {
            FileLogger.w("mRandomAccessFile is null");
            return;
        }
        boolean writeOk = false;
        try {
            // A chunk may start at or before the last written end, overwriting any overlap. With
            // writtenOffset 1024, a chunk at offset 512 of 1024 bytes writes bytes 512 to 1535 and
            // sets writtenOffset to 1536. A chunk at 2048 would leave a gap, so it is not written
            // and its acknowledgement reports 1024 instead.
            if (writtenOffset >= request.offset) {
                FtLogicLogger.i("writeData offset:" + request.offset + ",length: " + request.length);
                randomAccessFile.seek(request.offset);
                randomAccessFile.write(request.data, 0, request.data.length);
                // The end is computed from data.length, not from the request's length field.
                writtenOffset = request.offset + request.data.length;
                writeOk = true;
            } else {
                FtLogicLogger.e("writeData error,offset wrong send.offset:" +
                        request.offset + ",offset: " + writtenOffset);
                sendDataResponse(request);
                return;
            }
        } catch (Exception e) {
            // A failed seek or write leaves writeOk false, which ends the task with IO_EXCEPTION
            // below.
            e.printStackTrace();
        }
        // Speed is updated on both a successful and a failed write, but not when a gap is
        // rejected.
        updateSpeed(request.offset);
        if (writeOk) {
            FileLogger.i("writeData writeOk");
            FileLogger.i("writeData:" + request.flag);
            FileLogger.i("writeData:" + request.offset + "," + request.length);
            notifyTransferRunning();
            sendDataResponse(request);
        } else {
            FileLogger.i("writeData writeOk false");
            handleError(FtErrorCode.IO_EXCEPTION);
        }
    }

    private void sendDataResponse(SendRequest request) {
        // Flag 2 marks a chunk that needs no acknowledgement. Returning here also leaves any
        // pending pause or cancel for a later chunk.
        if (request.flag == 2) {
            FileLogger.i("sendResponse no need response");
            return;
        }
        SendResponse sendResponse = new SendResponse(fileParam.getChannel());
        sendResponse.setMode(2);
        sendResponse.fileId = transferId;
        // The acknowledged offset is the end of the data written so far, which tells the watch
        // where to continue.
        sendResponse.offset = writtenOffset;
        sendResponse.code = 0;
        sendResponse.action = transferAction;
        FtLogicLogger.i(getLogTag() + "sendResponse :" + sendResponse.code);
        bleClient.send(sendResponse, null);

        // A pause or cancel takes effect here, after the watch has been sent the action in the
        // acknowledgement.
        if (transferAction == 3) {
            if (priority == 1) {
                FtLogicLogger.i(getLogTag() + "pause by user finish it");
                closeRandomAccessFile();
                updateState(FtState.FINISH);
            } else if (priority == 0) {
                FtLogicLogger.i(getLogTag() + "pause by logic wait it");
                updateState(FtState.WAIT);
            } else {
                updateState(FtState.WAIT);
            }
        }
        if (transferAction == 2) {
            closeRandomAccessFile();
            updateState(FtState.FINISH);
        }
    }

    private void sendSetUpResponse(int code) {
        FileLogger.i("sendSetUpResponse");
        SetUpResponse response = new SetUpResponse(fileParam.getChannel());
        response.setMode(2);
        response.code = code;
        response.fileId = transferId;
        // receivedFile must already be set. The offset is 0 for a new file, or the bytes already
        // saved when a partial file with the same id and name exists.
        response.offset = receivedFile.length();
        response.checkType = 1;
        response.checkValueHex = setUpRequest.checkValueHex;
        FtLogicLogger.i("sendSetUpResponse offset:" + response.offset);
        // startTime is reset here, when the watch is told it may start sending.
        startTime = System.currentTimeMillis();
        bleClient.send(response, null);
    }

    /**
     * Opens or creates the local file for the incoming transfer.
     */
    boolean getOrCreateFile(SetUpRequest request) {
        FtLogicLogger.i("getOrCreateFile:" + request);
        try {
            FileLogger.i("getOrCreateFile id:" + transferId);
            // The temporary name is fileId_fileName, so a repeated setup with the same id and name
            // reopens the same partial file.
            String fileName = buildFileName();
            File file = new File(rcvdDir, fileName);
            // Rejects names that resolve outside rcvdDir.
            if (!isInRcvdDir(file)) {
                FileLogger.e("getOrCreateFile path outside rcvd dir");
                return false;
            }
            receivedFile = file;
            if (!receivedFile.exists()) {
                receivedFile.getParentFile().mkdirs();
                receivedFile.createNewFile();
                FileLogger.i("getOrCreateFile not exists create");
            }
            fileParam.setPath(receivedFile.getPath());
            fileParam.setName(request.fileName);
            fileParam.setType(request.fileType);
            // The size announced by the watch is cast to int.
            fileParam.setFileSize((int) request.fileSize);
            // Any file left open by an earlier setup is closed before reopening.
            closeRandomAccessFile();
            randomAccessFile = new RandomAccessFile(receivedFile.getPath(), "rw");
            // The resume point is the existing file's full length, so its bytes are not requested
            // again.
            writtenOffset = randomAccessFile.length();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void closeRandomAccessFile() {
        Utils.close(randomAccessFile);
        randomAccessFile = null;
    }

    private void stripPathFromFileName(SetUpRequest request) {
        FtLogicLogger.i("checkSetupRequest:" + request);
        String fileName = request.fileName;
        // Keeps the last non-empty segment: a/b/c.bin becomes c.bin and logs/ becomes logs, since
        // split drops trailing empty strings. A name made only of slashes splits to nothing and is
        // left unchanged.
        if (fileName.contains("/")) {
            String[] split = fileName.split("/");
            if (split == null || split.length == 0) {
                return;
            }
            request.fileName = split[split.length - 1];
        }
    }


    /**
     * Joins the watch's file id and the stripped name with an underscore; for example, id 12 and
     * c.bin give 12_c.bin.
     */
    private String buildFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String dateStr = simpleDateFormat.format(System.currentTimeMillis());
        return setUpRequest.fileId + "_" +
                setUpRequest.fileName;
    }

    @Override
    public void onNotificationCallback(Message message) {
        onMessageReady(message);
    }
}
