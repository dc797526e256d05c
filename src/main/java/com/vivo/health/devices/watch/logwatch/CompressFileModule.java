/*
 * Device module that drives log collection on a connected watch through the BLE message layer.
 * onInit registers the message classes it uses, onConnected stores the device service, and
 * onDisconnected clears it; every send path checks that service first. When the watch pushes a
 * CompressFileRequest, code 1 is reported to the shared static listener, while any other code
 * starts a worker thread that pulls the named file over Bluetooth. Transfer callbacks from that
 * pull are forwarded to the same listener. The open* methods send sensor-log start requests, then
 * wait synchronously for a record result and pass it to showMessage.
 */
package com.vivo.health.devices.watch.logwatch;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.devices.watch.file.FileChannelLocker;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.logwatch.sensor_log.LogSensorFbInputRequest;
import com.vivo.health.devices.watch.logwatch.sensor_log.LogSensorFbOutputRequest;
import com.vivo.health.devices.watch.logwatch.sensor_log.LogSensorFbStartRequest;
import com.vivo.health.devices.watch.logwatch.sensor_log.LogSensorFinishResponse;
import com.vivo.health.devices.watch.logwatch.sensor_log.LogSensorResultRecordRequest;
import com.vivo.health.devices.watch.logwatch.sensor_log.LogSensorResultResponse;
import com.vivo.health.devices.watch.logwatch.sensor_log.LogSensorStartPPGRequest;
import com.vivo.health.devices.watch.logwatch.sensor_log.LogSensorStartRequest;
import com.vivo.health.devices.watch.logwatch.sensor_log.LogSensorStartResponse;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.router.devices.logwatch.CompressFileListerner;
import com.vivo.health.lib.router.devices.logwatch.DeleteFileListerner;
import com.vivo.health.lib.router.devices.logwatch.GetFileRequestListerner;

public class CompressFileModule extends BaseDeviceModule {

    private static final String TAG = "CompressFileModule";

    /**
     * Non-null only between onConnected and onDisconnected. Each method reads it at call time, so
     * after a disconnect every later send returns early or reports -1.
     */
    private IDeviceModuleService deviceService;

    /**
     * Static, so every CompressFileModule shares it: the Holder singleton and any instance made
     * through the public constructor. setCompressListener replaces it and release() clears it.
     */
    static CompressFileListerner compressListener;

    /**
     * Set by transferListener when a pull completes, so that release() can cancel that transfer by
     * its file id.
     */
    private FileParam lastFileParam;

    public CompressFileModule() {
    }

    /**
     * Lazy-holder idiom: the JVM initializes Holder, and so creates the instance, on the first
     * call to instance(), and class initialization guarantees it is created once.
     */
    static class Holder {
        private static CompressFileModule instance = new CompressFileModule();

        private Holder() {
        }
    }

    public static CompressFileModule instance() {
        return Holder.instance;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Maps each (business id, command id) pair to a class, so incoming payloads become the
        // right Message type. The pairs under 21 match what the request and response classes in
        // this package return from getBusinessId and getCommandId.
        MessageRegister.register(21, 7, CompressFileRequest.class);
        MessageRegister.register(21, 5, GetFileRequest.class);
        MessageRegister.register(21, 0x85, GetFileResponse.class);
        MessageRegister.register(21, 6, DeleteFileRequest.class);
        MessageRegister.register(21, 0x86, DeleteFileResponse.class);
        MessageRegister.register(250, 177, LogSensorFinishResponse.class);
        MessageRegister.register(250, 176, LogSensorStartResponse.class);
        MessageRegister.register(250, 178, LogSensorResultResponse.class);
    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo info) {
        super.onConnected(service, info);
        this.deviceService = service;
    }

    @Override
    public void onDisconnected(IDeviceModuleService service, int reason) {
        super.onDisconnected(service, reason);
        this.deviceService = null;
    }

