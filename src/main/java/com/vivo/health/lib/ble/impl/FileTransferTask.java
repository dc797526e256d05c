/*
 * Sends a message's prepared payload to the device as a temporary file over the file-transfer
 * channel, then waits for the device's reply. When the upload completes, a FileReadyRequest tells
 * the device which file holds the request. The reply comes back either as a reassembled Response
 * through onMessage, or as a FetchFileRequest, in which case the reply file is pulled with
 * sendRecvFile and parsed into a Response. Each outcome ends in setResult. onComplete then
 * unregisters the task, posts any error to the callback on the client's handler and records timing
 * statistics. performAction depends on onPrepare, which registers the reassembler listener and
 * assigns fileTransferManager.
 */
package com.vivo.health.lib.ble.impl;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.DefaultGattCallbackDispatcher;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class FileTransferTask extends MessageTask implements SegmentReassembler2.ReassemblerListener {

    private static final String TAG = "VBleClient+FileTaskTx";

    public static final int FILE_TRANSFER_RES_CMD_ID = Message.resCmdId(127);
    public static final int FETCH_FILE_RES_CMD_ID = Message.resCmdId(126);

    /**
     * Already-serialized request bytes supplied by the caller; they are written unchanged into the
     * temporary file.
     */
    private byte[] payload;

    private final BleClient manager;
    private IFileTransfer.OnFileTransferListener sendListener;

    /**
     * Assigned in onPrepare; performAction and onMessage dereference it, so neither may run first.
     */
    FileTransferClientManager fileTransferManager;

    private final IFileTransfer.OnFileTransferListener receiveListener;


    /**
     * Collects scheduledAt in the constructor, startedAt in performAction and finishedAt in
     * onComplete, and is handed to manager.recordStatistics once the task ends.
     */
    private             BleClient.MessageRecord    statRecord;
    IResponseCallback callback;

    public FileTransferTask(BleClient manager, BluetoothGatt gatt, DefaultGattCallbackDispatcher dispatcher, long timeout, Message message, byte[] payload, IResponseCallback callback) {
        super(gatt, dispatcher, timeout, null, message);
        this.manager = manager;
        this.payload = payload;
        // Preset error code that stays in effect unless a failure path overwrites it; onComplete
        // replaces it with 200 when the task timed out.
        errorCode = 10000;
        this.callback = callback;
        // Upload listener. A finished upload does not finish the task: it only announces the file,
        // and the task stays pending until the device replies or the timeout fires.
        sendListener = new IFileTransfer.OnFileTransferListener() {
            @Override
            public void onProgressDetail(FileParam fileParam, int progress, int total) {
                Log.d(
                        TAG,
                        "send file onProgress progress:" + progress + " total:" + total + " fileParam:" + fileParam
                );

            }

            @Override
            public void onComplete(FileParam fileParam) {
                FileReadyRequest request = new FileReadyRequest();
                request.bId = message.getBusinessId();
                request.cId = message.getCommandId();
                request.fileName = fileParam.getName();

                Log.d(
                        TAG,
                        "file has sent to device successfully. bId:" + Util.bIdStr(
                                request.bId
                        ) + " cId:" + Util.cIdStr(
                                request.cId
                        ) + " fileName:" + request.fileName
                );

                // Sent with a null callback, so the outcome of this notification is never observed
                // here; only the later reply or the timeout settles the task.
                manager.sendMessage(request, null);
            }

            @Override
            public void onProgress(FileParam fileParam, int error) {
                Log.w(TAG, "send file onError error:" + error + " fileParam:" + fileParam);
                errorCode = 400;
                setResult(false);
            }
        };

        // Download listener for the case where the device answers with a FetchFileRequest and the
        // reply must be pulled as a file.
        receiveListener = new IFileTransfer.OnFileTransferListener() {
            @Override
            public void onProgressDetail(FileParam fileParam, int progress, int total) {
                Log.d(
                        TAG,
                        "receive file onProgress progress:" + progress + " total:" + total + " fileParam:" + fileParam
                );

            }

            @Override
            public void onComplete(FileParam fileParam) {
                Log.d(
                        TAG,
                        "file has received successfully. original message:" + message + " fileId:" + fileParam.getPath()
                );

                File file = new File(fileParam.getPath());

                // The entire reply file is read into memory and becomes the response payload.
                byte[] responsePayload = com.vivo.health.lib.ble.util.Util.toByteArray(file);
                Log.d(
                        TAG,
                        "payload:" + com.vivo.health.lib.ble.util.Util.toHexString(responsePayload)
                );

                // Parsing uses the response command id of the original message, so the registry
                // resolves the reply type for that bId/cId pair.
                Message resMsg = MessageRegister.parse(
                        message.getBusinessId(),
                        Message.resCmdId(message.getCommandId()),
                        responsePayload
                );

                if (resMsg != null) {
                    // Unlike onMessage, this path calls onResponse directly on the listener's
                    // thread instead of posting to the handler, and only then completes the task.
                    onResponse((Response) resMsg);
                    setResult(true);
                } else {
                    // An unparseable reply file fails with 600, the same code that notifyError
                    // uses for a failed reassembly.
                    errorCode = 600;
                    setResult(false);
                }

            }

            @Override
            public void onProgress(FileParam fileParam, int error) {
                Log.w(TAG, "receive file onError error:" + error + " fileParam:" + fileParam);
                errorCode = 400;
                setResult(false);
            }
        };

        statRecord = new BleClient.MessageRecord();
        statRecord.key = "bId" + Util.bIdStr(
                message.getBusinessId()
        ) + "_cId" + Util.cIdStr(message.getCommandId());
        statRecord.scheduledAt = System.currentTimeMillis();
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Registration routes reassembled messages and reassembly errors to onMessage and
        // notifyError until onComplete removes it.
        manager.sarProcessor.addReassembler(this);
        fileTransferManager = FileTransferClientManager.getInstance();
    }

    @Override
    public void performAction() {
        statRecord.startedAt = System.currentTimeMillis();

        Log.d(
                TAG,
                "execute message:" + message + " " + this
        );

        // Only connection state 0 proceeds; any other state fails immediately with 100 before any
        // file is created.
        if (manager.getConnectionState() != 0) {
            Log.w(TAG, "ble NOT connected.");
            errorCode = 100;
            setResult(false);
            return;
        }

        // Cancellation is checked after connectivity, so a task that is both cancelled and
        // disconnected reports 100, not 800.
        if (isCancelled()) {
            errorCode = 800;
            setResult(false);
            return;
        }

        try {
            // createTempFile adds a unique part between prefix and suffix, so concurrent tasks
            // with the same bId and cId still get distinct files. deleteOnExit removes the file
            // only at JVM exit.
            File file = File.createTempFile(
                    "msg_" + message.getBusinessId() + "_" + message.getCommandId() + "_",
                    ".data"
            );
            file.deleteOnExit();
            boolean success = writeToFile(
                    payload,
                    file
            );
            if (!success) {
                Log.w(TAG, "write file fail.");
                errorCode = 400;
                setResult(false);
                return;
            }

            FileParam fileParam = new FileParam();
            fileParam.setName(file.getName());
            fileParam.setPath(file.getPath());
            // The size comes from the written file, which equals payload.length after a successful
            // write.
            fileParam.setFileSize((int) file.length());
            fileParam.setType(FileParam.TYPE_DEFAULT);
            ChannelType channelType = message.getFileTransferType();
            // Messages without a transfer type fall back to the BLE channel; onMessage applies the
            // same default for the reply file.
            if (channelType == null) {
                channelType = ChannelType.BLE;
            }
            fileParam.setChannel(channelType);
            fileParam.setPriority(20);

            Log.i(
                    TAG,
                    "send file[" + payload.length + "] for message:" + message
            );

            // Returns without waiting; progress, completion and failure arrive through
            // sendListener.
            fileTransferManager.startTransfer(
                    fileParam,
                    sendListener
            );

        } catch (IOException e) {
            e.printStackTrace();
            errorCode = 400;
            setResult(false);
        }
    }

    /**
     * Returns true only when both write and flush succeed. Exceptions are printed, not rethrown,
     * and a failing close after a good write still returns true. An empty array yields an empty
     * file and true.
     */
    static boolean writeToFile(byte[] data, File file) {
        FileOutputStream fos = null;
        boolean success = false;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    @Override
    public void onComplete(boolean success) {
        super.onComplete(success);
        manager.sarProcessor.removeReassembler(this);
        if (!success) {
            if (timedOut) {
                errorCode = 200;
            }

            Log.w(
                    TAG,
                    "mError:" + ErrorCode.toErrorCodeStr(
                            errorCode
                    )+ " bId:" + Util.bIdStr(
                            message.getBusinessId()
                    ) + " cId:" + Util.cIdStr(message.getCommandId())
            );
            if (callback != null) {
                manager.config.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onError(errorCode);
                    }
                });
            }
        }

        statRecord.finishedAt = System.currentTimeMillis();
        statRecord.success = success;
        // Catching Error as well as Exception keeps a statistics failure from escaping completion.
        try {
            manager.recordStatistics(statRecord);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts either the businessId/commandId pair or the getBid/getCid pair matching the expected
     * businessId and responseCmdId. setResult(true) runs right after posting, so the task is
     * complete before the callback executes on the handler.
     */
    @Override
    public void onMessage(final Message message) {
        String msg = "onMessageReady message:" + message;
        if (message instanceof Response) {
            if (((Response) message).isSuccess()) {
                Log.d(
                        TAG,
                        msg
                );
            } else {
                Log.w(
                        TAG,
                        msg
                );
            }
        } else {
            Log.d(
                    TAG,
                    msg
            );
        }

        if (message.getBusinessId() == businessId && message.getCommandId() == responseCmdId) {
            manager.config.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (message instanceof Response) {
                        onResponse(
                                (Response) message
                        );
                    } else {
                        Log.w(
                                TAG,
                                "message SHOULD be Response! message:" + message
                        );
                    }
                }
            });
            setResult(true);
        } else if (message.getBid() == businessId && message.getCid() == responseCmdId) {
            manager.config.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (message instanceof Response) {
                        onResponse(
                                (Response) message
                        );
                    } else {
                        Log.w(
                                TAG,
                                "message SHOULD be Response! message:" + message
                        );
                    }
                }
            });

            setResult(true);
        } else {
            // the device asks to fetch the response as a file
            if (message.getBusinessId() == 17 && message.getCommandId() == 126) {
                if (message instanceof FetchFileRequest) {
                    FetchFileRequest fetchFileRequest = (FetchFileRequest) message;
                    if (fetchFileRequest.bId == businessId && fetchFileRequest.cId == responseCmdId) {
                        Log.d(
                                TAG,
                                "sendRecvFile fileName:" + fetchFileRequest.fileName
                        );
                        FileParam fileParam = new FileParam();
                        fileParam.setName(fetchFileRequest.fileName);
                        fileParam.setType(FileParam.TYPE_DEFAULT);
                        ChannelType channelType = this.message.getFileTransferType();
                        if (channelType == null) {
                            channelType = ChannelType.BLE;
                        }
                        fileParam.setChannel(channelType);
                        fileParam.setPriority(20);

                        fileTransferManager.sendRecvFile(
                                fileParam,
                                receiveListener
                        );
                        // Returning here skips the mismatch warning. The task stays pending until
                        // receiveListener completes or fails it.
                        return;
                    }
                }
            }
            Log.w(
                    TAG,
                    "expected bId:" + Util.bIdStr(
                            businessId
                    ) + " cId:" + Util.cIdStr(responseCmdId) + " actual bId:" + Util.bIdStr(
                            message.getBusinessId()
                    ) + " cId:" + Util.cIdStr(
                            message.getCommandId()
                    )
            );
        }
    }

    @Override
    public void notifyError(int bId, int cId, int errorCode) {
        int expectedBId = message.getBusinessId();
        int expectedCId = Message.resCmdId(message.getCommandId());
        if (expectedBId == bId && expectedCId == cId) {
            Log.w(TAG, "reassemble message fail.");
            this.errorCode = 600;
            setResult(false);
        }
    }

    /**
     * Runs on whichever thread calls it; a null callback means the response is only logged.
     */
    public void onResponse(Response response) {
        Log.i(
                TAG,
                "onResponse mCallback:" + callback + " response:" + response
        );
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public void onError(int errorCode) {
        Log.w(
                TAG,
                " mCallback:" + callback + " error:" + errorCode
        );
        if (callback != null) {
            callback.onError(errorCode);
        }
    }
}
