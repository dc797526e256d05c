/*
 * Sends a cloud authorization request to the health service over IPC and hands the outcome to a
 * caller's callback. sendAuthRequest fills a RequestData from ResultUtils with the app's package
 * name, the action "cloud_auth", and the extra field and permissions from the AuthParam. It wraps
 * that data in a Bundle under "healthRequest" and passes it to IHealthManager.sendRequest. The
 * reply arrives later in a RemoteCallback, which unpacks the "healthResponse" ResponseData into an
 * AuthResult and delivers a CallResult tagged with the package name.
 */
package com.vivo.healthservice.kit.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.IHealthManager;
import com.vivo.healthservice.ipc.RemoteCallback;
import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.dbOperation.RequestData;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.cloud.AuthParam;
import com.vivo.healthservice.kit.cloud.AuthResult;
import com.vivo.healthservice.kit.cloud.ICloudAuth;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;
import com.vivo.healthservice.kit.utils.ParcelableUtil;
import com.vivo.healthservice.kit.utils.ResultUtils;

import java.util.ArrayList;

/**
 * Cloud authorization operation
 */
public final class CloudAuthController extends BaseController implements ICloudAuth {
    public CloudAuthController(HealthKitIPC mIPCHealth) {
        super(mIPCHealth);
    }

    /**
     * If there is no health manager, code -120 is delivered and nothing is sent. A null reply
     * bundle or a RemoteException from sendRequest delivers -122.
     */
    private void sendAuthRequest(final OnCallback<AuthResult> callback, AuthParam authParam) {
        final String packageName = context.getPackageName();
        IHealthManager iHealthManager = healthKitIPC.getHealthManager();
        if (iHealthManager == null) {
            VLog.e("CloudAuthController", "ipc error");
            deliverResult(callback, ResultUtils.buildResult(-120));
            return;
        }
        final RequestData requestData = ResultUtils.getRequestData();
        requestData.setPkgName(packageName);
        requestData.setAction("cloud_auth");
        requestData.setExtraField(authParam.getExtraField());
        // The raw cast only succeeds if getPermissions returns an ArrayList instance; any other
        // List type throws ClassCastException here.
        requestData.setPermissions((ArrayList) authParam.getPermissions());
        Bundle bundle = new Bundle();
        bundle.setClassLoader(RequestData.class.getClassLoader());
        bundle.putParcelable("healthRequest", requestData);
        try {
            iHealthManager.sendRequest(bundle, new RemoteCallback.Stub() {
                @Override
                public void onComplete(Bundle bundle) {
                    // The request is closed as soon as any reply arrives, before either branch
                    // runs, because the anonymous callback is the last holder of it.
                    requestData.close();
                    if (bundle != null) {
                        // The class loader must be set before getParcelable so the framework can
                        // resolve the parcelled response classes.
                        bundle.setClassLoader(AuthResult.class.getClassLoader());
                        ResponseData data = bundle.getParcelable("healthResponse");
                        // The response payload is turned into an AuthResult using its CREATOR, and
                        // the response code is paired with it in the CallResult.
                        AuthResult result = ParcelableUtil.getData(data, AuthResult.CREATOR);
                        final CallResult<AuthResult> callResult = ResultUtils.buildResult(data.getCode(), result);
                        callResult.setPackageName(packageName);
                        VLog.d("CloudAuthController", "requestCloudAuth,result:" + callResult);
                        deliverResult(callback, callResult);
                    } else {
                        deliverResult(callback, ResultUtils.buildResult(-122));
                    }
                }
            });
        } catch (RemoteException e) {
            VLog.e("CloudAuthController", "requestAuthCode: " + e);
            deliverResult(callback, ResultUtils.buildResult(-122));
        }
    }
}
