/*
 * Asks the watch, through one setup request, how many bytes of a given file it already holds, and
 * then closes the exchange. startTransfer hands off to startTransfer2, which sends the request. A
 * successful reply first triggers finishQuery and then tells the FtLogic.FtQueryCallback whether
 * the file exists and its size. A rejected reply or a send error reports an error code and
 * finishes the same way. finishQuery always sends an end request and moves the task to FINISH,
 * whether that request is answered or fails.
 */
package com.vivo.health.devices.watch.file.task;

import com.vivo.health.devices.watch.file.FileLogger;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FtErrorCode;
import com.vivo.health.devices.watch.file.FtLogicLogger;
import com.vivo.health.devices.watch.file.message.EndRequest;
import com.vivo.health.devices.watch.file.message.SetUpRequest;
import com.vivo.health.devices.watch.file.message.SetUpResponse;
import com.vivo.health.devices.watch.file.param.Config;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

public class FtQueryDeviceFileTask extends BaseFtTask {

    /**
     * Receives either onQueryResult or onQueryError. It may be null, in which case results are
     * dropped but the task still finishes.
     */
    private FtLogic.FtQueryCallback queryCallback;

    public FtQueryDeviceFileTask(IBleClient bleClient, FileParam fileParam, Config config, FtLogic.FtQueryCallback ftQueryCallback) {
        super(bleClient, fileParam, config);
        this.queryCallback = ftQueryCallback;
    }

    /**
     * Sends a setup request to ask the watch how much of the file it already has.
     */
    public void startTransfer2() {
        FtLogicLogger.i(getLogTag() + "startTransfer");
        startTime = System.currentTimeMillis();
        SetUpRequest setUpRequest = new SetUpRequest(fileParam.getChannel());
        setUpRequest.setMode(1);
        setUpRequest.checkType = 1;
        setUpRequest.fileName = fileParam.getName();
        setUpRequest.fileId = fileId;
        FtLogicLogger.i("startTransfer id:" + fileId);
        setUpRequest.checkValue = fileParam.getData();
        setUpRequest.fileType = fileParam.getType();
        setUpRequest.fileSize = fileParam.getFileSize();
        setUpRequest.setTimeoutMs(10000L);
        setUpRequest.checkValueHex = fileParam.getTag();
        bleClient.send(setUpRequest, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // Replies of any other type are ignored, so the task neither reports nor finishes.
                if (response instanceof SetUpResponse) {
                    SetUpResponse setUpResponse = (SetUpResponse) response;
                    FtLogicLogger.i(" startTransfer response:" + setUpResponse);
                    if (setUpResponse.isSuccess()) {
                        // The end request is sent before the callback runs, so the caller hears
                        // the result only after the exchange has been closed from this side.
                        finishQuery();
                        if (queryCallback != null) {
                            // The reply's offset is the byte count the watch already has: offset
                            // 4096 gives exist=true and size=4096, while offset 0 gives
                            // exist=false and size=0.
                            boolean exist = setUpResponse.offset > 0;
                            long size = setUpResponse.offset;
                            queryCallback.onQueryResult(exist, size);
                        }
                    } else {
                        FtLogicLogger.e(" startTransfer SetUpResponse code:" + response.code);
                        // A rejected setup is reported with the REMOTE_TIMEOUT code, the same code
                        // a send failure uses.
                        reportErrorAndFinish(FtErrorCode.REMOTE_TIMEOUT.getErrorCode());
                    }
                }
            }

            @Override
            public void onError(int i) {
                FileLogger.e(" startTransfer onError：" + i);
                reportErrorAndFinish(FtErrorCode.REMOTE_TIMEOUT.getErrorCode());
                handleError(FtErrorCode.REMOTE_TIMEOUT);
            }
        });
    }

    /**
     * The error is reported before finishing, so the callback fires even if the end request that
     * follows fails.
     */
    private void reportErrorAndFinish(int error) {
        if (queryCallback != null) {
            queryCallback.onQueryError(error);
        }
        finishQuery();
    }

    /**
     * Sends a pause end request and finishes the task whatever the reply.
     */
    public void finishQuery() {
        FtLogicLogger.i(getLogTag() + " finishQuery");
        // ready is set as soon as finishing begins, before the end request is answered.
        ready = true;
        EndRequest endRequest = new EndRequest(fileParam.getChannel());
        endRequest.setMode(1);
        endRequest.status = 3;
        endRequest.setPriority(-1);
        endRequest.fileId = fileId;
        bleClient.send(endRequest, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                FtLogicLogger.i("finishQuery pause onResponse");
                // The reply path and the error path both reach FINISH, so a failed end request
                // cannot leave the task unfinished.
                updateState(FtState.FINISH);
            }

            @Override
            public void onError(int i) {
                FtLogicLogger.i("finishQuery pause onError:" + i);
                updateState(FtState.FINISH);
            }
        });
    }

    @Override
    public void startTransfer() {
        startTransfer2();
    }

    @Override
    public void handleError(FtErrorCode ftErrorCode) {

    }

    @Override
    public void onNotificationCallback(Message message) {

    }
}
