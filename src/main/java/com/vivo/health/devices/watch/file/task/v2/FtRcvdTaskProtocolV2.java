/*
 * Drives the phone side of receiving a file from the watch. The static block registers the answer
 * classes so that incoming messages are decoded into typed objects. sendSetUpReq, sendFetchRequest
 * and sendEndRequest each get their message from an abstract factory, send it through the
 * IBleClient, and route the answer to a success hook or a fail hook. Subclasses share the transfer
 * state through the protected fields. Each task starts its own HandlerThread, and setState(FINISH)
 * stops it, so FINISH should be the last state.
 */
package com.vivo.health.devices.watch.file.task.v2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.vivo.health.devices.watch.file.FileLogger;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FtErrorCode;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdEndRequestV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdEndResponseV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdFetchRequestV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdFetchResponseV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdProtocolV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdSendRequestV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdSetUpRequestV2;
import com.vivo.health.devices.watch.file.message.v2.rcvd.RcvdSetUpResponseV2;
import com.vivo.health.devices.watch.file.task.FtState;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Version 2 of receiving a file from the watch: set up, fetch, the watch sends the pieces, end.
 * This class sends the three requests and routes their answers to the subclass; the subclass
 * writes the pieces and decides what follows. Progress and outcome go to the listener on the main
 * thread; waits for the watch run on their own thread.
 */
public abstract class FtRcvdTaskProtocolV2 {

    static {
        // Keys are business id plus command id. Answers use resCmdId of the request's command; the
        // watch's piece message CMD_SEND is registered under its own id because the watch sends it
        // as a request.
        MessageRegister.register(RcvdProtocolV2.BID, Message.resCmdId(RcvdProtocolV2.CMD_SETUP), RcvdSetUpResponseV2.class);
        MessageRegister.register(RcvdProtocolV2.BID, Message.resCmdId(RcvdProtocolV2.CMD_FETCH), RcvdFetchResponseV2.class);
        MessageRegister.register(RcvdProtocolV2.BID, RcvdProtocolV2.CMD_SEND, RcvdSendRequestV2.class);
        MessageRegister.register(RcvdProtocolV2.BID, Message.resCmdId(RcvdProtocolV2.CMD_END), RcvdEndResponseV2.class);
    }

    /** Progress and outcome of the transfer. */
    public interface TransferListener {
        void onProgress(FileParam param, int progress, int total);

        void onSuccess(FileParam param);

        void onFailure(FileParam param, int errorCode);
    }

    protected final IBleClient bleClient;
    protected final FileParam param;
    /**
     * Posts to the main thread, where the listener is meant to be called.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the task's own thread; once FINISH quits its looper, later posts are not run.
     */
    protected final Handler timeoutHandler;
    protected volatile TransferListener listener;
    /**
     * volatile, and also read and written through the synchronized accessors.
     */
    protected volatile FtState state = FtState.INIT;
    protected boolean isRunning;
    protected int pauseType;
    /**
     * Stays 0 until the first continueTask call.
     */
    protected long startTime;
    protected String fileId;

