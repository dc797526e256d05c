/*
 * Runs a message task that asks the file transfer manager to receive a named file, then parses the
 * received bytes into a message. On success the message goes to the callback, or is dispatched as
 * a notification when there is no callback. The listener and onComplete share errorCode: the
 * listener sets a specific code before calling setResult, and onComplete reports it. onPrepare
 * must run before performAction, because it supplies fileManager.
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
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.util.Util;

import java.io.File;

public class FileFetchTask extends MessageTask {

    /**
     * Used only when no callback was given, to broadcast the parsed message as a notification.
     */
    private final BleClient dispatcher;
    /**
     * When non-null, receives the parsed Response on success and the error code on failure.
     */
    private final IResponseCallback callback2;
    FetchFileRequest request;
    FileTransferClientManager fileManager;
    /**
     * 接收文件的处理
     */
    private IFileTransfer.OnFileTransferListener fileListener;

    public FileFetchTask(BleClient dispatcher, BluetoothGatt gatt, DefaultGattCallbackDispatcher callbackDispatcher,
                         IResponseCallback callback, long timeout, FetchFileRequest request) {
        super(gatt, callbackDispatcher, timeout, null, null);
        this.dispatcher = dispatcher;
        this.callback2 = callback;
        // Fallback code, reported if the task fails without a more specific code being set later.
        errorCode = 10000;
        this.request = request;

        // The request's own timeout replaces the constructor value only when it is positive; zero
        // or negative keeps the given timeout.
        if (this.request.getTimeoutMs() > 0L) {
            this.timeout = this.request.getTimeoutMs();
        }

        fileListener = new IFileTransfer.OnFileTransferListener() {

            @Override
            public void onProgressDetail(FileParam fileParam, int progress, int total) {
                Log.d("VBleClient+FileTaskRx", "rcv file onProgress progress:" + progress + " total:" + total
                        + " fileParam:" + fileParam);
            }

            @Override
            public void onProgress(FileParam fileParam, int error) {
                // This overload carries an error value, so reaching it is treated as a transfer
                // failure with code 400.
                Log.w("VBleClient+FileTaskRx", "rcv file onError error:" + error + " fileParam:" + fileParam);
                errorCode = 400;
                setResult(false);
            }

            @Override
            public void onComplete(FileParam file) {
                Log.d("VBleClient+FileTaskRx", "file has received. message:" + request);
                // The whole received file is read into memory and parsed with the request's bId
                // and cId.
                byte[] data = Util.toByteArray(new File(file.getPath()));
                Message msg = MessageRegister.parse(request.bId, request.cId, data);
                // A null parse result counts as a failure with code 600, and nothing is delivered.
                if (msg != null) {
                    if (callback2 != null) {
                        // The cast requires that the parsed message be a Response whenever a
                        // callback is waiting.
                        callback2.onResponse((Response) msg);
                    } else {
                        dispatcher.dispatchNotification(msg);
                    }
                    setResult(true);
                } else {
                    errorCode = 600;
                    setResult(false);
                }
            }
        };
    }

    @Override
    public void onPrepare() {
        super.onPrepare();

        // Must be assigned here, since performAction calls into it.
        fileManager = FileTransferClientManager.getInstance();
    }

    @Override
    public void performAction() {
        Log.d("VBleClient+FileTaskRx", "execute message:" + request + " " + this);
        FileParam param = new FileParam();
        param.setName(request.fileName);
        param.setType(FileParam.TYPE_DEFAULT);
        ChannelType channelType = request.getFileTransferType();
        // With no channel type in the request, the transfer goes over BLE.
        param.setChannel(channelType == null ? ChannelType.BLE : channelType);
        param.setPriority(20);
        fileManager.sendRecvFile(param, fileListener);
    }

    @Override
    public void onComplete(boolean result) {
        super.onComplete(result);

        if (!result) {
            // A timeout overrides any code set earlier and is reported as 200.
            if (timedOut) {
                errorCode = 200;
            }
            Log.w("VBleClient+FileTaskRx", "mError:" + ErrorCode.toErrorCodeStr(errorCode));
            // With no callback, a failure is only logged.
            if (callback2 != null) {
                callback2.onError(errorCode);
            }
        }
    }
}
