/*
 * Streams a local file to a watch over the BLE client through setup, data, end and CRC-check
 * phases. startTransfer3 sends a setup request. On success the watch's reported offset becomes
 * both offset and startOffset, and continueSending picks one of two senders: sendPack sends one
 * payload-sized packet at a time and waits for a reply every ackInterval packets, while
 * sendFilePatch reads a bufferSize batch and splits it into mtu pieces, waiting only on the last.
 * Both senders advance the shared offset through sendPieceData, and on reaching fileLength they
 * call sendEndRequest, which then waits for the watch's FtEndCrcRequest notification. Errors,
 * cancel and completion all end in finishTransfer, and the ready flag stops batch sending while
 * paused or cancelled.
 */
package com.vivo.health.devices.watch.file.task;

import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.file.FileConfig;
import com.vivo.health.devices.watch.file.FileLogger;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FtErrorCode;
import com.vivo.health.devices.watch.file.FtLogicLogger;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.message.EndRequest;
import com.vivo.health.devices.watch.file.message.EndResponse;
import com.vivo.health.devices.watch.file.message.FtEndCrcRequest;
import com.vivo.health.devices.watch.file.message.FtEndCrcResponse;
import com.vivo.health.devices.watch.file.message.SendRequest;
import com.vivo.health.devices.watch.file.message.SendResponse;
import com.vivo.health.devices.watch.file.message.SetUpRequest;
import com.vivo.health.devices.watch.file.message.SetUpResponse;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.file.param.Config;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * 发送逻辑
 */
public class FtSendTask extends BaseFtTask {

    /**
     * Opened read-only in init and set to null by finishTransfer, after which sendFilePatch stops
     * with FILE_NOT_EXIST.
     */
    private RandomAccessFile randomAccessFile;

    public int mtu = 100;// 单个分包大小

    private int fileLength;// 文件总大小

    private int bufferSize;// 单次发送包最大值

    private int ackInterval;// ACK频率，每发送n次数据ack一次

    /**
     * Next file position to send. sendPieceData moves it past each piece as soon as the request is
     * built, before any reply, so it counts bytes sent, not bytes acknowledged.
     */
    private long offset;

    /**
     * Reused by every sendFilePatch batch; it is bufferSize long, so one batch is at most mtu *
     * ackInterval bytes.
     */
    private byte[] sendBuffer;

    /**
     * Cleared by waitFileTransfer and set when the watch's CRC notification arrives; the delayed
     * check posted by waitFileTransfer reads it.
     */
    private boolean crcChecked;

    /**
     * Counts packets sent by sendPack; needsAck reads it before each increment, and nothing in
     * this class resets it.
     */
    private int packetCount = 0;

    /**
     * Offset reported by the watch at setup; updateSpeed gets offset - startOffset, so a resumed
     * transfer measures only the bytes sent in this session.
     */
    private long startOffset;

    int ackCount = 0;

    /**
     * init runs here, so the file is opened and fileId is computed as soon as the task is built.
     */
    public FtSendTask(IBleClient bleClient, FileParam param, Config config) {
        super(bleClient, param, config);
        init();
    }

