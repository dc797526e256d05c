/*
 * Runs calls to the health service off the main thread and hands their results back on it.
 * executeOperation waits for the binding and lets subclasses ready the operation through
 * prepareOperation. It then sends a bundle holding the request and the operation, and turns the
 * bundle the service returns into a CallResult. deliverResult posts that result to the main
 * looper.
 */
package com.vivo.healthservice.kit.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.IHealthManager;
import com.vivo.healthservice.ipc.RemoteCallback;
import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.dbOperation.BaseOperation;
import com.vivo.healthservice.kit.bean.dbOperation.RequestData;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;
import com.vivo.healthservice.kit.utils.ResultUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the controllers share: the connection to the health service, a worker thread for the calls
 * and delivery of the results on the main thread.
 */
public abstract class BaseController {
    private static final String TAG = "BaseController";
    /**
     * Static and single-threaded, so operations from all controllers run one at a time in
     * submission order; a long wait in one, such as the connect timeout, delays every queued
     * operation.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /** How long a call waits for a binding under way to connect. */
    private static final long CONNECT_TIMEOUT_MS = 5000;

    protected final HealthKitIPC healthKitIPC;
    protected final Context context;
    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread produced the
     * result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BaseController(HealthKitIPC healthKitIPC) {
        this.healthKitIPC = healthKitIPC;
        this.context = healthKitIPC.getContext();
    }

    protected boolean isCallbackValid(OnCallback<?> callback) {
        if (callback == null) {
            VLog.e(TAG, "callback is null");
            return false;
        }
        return true;
    }

    protected void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Posts instead of calling directly, so the worker or binder thread that produced the result
     * never runs the app's callback; with a null callback the result is dropped.
     */
    protected <T> void deliverResult(final OnCallback<T> callback, final CallResult<T> result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> callback.onResult(result));
    }

    /** Readies an operation before it is sent; controllers add their own steps. */
    public void prepareOperation(BaseOperation baseOperation) {
        VLog.v(TAG, "prepareOperation: " + baseOperation.getAction());
    }

    /** Sends a data operation to the health service and delivers its result code. */
    protected void executeOperation(final BaseOperation operation, final OnCallback<Void> callback) {
        // Without a callback nothing happens: the operation is neither prepared nor sent.
        if (!isCallbackValid(callback)) {
            return;
        }
        execute(() -> {
            final String packageName = context.getPackageName();
            IHealthManager iHealthManager;
            try {
                // This wait runs on the worker thread, so it does not block the main thread that
                // delivers the connection; an interrupt is handled like a timeout.
                iHealthManager = healthKitIPC.awaitHealthManager(CONNECT_TIMEOUT_MS);
            } catch (InterruptedException e) {
                iHealthManager = null;
            }
            // Null when no binding is under way or none connected within 5 seconds; the callback
            // then gets CODE_SERVICE_NOT_CONNECTED (-120).
            if (iHealthManager == null) {
                VLog.e(TAG, "executeOperation, ipc error");
                deliverResult(callback, ResultUtils.<Void>buildResult(ResultUtils.CODE_SERVICE_NOT_CONNECTED));
                return;
            }
            // Called on the worker thread after the connection check, so an override only runs for
            // operations that are about to be sent.
            prepareOperation(operation);
            final RequestData requestData = ResultUtils.getRequestData();
            requestData.setPkgName(packageName);
            requestData.setAction(operation.getAction());
            Bundle bundle = new Bundle();
            bundle.putParcelable("healthRequest", requestData);
            bundle.putParcelable("healthOperation", operation);
            try {
                iHealthManager.sendRequest(bundle, new RemoteCallback.Stub() {
                    @Override
                    public void onComplete(Bundle result) {
                        // The request object is closed on both paths: here when the service
                        // answers, and in the catch block when sending fails.
                        requestData.close();
                        if (result == null) {
                            deliverResult(callback, ResultUtils.<Void>buildResult(ResultUtils.CODE_REMOTE_EXCEPTION));
                            return;
                        }
                        // The app's class loader is set so that getParcelable can find
                        // ResponseData's CREATOR in a bundle that arrived through the binder.
                        result.setClassLoader(ResponseData.class.getClassLoader());
                        ResponseData response = result.getParcelable("healthResponse");
                        // A missing response counts as a remote failure. Otherwise the service's
                        // own code and message are used, and buildResult substitutes getMessage
                        // when msg is null.
                        CallResult<Void> callResult = response == null
                                ? ResultUtils.<Void>buildResult(ResultUtils.CODE_REMOTE_EXCEPTION)
                                : ResultUtils.<Void>buildResult(response.getCode(), response.getMsg(), null);
                        callResult.setPackageName(packageName);
                        VLog.d(TAG, operation.getAction() + ", result:" + callResult);
                        deliverResult(callback, callResult);
                    }
                });
            } catch (RemoteException e) {
                requestData.close();
                VLog.e(TAG, "executeOperation: " + e);
                deliverResult(callback, ResultUtils.<Void>buildResult(ResultUtils.CODE_REMOTE_EXCEPTION));
            }
        });
    }
}