    protected FtRcvdTaskProtocolV2(IBleClient bleClient, FileParam param) {
        this.bleClient = bleClient;
        this.param = param;
        // One thread per task, so tasks do not share their timeout waits.
        HandlerThread thread = new HandlerThread("FtRcvdTaskV2");
        thread.start();
        timeoutHandler = new Handler(thread.getLooper());
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    public synchronized FtState getState() {
        return state;
    }

    public synchronized void setState(FtState state) {
        // Logged before the assignment, so the line shows both the old and the new state.
        logI("state " + this.state + " -> " + state);
        this.state = state;
        if (state == FtState.FINISH) {
            // quitSafely lets messages already due run first, then stops the thread.
            timeoutHandler.getLooper().quitSafely();
        }
    }

    /**
     * Starts the transfer or resumes it after a pause; the subclass sends the setup.
     */
    public void continueTask() {
        // Only the first call records the time, so resuming after a pause keeps the original
        // start.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public String getTaskInfo() {
        return "[file:" + param.getName() + " id:" + fileId + " state:" + state + "]";
    }

    public void sendSetUpReq() {
        RcvdSetUpRequestV2 request = createSetUpRequest();
        bleClient.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // A reply of another class, or one whose code is not a success, goes to the fail
                // hook with toError's mapping.
                if (response instanceof RcvdSetUpResponseV2 && response.isSuccess()) {
                    onSetupReqSuccess((RcvdSetUpResponseV2) response);
                } else {
                    onSetupReqFail(toError(response));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // A transport failure ignores its own errorCode and is reported as REMOTE_TIMEOUT.
                onSetupReqFail(FtErrorCode.REMOTE_TIMEOUT);
            }
        });
    }

    public void sendFetchRequest() {
        RcvdFetchRequestV2 request = createFetchRequest();
        bleClient.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (response instanceof RcvdFetchResponseV2 && response.isSuccess()) {
                    onFetchReqSuccess((RcvdFetchResponseV2) response);
                } else {
                    onFetchReqFail(toError(response));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                onFetchReqFail(FtErrorCode.REMOTE_TIMEOUT);
            }
        });
    }

    /** Ends a transfer whose file is complete. */
    public void sendSuccessEndRequest() {
        // Passes resultCode 0 and action 1; the subclass's createEndRequest decides how they are
        // packed.
        sendEndRequest(0, 1);
    }

    public void sendEndRequest(int resultCode, int action) {
        RcvdEndRequestV2 request = createEndRequest(resultCode, action);
        bleClient.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (response instanceof RcvdEndResponseV2 && response.isSuccess()) {
                    onEndReqSuccess((RcvdEndResponseV2) response);
                } else {
                    onEndReqFail(toError(response));
                }
            }

            @Override
            public void onFailure(int errorCode) {
                onEndReqFail(FtErrorCode.REMOTE_TIMEOUT);
            }
        });
    }

    /**
     * A null reply maps to REMOTE_TIMEOUT. Otherwise the first FtErrorCode whose getErrorCode
     * equals the reply's code is returned, by a linear search over values(). A code that matches
     * no constant becomes REMOTE_DATA_ERROR.
     */
    private static FtErrorCode toError(Response response) {
        if (response == null) {
            return FtErrorCode.REMOTE_TIMEOUT;
        }
        for (FtErrorCode code : FtErrorCode.values()) {
            if (code.getErrorCode() == response.code) {
                return code;
            }
        }
        return FtErrorCode.REMOTE_DATA_ERROR;
    }

    protected void logI(String msg) {
        // The subclass's tag is joined to the message with no separator, so getLogTag supplies its
        // own spacing.
        FileLogger.i(getLogTag() + msg);
    }

    protected void logW(String msg) {
        FileLogger.w(getLogTag() + msg);
    }

    protected void logE(String msg) {
        FileLogger.e(getLogTag() + msg);
    }

    public abstract String getLogTag();

    /** A message of the watch during the transfer; true when this task took it. */
    public abstract boolean onReceiveMessage(Message message);

    public abstract RcvdSetUpRequestV2 createSetUpRequest();

    public abstract RcvdFetchRequestV2 createFetchRequest();

    public abstract RcvdEndRequestV2 createEndRequest(int resultCode, int action);

    public abstract void onSetupReqSuccess(RcvdSetUpResponseV2 response);

    public abstract void onSetupReqFail(FtErrorCode errorCode);

    public abstract void onFetchReqSuccess(RcvdFetchResponseV2 response);

    public abstract void onFetchReqFail(FtErrorCode errorCode);

    public abstract void onEndReqSuccess(RcvdEndResponseV2 response);

    public abstract void onEndReqFail(FtErrorCode errorCode);

    public abstract void onError(FtErrorCode errorCode);

    public abstract void cancelTransfer();

    /** pauseType 1 by the user (final), 0 by the transfer logic (resumable). */
    public abstract void pauseTransfer(int pauseType);
}
