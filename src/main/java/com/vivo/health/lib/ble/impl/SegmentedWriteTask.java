/*
 * Serializes a message and writes it to the device over a GATT characteristic one segment at a
 * time, then waits for the device's reply. Payloads over 1024 bytes go to manager.sendData for
 * file transfer instead, and this task finishes at once. Smaller payloads are framed by
 * sarProcessor, cut into packets by segmenter, and written in order, each next write started from
 * onCharacteristicWrite. Failed writes draw on a single retry budget from message.retryTimes().
 * The reply arrives through the reassembler listener, either as a matching Response or as a
 * FetchFileRequest handed on to manager.fetchFile. onComplete unregisters the task, reports errors
 * on the handler and records statistics.
 */
package com.vivo.health.lib.ble.impl;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.vivo.health.lib.ble.DefaultGattCallbackDispatcher;
import com.vivo.health.lib.ble.GattHelper;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class SegmentedWriteTask extends MessageTask implements SegmentReassembler2.ReassemblerListener {
    private final String    TAG;
    /**
     * Index of the packet currently being written; it advances only after a successful write
     * callback.
     */
    private       int       segmentIndex;
    /**
     * One budget for the whole task, not per segment: with retryTimes 2, at most two resends
     * happen across all segments combined.
     */
    private       int       retriesLeft;
    /**
     * Set on the first sendSegment, so write callbacks that arrive earlier, such as from another
     * task's write, are ignored.
     */
    private       boolean   written;
    /**
     * Built lazily on the first performAction and reused if performAction runs again, so packets
     * are never split twice.
     */
    private       List<PacketBuffer> segments;
    IResponseCallback callback;

    private byte       []  payload;
    /**
     * Defaults to manager.writeCharacteristic; a message can pick the secondary characteristic by
     * UUID.
     */
    private                BluetoothGattCharacteristic characteristic;
    private final          BleClient                   manager;

    private BleClient.MessageRecord statRecord;

    public SegmentedWriteTask(BleClient manager, BluetoothGatt gatt, DefaultGattCallbackDispatcher dispatcher, long timeout, Message message, IResponseCallback callback) {
        super(gatt, dispatcher, timeout, null, message);
        TAG = "VBleClient+Task";
        segmentIndex = 0;
        this.manager = manager;
        retriesLeft = this.message.retryTimes();
        this.callback = callback;
        characteristic = manager.writeCharacteristic;

        UUID customUuid = message.writeCharUuid();
        if (customUuid != null) {
            // The secondary characteristic is checked first. A UUID matching neither leaves the
            // default writeCharacteristic in place.
            if (manager.secondaryCharacteristic != null && manager.secondaryCharacteristic.getUuid().equals(customUuid)) {
                characteristic = manager.secondaryCharacteristic;
            } else if (manager.writeCharacteristic != null && manager.writeCharacteristic.getUuid().equals(customUuid)) {
                characteristic = manager.writeCharacteristic;
            }
        }

        statRecord = new BleClient.MessageRecord();
        statRecord.key = "bId" + Util.bIdStr(
                this.message.getBusinessId()
        ) + "_cId" + Util.cIdStr(this.message.getCommandId());
        statRecord.scheduledAt = System.currentTimeMillis();
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        manager.sarProcessor.addReassembler(this);
    }

    @Override
    public void performAction() {
        statRecord.startedAt = System.currentTimeMillis();

        Log.d(
                TAG,
                "execute message:" + message + " " + this
        );

        if (manager.getConnectionState() != 0) {
            Log.w(TAG, "ble NOT connected.");
            errorCode = 100;
            setResult(false);
            return;
        }

        if (isCancelled()) {
            errorCode = 800;
            setResult(false);
            return;
        }

        // Classes annotated with MsgPackData are packed with Msgpack; all others serialize
        // themselves. A null result fails with 700.
        if (message.getClass().isAnnotationPresent(MsgPackData.class)) {
            payload = Msgpack.pack(
                    message
            );
        } else {
            payload = message.toPayload();
        }

        if (payload == null) {
            Log.w(TAG, "segmentation fail message:" + message);
            errorCode = 700;
            setResult(false);
            return;
        }

        // large payloads are sent as a file instead of segmented writes
        if (payload != null && payload.length > 1024) {
            Log.d(
                    TAG,
                    "try send message by File length:" + payload.length + " message:" + message
            );
            manager.sendData(
                    message,
                    payload,
                    callback
            );
            // The callback now belongs to sendData; clearing it keeps this task's onComplete and
            // onResponse from also invoking it, and setResult(true) closes this task.
            callback = null;
            setResult(true);
        } else {

            if (segments == null) {
                // One frame header is sized for the whole payload. splitPayload may return several
                // frames, and each frame's bytes are segmented and appended in order, so segments
                // holds the exact write sequence.
                VscpPdu frame = manager.sarProcessor.newFrame(message, payload.length);
                List<VscpPdu> frames = manager.sarProcessor.splitPayload(
                        frame,
                        payload
                );
                segments = new ArrayList<>();
                for (VscpPdu raw : frames) {
                    List<PacketBuffer> packets = manager.segmenter.segment(
                            raw.getFrameBytes()
                    );
                    segments.addAll(packets);
                }
            }

            // No packets at all counts as a serialization failure, code 700, like a null payload.
            if (segments.size() == 0) {
                Log.w(
                        TAG,
                        "segmentation fail message:" + message
                );
                errorCode = 700;
                setResult(false);
            } else {
                sendSegment(segmentIndex);
            }
        }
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
                if (!manager.config.handler.post(new Runnable() {
                    public void run(){
                        onError(errorCode);
                    }
                })) {
                    Log.w(TAG, "post error failed.");
                }
            }
        }
        statRecord.finishedAt = System.currentTimeMillis();
        statRecord.success = success;
        try {
            manager.recordStatistics(statRecord);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * A timeout is only logged here and the write still goes out. If writeCharacteristic reports
     * an immediate failure, the same index is retried through retrySegment.
     */
    private void sendSegment(int segmentIndex) {
        if (timedOut) {
            Log.w(
                    TAG,
                    "task has timeout. timeout:" + timeout
            );
        }
        byte buffer[] = segments.get(
                segmentIndex
        ).getBuffer();
        characteristic.setValue(buffer);

        if (!written) {
            written = true;
        }
        if (!GattHelper.writeCharacteristic(gatt, characteristic)) {
            retrySegment();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (!written) {
            Log.w(
                    TAG,
                    "rcvd onCharacteristicWrite before writeCharacteristic"
            );
            return;
        }
        if (characteristic != this.characteristic) {
            Log.w(TAG, "unmatched char expected:" + this.characteristic + " actual:" + characteristic);
            return;
        }

        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (segmentIndex == segments.size() - 1) { // last segment
                // Without a callback the task succeeds as soon as the last write lands. With a
                // callback it stays pending until onMessage receives the reply or the timeout
                // fires.
                if (callback == null) {
                    setResult(true);
                } else {
                    // let onMessageReady notify mCallback and setResult
                }
            } else {
                segmentIndex++;
                sendSegment(
                        segmentIndex
                );
            }
        } else {
            retrySegment();
        }
    }

    /**
     * Resends the current index while budget remains. Once it is exhausted the task fails with
     * 500, and the remaining segments are never written.
     */
    private void retrySegment() {
        if (retriesLeft > 0) {
            retriesLeft--;
            Log.w(TAG, "retry at index:" + segmentIndex);
            sendSegment(
                    segmentIndex
            );
        } else {
            errorCode = 500;
            setResult(false);
        }
    }

    /**
     * The matching rules are the same as in the file-based task. setResult(true) follows the post
     * at once, so completion precedes callback delivery on the handler.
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
            if (!manager.config.handler.post(new Runnable() {
                public void run(){
                    if (message instanceof Response) {
                        onResponse((Response) message);
                    } else {
                        Log.w(TAG, "message SHOULD be Response! message:" + message);
                    }
                }
            })) {
                Log.w(TAG, "post failed.");
            }

            setResult(true);
        } else if (message.getBid() == businessId && message.getCid() == responseCmdId) {
            if (!manager.config.handler.post(new Runnable() {
                public void run(){
                    if (message instanceof Response) {
                        onResponse((Response) message);
                    } else {
                        Log.w(TAG, "message SHOULD be Response! message:" + message);
                    }
                }
            })) {
                Log.w(TAG, "post failed.");
            }
            setResult(true);
        } else {
            // the device asks to fetch the response as a file
            if (message.getBusinessId() == 17 && message.getCommandId() == 126) {
                if (message instanceof FetchFileRequest) {
                    FetchFileRequest fetchFileRequest = (FetchFileRequest) message;
                    if (fetchFileRequest.bId == businessId && fetchFileRequest.cId == responseCmdId) {
                        // Copies the original message's transfer type onto the fetch request
                        // before handing it over.
                        fetchFileRequest.setFileTransferType(this.message.getFileTransferType());
                        // The fetch reuses this task's timeout and takes over the callback;
                        // clearing it and completing here leaves the fetch task to deliver the
                        // reply.
                        manager.fetchFile(
                                fetchFileRequest,
                                callback,
                                timeout
                        );
                        callback = null;
                        setResult(true);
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
     * Invoked from the handler runnable posted by onMessage; a null callback means the response
     * was handed elsewhere or nobody listens.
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