    /**
     * If opening the file throws, the exception is only printed: randomAccessFile stays null,
     * fileId is left unset, and File.length gives 0 for a missing file.
     */
    public void init() {
        FtLogicLogger.i("FtSendTask init");
        try {
            File file = new File(fileParam.getPath());
            fileLength = (int) file.length();
            randomAccessFile = new RandomAccessFile(fileParam.getPath(), "r");
            fileParam.setFileSize(fileLength);
            // fileId取文件CRC
            this.fileId = String.valueOf(Util.crc32(new File(fileParam.getPath())));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mtu = config.mtu;
        ackInterval = config.respCount;
        // BLE channels replace config.respCount with FileConfig.receiveBufferSize as the
        // acknowledgement interval.
        if (fileParam.getChannel() == ChannelType.BLE) {
            ackInterval = FileConfig.receiveBufferSize;
        }
        // Example: mtu 100 and ackInterval 8 give bufferSize 800, so one sendFilePatch batch is at
        // most eight 100-byte pieces.
        bufferSize = mtu * ackInterval;
        FtLogicLogger.d(getLogTag() + "FtSendTask init config:" + config);
        sendBuffer = new byte[bufferSize];
    }

    /**
     * Sends the setup request (name, fileId, type, size and check values from fileParam) with a 20
     * s timeout; the reply decides whether to resume, report the file as already present, or fail.
     */
    public void startTransfer3() {
        FtLogicLogger.i("startTransfer");
        startTime = System.currentTimeMillis();
        SetUpRequest r = new SetUpRequest(fileParam.getChannel());
        r.setMode(1);
        r.checkType = 1;
        r.fileName = fileParam.getName();
        r.fileId = fileId;
        FtLogicLogger.i("startTransfer id:" + fileId);
        r.checkValue = fileParam.getData();
        r.fileType = fileParam.getType();
        r.fileSize = fileParam.getFileSize();
        r.setTimeoutMs(20000L);
        r.checkValueHex = fileParam.getTag();
        bleClient.send(r, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                FtLogicLogger.i(" startTransfer response:" + response);
                if (response instanceof SetUpResponse) {
                    SetUpResponse setUpResponse = (SetUpResponse) response;
                    if (setUpResponse.isSuccess()) {
                        // The watch answers with the offset it already holds, so a partly sent
                        // file resumes from there instead of from zero.
                        startOffset = setUpResponse.offset;
                        offset = startOffset;
                        startTime = System.currentTimeMillis();
                        FtLogicLogger.e("startTransfer timeStart:" + startTime + ",offset" +
                                offset);
                        // continueSending runs before state becomes SETUP, so the first packet
                        // leaves while the state still reads INIT or WAIT.
                        continueSending();
                        state = FtState.SETUP;
                    } else {
                        FtLogicLogger.e(" startTransfer SetUpResponse code:" + setUpResponse
                                .code);
                        // 手表端文件已存在
                        if (setUpResponse.code == 16641) {
                            FtLogicLogger.w(" startTransfer SetUpResponse BT_FM_FILE_EXIST");
                            // Treated as success: handleFileExist reports the whole file as sent
                            // and completes the task.
                            handleFileExist();
                        } else {
                            // Other watch codes are mapped through FtWatchCode; unknown ones
                            // become UNKOWN.
                            handleError(FtWatchCode.getErrorCodeFromWatch(response.code));
                        }
                    }
                }
            }

            @Override
            public void onError(int code) {
                FileLogger.e(" startTransfer onError：" + ErrorCode.toErrorCodeStr(code));
                // Any transport error during setup is reported as REMOTE_TIMEOUT, whatever the
                // code.
                handleError(FtErrorCode.REMOTE_TIMEOUT);
            }
        });

    }



    /**
     * 继续发送数据
     */
    public void continueSending() {
        // When FileConfig.retryCount is 2, the batched sendFilePatch path resends from the current
        // offset; any other value uses the per-packet sendPack.
        if (FileConfig.retryCount == 2) {
            sendFilePatch(offset);
        } else {
            sendPack();
        }
    }


    /**
     * 获取每个包payload的有效长度
     *
     * @return payload的有效长度
     */
    public int getPayloadLength() {
        //payload数据由header数据和body数据组成，先计算header数据长度
        MessageBufferPacker headerPacker = MessagePack.newDefaultBufferPacker();
        // The header size is measured by packing the file id, the current offset and fixed-size
        // fields. Msgpack integers grow with their value, so a larger offset can lengthen the
        // header and shorten the payload.
        try {
            headerPacker.packString(fileParam.getFileId());
            headerPacker.packInt((int) offset);
            headerPacker.packInt(900);
            headerPacker.packInt(0);
            headerPacker.packBinaryHeader(900);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int headerLength = headerPacker.toByteArray().length;
        FileLogger.d("getPayloadLength header length:" + headerLength);

        //数据包中除header和payload之外的固定长度
        int tail = 11;

        // Example: mtu 100, a 30-byte header and tail 11 leave 59 payload bytes. An mtu below
        // header + 11 gives zero or a negative length, and a negative length makes sendPack's
        // array allocation throw.
        int payloadLen = config.mtu - headerLength - tail;//一个包payload的长度
        FileLogger.d("getPayloadLength result:" + payloadLen);

        try {
            // Closing is wrapped on its own, so a close failure is printed and the computed length
            // is still returned.
            headerPacker.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payloadLen;
    }

    /**
     * True for packet 0 and for every ackInterval-th packet after it. An ackInterval of 0 throws
     * ArithmeticException, which sendPack reports through handleError.
     */
    private boolean needsAck() {
        return packetCount % ackInterval == 0;
    }


    /**
     * Reads one payload-sized packet at offset and picks one of three outcomes. The last packet
     * waits for its reply and then sends the end request. An ack packet waits for a reply. Any
     * other packet is sent without waiting, and sendPack calls itself for the next one.
     */
    public void sendPack() {
        try {
            // Uses exact equality, so a setup offset equal to the file length goes straight to the
            // end request.
            if (offset == fileLength) {
                FtLogicLogger.i(" sendPack offset == mFileLength");
                sendEndRequest();
                return;
            }
            // A seek is needed on every call because offset has already been moved past the
            // previous packet by sendPieceData.
            randomAccessFile.seek(offset);
            int payloadLength = getPayloadLength();
            int readCount;
            final byte[] bufferPatch = new byte[payloadLength];
            readCount = randomAccessFile.read(bufferPatch, 0, payloadLength);

            // A result of -1 means the file has no bytes at offset; this is reported as
            // REMOTE_DATA_ERROR.
            if (readCount < 0) {
                FileLogger.w("sendFile readCount:" + readCount);
                handleError(FtErrorCode.REMOTE_DATA_ERROR);
                return;
            }
            // Example: fileLength 1000, offset 950 and payload 59. The read returns 50, and 50 +
            // 950 >= 1000, so this is the last packet, sent with its real length of 50.
            if (readCount + offset >= fileLength) {

                FileLogger.d(" sendPack last pack");
                sendPieceData(readCount, offset, bufferPatch, new IResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        if (response instanceof SendResponse) {
                            SendResponse sendResponse = (SendResponse) response;
                            if (sendResponse.isSuccess()) {
                                IFileTransfer.OnFileTransferListener listener = transferListener;
                                // The end request goes out only after the watch acknowledges the
                                // last packet.
                                sendEndRequest();
                            } else {
                                FtLogicLogger.e("SendResponse code:" + response.code);
                                handleError(FtWatchCode.getErrorCodeFromWatch(sendResponse.code));
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        FileLogger.e("ftListener onResponse SendResponse onError:" +
                                ErrorCode.toErrorCodeStr(code));
                        handleError(FtErrorCode.REMOTE_TIMEOUT);
                    }


                });
                // Logged right after the request is queued, not after the reply.
                FtLogicLogger.e("startTransfer endTime:" + System.currentTimeMillis() + ", " +
                        "offset:" + offset);
            } else {
                FileLogger.i(" sendPack left < MTU");
                final long start = System.currentTimeMillis();
                // Example with ackInterval 4: packets 0, 4 and 8 wait for a reply, while 1–3 and
                // 5–7 go out without one.
                if (needsAck()) {
                    packetCount++;
                    // The callback records speed, state and progress but does not send the next
                    // packet; sending goes on only when continueSending runs again.
                    sendPieceData(payloadLength, offset, bufferPatch, new IResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            String info = " sendData onResponse onResponse:" + response + " time:" +
                                    "" + (System.currentTimeMillis() - start);
                            // offset has already been advanced past this packet, so the measured
                            // speed includes it.
                            updateSpeed(offset - startOffset);
                            if (response instanceof SendResponse) {
                                SendResponse r = (SendResponse) response;
                                if (r.isSuccess()) {
                                    FtLogicLogger.d(info);
                                    // A reply offset beyond the file length is handled as a data
                                    // error.
                                    if (fileLength >= r.offset) {
                                        updateState(FtState.RUNNING);
                                        reportProgress(r);
                                    } else {
                                        FtLogicLogger.e("offset > fileLength:" + "offset:" +
                                                offset + ",fileLength:" + fileLength);
                                        handleError(FtErrorCode.REMOTE_DATA_ERROR);
                                    }
                                } else {
                                    FtLogicLogger.e("SendResponse code:" + response.code);
                                    handleError(FtWatchCode.getErrorCodeFromWatch(r.code));
                                }
                            }
                        }

                        @Override
                        public void onError(int code) {
                            FileLogger.e("ftListener onResponse SendResponse onError:" +
                                    ErrorCode.toErrorCodeStr(code));
                            handleError(FtErrorCode.REMOTE_TIMEOUT);
                        }
                    });
                } else {
                    packetCount++;
                    sendPieceData(payloadLength, offset, bufferPatch, null);
                    // Each packet sent without waiting adds one recursive call; the chain stops at
                    // the next ack packet, so it is at most ackInterval - 1 deep.
                    sendPack();
                }
            }
        } catch (Exception e) {
            // Any exception here ends the task through handleError, which notifies the listener.
            FileLogger.e("sendPack Exception:" + e);
            handleError(FtErrorCode.IO_EXCEPTION);
        }
    }

    /**
     * Closes the file and moves the state to FINISH; listener callbacks are left to the caller.
     */
    private void finishTransfer() {
        FileLogger.d("setFileTransferOver");
        Utils.close(randomAccessFile);
        // With the field null, any later sendFilePatch stops with FILE_NOT_EXIST.
        randomAccessFile = null;
        updateState(FtState.FINISH);
    }

    /**
     * @param filePatch 源文件起始
     */
    private synchronized void sendFilePatch(long filePatch) {
        FtLogicLogger.i(getLogTag() + ":sendFilePatch offset:" + filePatch);
        // ready is true after a pause or a cancel, so nothing is read or sent while it is set.
        if (ready) {
            FileLogger.e("sendFilePatch isPause is true");
            return;
        }
        // offset is set first so that sendData's pieces start at filePatch; sendPieceData then
        // moves it forward piece by piece.
        offset = filePatch;
        updateSpeed(offset - startOffset);
        // handleError and cancelTransfer clear the listener, so a null listener only closes the
        // task without reporting anything.
        if (transferListener == null) {
            FileLogger.e("sendFilePatch mInput is NULL");
            finishTransfer();
            return;
        }

        if (randomAccessFile == null) {
            FileLogger.e(" sendFilePatch mRandomAccessFile is NULL");
            handleError(FtErrorCode.FILE_NOT_EXIST);
            return;
        }

        if (filePatch >= fileLength) {
            FtLogicLogger.d(" sendFilePatch sendEndRequest offset >= mFileLength");
            sendEndRequest();
            return;
        }

        try {
            randomAccessFile.seek(filePatch);

            FileLogger.i(" sendFilePatch mRandomAccessFile skip offset:" + filePatch + ", " +
                    "total:" + (fileParam.getFileSize()));
            // Reads up to bufferSize bytes; a short read near the end of the file still satisfies
            // the end check below.
            int readCount = randomAccessFile.read(sendBuffer, 0, bufferSize);

            FileLogger.d(" sendFilePatch sendFile readCount:" + readCount);
            if (readCount < 0) {
                FileLogger.w("sendFile readCount:" + readCount);
                handleError(FtErrorCode.IO_EXCEPTION);
                return;
            }
            // Final batch: every piece is sent without waiting, and the end request's reply
            // decides success.
            if (readCount + filePatch >= fileLength) {
                FtLogicLogger.d(" sendFilePatch sendEndRequest");
                sendData(sendBuffer, readCount, null);
                sendEndRequest();
            } else {
                FileLogger.i(" sendFilePatch sendData with callback");
                final long start = System.currentTimeMillis();
                // Checked again just before sending, since ready may have been set after the first
                // check.
                if (ready) {
                    FileLogger.e("sendFilePatch2 isPause is true");
                    return;
                }
                // Only the last mtu piece of this batch carries the callback (see sendData).
                sendData(sendBuffer, readCount, new IResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        FtLogicLogger.i(getLogTag() + " sendFilePatch sendData response");
                        // A reply that arrives after a pause or cancel is dropped.
                        if (ready) {
                            FileLogger.e("sendFilePatch2 Response isPause is true");
                            return;
                        }
                        String info = " sendData onResponse onResponse:" + response + " time:" +
                                "" + (System.currentTimeMillis() - start);
                        if (response instanceof SendResponse) {
                            SendResponse r = (SendResponse) response;
                            if (r.isSuccess()) {
                                FtLogicLogger.d(info);
                                if (fileLength >= r.offset) {
                                    updateState(FtState.RUNNING);
                                    reportProgress(r);
                                } else {
                                    FileLogger.e(getLogTag() + "offset > fileLength:" +
                                            response);
                                    handleError(FtErrorCode.REMOTE_DATA_ERROR);
                                }
                            } else {
                                FileLogger.e(getLogTag() + "offset > fileLength:" + response);
                                // Code 3 is handled as a remote pause: the task stays resumable in
                                // WAIT. Code 2 is handled as a remote cancel and closes the task.
                                // Neither notifies the listener.
                                if (r.code == 3) {
                                    FileLogger.e(getLogTag() + "remote pause");
                                    ready = true;
                                    updateState(FtState.WAIT);
                                } else if (r.code == 2) {
                                    FileLogger.e(getLogTag() + "remote cancel");
                                    ready = true;
                                    finishTransfer();
                                } else {
                                    FileLogger.e(getLogTag() + "remote error response no " +
                                            "callback:" + r.code);
                                    handleError(FtWatchCode.getErrorCodeFromWatch(r.code));
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        FileLogger.e("ftListener onResponse SendResponse onError:" + ErrorCode
                                .toErrorCodeStr(code));
                        if (ready) {
                            FileLogger.e("onError sendFilePatch isPause");
                            return;
                        }
                        handleError(FtErrorCode.REMOTE_TIMEOUT);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            handleError(FtErrorCode.IO_EXCEPTION);
        }
    }

    /**
     * Splits count bytes of buffer into mtu-sized pieces, and only the last piece carries the
     * callback. Example: count 250, mtu 100 gives pieces of 100, 100 and 50 at offset, offset +
     * 100 and offset + 200.
     */
    private void sendData(byte[] buffer, int count, IResponseCallback callback) {
        FtLogicLogger.d("sendData:" + count);
        int offsetStart = 0;
        byte[] pieceBuffer;
        int pieceBufferLength;
        while (offsetStart < count) {
            // Each piece gets a fresh mtu-sized array, so a short last piece is padded with zeros
            // and its real size travels in the length field.
            pieceBuffer = new byte[mtu];
            FtLogicLogger.d("sendData pieceBuffer create");
            pieceBufferLength = count - offsetStart;
            if (pieceBufferLength > mtu) {
                pieceBufferLength = mtu;
                FileLogger.i("sendData:" + offsetStart + "," + pieceBufferLength);
                System.arraycopy(buffer, offsetStart, pieceBuffer, 0, pieceBufferLength);
                // Passes the offset field, which the previous sendPieceData call already advanced,
                // so the pieces land one after another.
                sendPieceData(pieceBufferLength, offset, pieceBuffer, null);

            } else {
                FileLogger.i("sendData:" + offsetStart + "," + pieceBufferLength);
                System.arraycopy(buffer, offsetStart, pieceBuffer, 0, pieceBufferLength);
                sendPieceData(pieceBufferLength, offset, pieceBuffer, callback);
            }
            offsetStart += pieceBufferLength;
        }
    }

    /**
     * Builds one SendRequest for length bytes at off and sends it, either without waiting or with
     * one resend on error.
     */
    private void sendPieceData(int length, long off, byte[] data, final IResponseCallback callback) {
        final SendRequest r = new SendRequest(fileParam.getChannel());
        r.setMode(1);
        r.offset = off;
        r.length = length;
        r.data = data;
        // Pieces sent without waiting get STATE_CONTINUE and a 2 ms timeout; pieces that wait get
        // STATE_START and a 20 s timeout.
        if (callback == null) {
            r.flag = SendRequest.STATE_CONTINUE;
            r.setTimeoutMs(2L);
        } else {
            r.flag = SendRequest.STATE_START;
            r.setTimeoutMs(20000L);
        }
        r.fileId = fileParam.getFileId();
        r.retryTimes(2);
        // offset moves before sending, so the next piece can be built at once; a failed piece does
        // not roll it back.
        offset = off + r.length;

        if (callback == null) {
            bleClient.send(r, null);
        } else {
            FtLogicLogger.i("sendPieceData witch retry");
            bleClient.send(r, new IResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    FtLogicLogger.i("sendPieceData first onResponse");
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }

                @Override
                public void onError(int code) {
                    FtLogicLogger.e("sendPieceData first error:" + code);
                    // The same request is resent once, and only a second failure reaches the
                    // caller's onError.
                    bleClient.send(r, new IResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            if (callback != null) {
                                callback.onResponse(response);
                            }
                        }

                        @Override
                        public void onError(int code) {
                            FtLogicLogger.e("sendPieceData second error:" + code);
                            if (callback != null) {
                                callback.onError(code);
                            }
                        }
                    });
                }
            });
        }

    }

    @Override
    public void handleError(FtErrorCode code) {
        FileLogger.e(getLogTag() + ":onError:" + code.getName());
        if (transferListener != null) {
            transferListener.onProgress(fileParam, code.getErrorCode());
            transferListener = null;
        }
        finishTransfer();
    }


    private void sendCrcResponse(int code) {
        FtEndCrcResponse response = new FtEndCrcResponse(fileParam.getChannel());
        response.setMode(1);
        response.code = code;
        response.fileId = fileId;
        // Sent with no callback, so no reply is awaited.
        bleClient.send(response, null);

    }

    /**
     * Status 1 marks a normal end; cancelTransfer sends status 2 and pauseTransfer status 3.
     */
    private void sendEndRequest() {
        FtLogicLogger.i(getLogTag() + "sendEndRequest");
        final EndRequest r = new EndRequest(fileParam.getChannel());
        r.setMode(1);
        r.status = 1;
        r.fileId = fileId;
        r.setTimeoutMs(15000L);
        bleClient.send(r, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (response instanceof EndResponse) {
                    EndResponse endResponse = (EndResponse) response;
                    FtLogicLogger.i("EndResponse fileCheck code :" + endResponse.code);
                    FtLogicLogger.i("SetupRequest fileCheck :" + fileParam.getTag());
                    if (endResponse.isSuccess()) {
                        FileLogger.i("sendEndRequest success");
                        // An accepted end request is not yet completion; completion comes with the
                        // watch's CRC notification.
                        waitFileTransfer();
                    } else {
                        FileLogger.e("EndResponse error:" + endResponse.code);
                        handleError(FtWatchCode.getErrorCodeFromWatch(endResponse.code));
                    }
                } else {
                    // Any other response type is treated as a logic error.
                    handleError(FtErrorCode.LOGIC_ERROR);
                }
            }

            @Override
            public void onError(int code) {
                FileLogger.e("EndResponse onError:" + ErrorCode.toErrorCodeStr(code));
                handleError(FtErrorCode.REMOTE_TIMEOUT);
            }
        });
    }


    /**
     * Arms a 150 s check on the logic handler. If onNotificationCallback has not set crcChecked by
     * then, the task fails with REMOTE_TIMEOUT. The runnable is not cancelled when the CRC
     * arrives; it then just logs.
     */
    public void waitFileTransfer() {
        FtLogicLogger.i(getLogTag() + "waitFileTransfer");
        crcChecked = false;
        ftLogic.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FtLogicLogger.i(getLogTag() + "waitFileTransfer run:" + crcChecked);
                if (crcChecked) {
                    FtLogicLogger.i(getLogTag() + "waitFileTransfer run true");
                } else {
                    FtLogicLogger.e(getLogTag() + "waitFileTransfer timeout");
                    handleError(FtErrorCode.REMOTE_TIMEOUT);
                }
            }
        }, 150000L);
    }

    /**
     * Used both when setup finds the file already present and when the CRC check passes: the
     * listener gets full progress and then onComplete.
     */
    private void handleFileExist() {
        if (transferListener != null) {
            transferListener.onProgressDetail(fileParam, fileLength, fileLength);
            transferListener.onComplete(fileParam);
        }
        finishTransfer();
    }

    /**
     * Reports the watch's acknowledged offset, not the local send offset, cast to int.
     */
    private void reportProgress(SendResponse r) {
        FtLogicLogger.d("onProgress :" + fileParam.getName() + "," + (int) r.offset + "," +
                fileLength);
        if (transferListener != null) {
            transferListener.onProgressDetail(fileParam, (int) r.offset, fileLength);
        } else {
            FtLogicLogger.e("onProgress error ftListener = null ");
        }
    }

    /**
     * Sends a status 2 end request without acting on any reply. The listener is cleared before
     * finishTransfer, so neither completion nor an error reaches it.
     */
    @Override
    public void cancelTransfer() {
        FtLogicLogger.i(getLogTag() + "cancelTransferByUser");
        // Setting ready makes any pending sendFilePatch reply or error return without acting.
        ready = true;
        final EndRequest r = new EndRequest(fileParam.getChannel());
        r.setMode(1);
        r.status = 2;
        r.fileId = fileId;
        bleClient.send(r, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                FtLogicLogger.i("cancelTransfer onResponse");
            }

            @Override
            public void onError(int code) {
                FtLogicLogger.i("cancelTransfer onError:" + ErrorCode.toErrorCodeStr(code));
            }
        });
        transferListener = null;
        finishTransfer();

    }


    @Override
    public void startTransfer() {
        FtLogicLogger.i(getLogTag() + " continueTask:" + state);
        // Clears the flag set by a pause or cancel so that sendFilePatch runs again.
        ready = false;
        // Once set here, this check makes every later call return; nothing in this class clears
        // it.
        if (stateUpdating) {
            FtLogicLogger.i(getLogTag() + " continueTask:" + state);
            return;
        }
        stateUpdating = true;
        // RUNNING or SETUP resumes locally from offset, while INIT or WAIT repeats the setup so
        // the watch reports where to resume.
        if (state == FtState.RUNNING || state == FtState.SETUP) {
            continueSending();
        }
        if (state == FtState.INIT || state == FtState.WAIT) {
            startTransfer3();
        }
    }

    @Override
    public void pauseTransfer(int type) {
        FtLogicLogger.i(getLogTag() + " pauseTransfer");
        ready = true;
        final EndRequest r = new EndRequest(fileParam.getChannel());
        r.setMode(1);
        r.status = 3;
        r.fileId = fileId;
        bleClient.send(r, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                FtLogicLogger.i("pauseTransfer onResponse");
            }

            @Override
            public void onError(int code) {
                FtLogicLogger.i("pauseTransferByUser onError:" + ErrorCode.toErrorCodeStr(code));
            }
        });
        if (type == 0) {
            state = FtState.WAIT;
        } else {
            finishTransfer();
        }
    }

    /**
     * Only FtEndCrcRequest is handled. crcChecked is set for any result, so the waitFileTransfer
     * check stays silent. Result 0 is acknowledged with code 0 and reported as complete, and any
     * other result fails with FILE_CRC_ERROR.
     */
    @Override
    public void onNotificationCallback(Message message) {
        if (message instanceof FtEndCrcRequest) {
            FtEndCrcRequest request = (FtEndCrcRequest) message;
            FtLogicLogger.d(getLogTag() + "onNotificationCallback FtEndCrcRequest checkResult:" +
                    request.result);
            crcChecked = true;
            if (request.result == 0) {
                sendCrcResponse(0);
                handleFileExist();
            } else {
                handleError(FtErrorCode.FILE_CRC_ERROR);
            }
        }
    }

}