    /**
     * 请求获取日志文件
     */
    public void requestFile(GetFileRequestListerner listener) {

        // Without a connection the listener receives -1 immediately and nothing is sent.
        if (deviceService == null) {
            if (listener != null) {
                listener.onRequestFailed(-1);
            }
            return;
        }
        GetFileRequest request = new GetFileRequest();
        deviceService.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                GetFileResponse rsp = (GetFileResponse) response;
                // Success needs both a listener and isSuccess(). Otherwise the response code goes
                // through onFailure, so the listener sees device-side errors and transport
                // failures through the same onRequestFailed call.
                if (listener != null && rsp.isSuccess()) {
                    listener.onRequestSuccess(rsp.code);
                } else {
                    onFailure(rsp == null ? -2 : rsp.code);
                }
            }

            @Override
            public void onFailure(int code) {
                if (listener != null) {
                    listener.onRequestFailed(code);
                }
            }
        });

    }

    @Override
    public void onRcvdMessage(IDeviceModuleService service, com.vivo.health.lib.ble.api.message.Message message) {
        super.onRcvdMessage(service, message);
        if (message == null) return;
        // Only CompressFileRequest messages pushed by the watch are handled here. If code is 1 but
        // no listener is set, the else branch runs and the file is pulled anyway.
        if (message instanceof CompressFileRequest) {
            CompressFileRequest response = (CompressFileRequest) message;
            //1.开始压缩
            if (response.code == 1 && compressListener != null) {
                compressListener.onFileStart(null);
            } else {
                //2.日志文件压缩完成，开始拉取日志文件
                new Thread(() -> {
                    // A new thread keeps the file pull and its setup off the thread that delivered
                    // the message.
                    onCompressFinished(message);
                }).start();
            }
        }
    }

    private void onCompressFinished(com.vivo.health.lib.ble.api.message.Message message) {
        LogUtils.d(TAG, "2、日志文件压缩完成回调： run in thread:" + Thread.currentThread().getName());
        // The cast holds because the only caller passes a message already checked with instanceof
        // CompressFileRequest.
        CompressFileRequest response = (CompressFileRequest) message;
        pullLogFile(response.name);
    }

    /**
     * 拉取日志文件
     *
     * @param filename
     */
    private void pullLogFile(String filename) {
        LogUtils.d(TAG, "3、拉取日志文件：" + "fileName:" + filename);
        // A null or empty name means nothing is fetched and the listener is never called for this
        // message.
        if (TextUtils.isEmpty(filename)) {
            return;
        }

        FileTransferClientManager fileTransferClientManager = FileTransferClientManager.getInstance();
        // Offset 0 over the BT channel requests the whole file from the start, and every outcome
        // is reported through transferListener.
        FileParam fileParam = new FileParam();
        fileParam.setChannel(ChannelType.BT);
        fileParam.setOffset(0);
        fileParam.setName(filename);
        fileParam.setMode(FileParam.DEFAULT_MODE);
        fileTransferClientManager.sendRecvFile(fileParam, transferListener);
    }

    /**
     * Forwards transfer events to the static compressListener by the calls made below: progress
     * goes to onComplete(path, progress, total), completion to onFileStart(path), and this
     * library's onProgress(fileParam, error) to onProgress(path, error). Events are dropped
     * whenever no listener is set.
     */
    private IFileTransfer.OnFileTransferListener transferListener = new IFileTransfer.OnFileTransferListener() {
        @Override
        public void onProgressDetail(FileParam fileParam, int progress, int total) {
            LogUtils.d(TAG, "文件传输监听 onProgress run in thread::" + Thread.currentThread().getName());
            LogUtils.d(TAG, "文件传输监听 onProgress" + fileParam.getName() + "progress = " + progress + "total = " + total);
            if (compressListener != null) {
                compressListener.onComplete(fileParam.getPath(), progress, total);
            }
        }

        @Override
        public void onComplete(FileParam fileParam) {
            LogUtils.d(TAG, "文件传输监听 onFinish run in thread::" + Thread.currentThread().getName());
            LogUtils.d(TAG, "文件传输监听 onFinish" + fileParam.getName());
            // Kept so that release() can cancel this transfer by its file id.
            lastFileParam = fileParam;
            if (compressListener != null) {
                compressListener.onFileStart(fileParam == null ? "" : fileParam.getPath());
            }
        }

        @Override
        public void onProgress(FileParam fileParam, int error) {
            LogUtils.d(TAG, "文件传输监听 onError run in thread:" + Thread.currentThread().getName());
            LogUtils.d(TAG, "文件传输监听 onError filename = " + fileParam.getName() + ",error = " + error);
            if (compressListener != null) {
                compressListener.onProgress(fileParam.getPath(), error);
            }
        }
    };

    /**
     * Cancels the transfer recorded in lastFileParam if there is one, removes the DIALLocker
     * channel locker, and clears the shared listener, so later transfer events are no longer
     * forwarded.
     */
    public void release() {
        if (lastFileParam != null) {
            FileTransferClientManager.getInstance().cancelTransfer(lastFileParam.getFileId());
        }
        FileTransferClientManager.getInstance().removeChannelLocker(FileChannelLocker.DIALLocker);
        if (compressListener != null) {
            compressListener = null;
        }
    }


    /**
     * 清空日志
     */
    public void deleteFile(DeleteFileListerner listener) {
        DeleteFileRequest request = new DeleteFileRequest();
        // Same flow as requestFile. A missing connection reports -1, and with a null listener no
        // callback runs on any path.
        if (deviceService == null) {
            if (listener != null) {
                listener.onDeleteFailed(-1);
            }
            return;
        }
        deviceService.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                DeleteFileResponse rsp = (DeleteFileResponse) response;
                if (listener != null && rsp.isSuccess()) {
                    listener.onDeleteSuccess(rsp.code);
                } else if (listener != null) {
                    listener.onDeleteFailed(rsp == null ? -1 : rsp.code);
                }
            }

            @Override
            public void onFailure(int code) {
                if (listener != null) {
                    listener.onDeleteFailed(code);
                }
            }
        });
    }

    /**
     * 日志压缩结果监听器
     *
     * @param compressFileListerner
     */
    public void setCompressListener(CompressFileListerner compressFileListerner) {
        compressListener = compressFileListerner;
    }

    /**
     * Sends three requests in this order (input, output, start), each with a 1000 ms timeout and
     * no callback. Each one is dropped on its own if the module is not connected at that moment.
     */
    public void startFbLog() {
        Log.i(TAG, "groupFbOpen");

        LogSensorFbInputRequest request1 = new LogSensorFbInputRequest();
        request1.setTimeoutMs(1000);
        sendRequest(request1, null);
        LogSensorFbOutputRequest request2 = new LogSensorFbOutputRequest();
        request2.setTimeoutMs(1000);
        sendRequest(request2, null);
        LogSensorFbStartRequest request4 = new LogSensorFbStartRequest();
        request4.setTimeoutMs(1000);
        sendRequest(request4, null);
    }

    /**
     * A single PPG start request with a 1000 ms timeout and no callback, dropped if not connected.
     */
    public void startPpgLog() {
        Log.i(TAG, "groupPPGStart");
        LogSensorStartPPGRequest request1 = new LogSensorStartPPGRequest();
        request1.setTimeoutMs(1000);
        sendRequest(request1, null);
        Log.i(TAG, "groupPPGStart groupPPGStart");
    }

    /**
     * callback may be null for fire-and-forget sends; the request is skipped whenever
     * isNotConnected() is true.
     */
    private void sendRequest(Request request, IResponseCallback callback) {
        if (isNotConnected()) {
            return;
        }
        deviceService.sendMessage(request, callback);
    }

    /**
     * Treats both a missing service and any connection state other than 0 as not connected.
     */
    private boolean isNotConnected() {
        if (deviceService == null) {
            showMessage("");
            return true;
        } else if (deviceService.getConnectionState() != 0) {
            showMessage("");
            return true;
        }
        return false;
    }

    /**
     * The connection is checked up front. The work then moves to a new thread because startBaseLog
     * sleeps and can block for up to 5000 ms in sendSync.
     */
    public void openSport() {
        LogUtils.i(TAG, "openSport");
        if (isNotConnected()) return;
        new Thread(() -> {
            startSportLog();
        }).start();
    }

    private void startSportLog() {
        handleResult(startBaseLog());
    }

    public void openHealthLog() {
        LogUtils.i(TAG, "openHealthLog");
        if (isNotConnected()) return;
        new Thread(() -> {
            startHealthLog();
        }).start();
    }

    /**
     * Runs on the worker thread from openHealthLog in a fixed order: FB requests, the PPG request,
     * then the base start and the synchronous record request.
     */
    private void startHealthLog() {
        startFbLog();
        startPpgLog();
        handleResult(startBaseLog());
    }

    public void openSleep() {
        LogUtils.i(TAG, "openSleep");
        if (isNotConnected()) return;
        new Thread(() -> {
            startSleepLog();
        }).start();
    }

    /**
     * Same as the health sequence without the PPG request: FB requests, then the base start and
     * record.
     */
    private void startSleepLog() {
        startFbLog();
        handleResult(startBaseLog());
    }

    public void openHeartFBLog() {
        LogUtils.i(TAG, "openHeartFBLog");
        if (isNotConnected()) return;
        new Thread(() -> {
            startHeartFbLog();
        }).start();
    }

    private void startHeartFbLog() {
        startFbLog();
        handleResult(startBaseLog());
    }

    /**
     * Unlike the other open* methods, there is no up-front connection check, and the FB and PPG
     * requests go out on the calling thread. Each send still checks the connection itself, and
     * only startBaseLog runs on a new thread.
     */
    public void openAll() {
        LogUtils.i(TAG, "openAll");
        startFbLog();
        startPpgLog();
        new Thread(() -> {
            startAllLog();
        }).start();
    }

    private void startAllLog() {
        handleResult(startBaseLog());
    }

    private void handleResult(Result result) {
        if (result.isSuccess()) {
            showMessage("");
        } else {
            showMessage("");
        }
    }

    /**
     * Sends the start request carrying the bound watch's MAC in timeText, waits 30 ms, then sends
     * the record request synchronously and returns its Result. The request timeout is 3000 ms and
     * the sync wait is 5000 ms. It blocks the caller, so every caller inside this class runs it on
     * a worker thread.
     */
    public Result startBaseLog() {
        Log.i(TAG, "groupBaseStart");

        LogSensorStartRequest request3 = new LogSensorStartRequest();
        request3.setTimeoutMs(1000);
        // isEmpty covers both a null and an empty MAC, so timeText is never left null.
        if (TextUtils.isEmpty(WatchBindManager.getInstance().getBindMac())) {
            request3.timeText = "";
        } else {
            request3.timeText = WatchBindManager.getInstance().getBindMac();
        }
        sendRequest(request3, null);
        // Gives the fire-and-forget start request 30 ms before the blocking record request is
        // sent.
        delay(30);
        LogSensorResultRecordRequest request5 = new LogSensorResultRecordRequest();
        request5.setTimeoutMs(3000);
        Result r = sendSyncRequest(request5);

        Log.i(TAG, "groupBaseStart LogSensorResultRecordRequest:" + r);
        return r;
    }

    /**
     * Sleeps i milliseconds. An InterruptedException is only printed, so the method returns early
     * with the thread's interrupt flag cleared.
     */
    private void delay(int i) {
        try {
            Thread.sleep(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Result sendSyncRequest(Request request) {
        // When not connected, nothing is sent and a locally built Result with code 200 is
        // returned. Otherwise the call blocks for up to 5000 ms in sendSync.
        if (isNotConnected()) {
            Result result = new Result();
            result.code = 200;
            return result;
        }
        return deviceService.sendSync(request, 5000);
    }

    protected void showMessage(String msg) {
        // Null or empty text is ignored. Other text is posted to toastHandler, so ToastUtil runs
        // on that handler's looper whichever thread calls this.
        if(TextUtils.isEmpty(msg)){
            return;
        }
        Message message = Message.obtain();
        message.obj = msg;
        toastHandler.sendMessage(message);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs this
     * module.
     */
    Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ToastUtil.showToast(String.valueOf(msg.obj));
        }
    };
}
