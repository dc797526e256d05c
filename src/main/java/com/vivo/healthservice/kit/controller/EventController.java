/*
 * Sends a HeathKitEvent to the health service and reports an EventResult through a callback.
 * sendEvent checks the callback first and then runs all its work through the base controller's
 * execute. Inside that work, it builds a Bundle holding the base request data under
 * "healthRequest" and the event, converted by EventUtils, under "key_event_data". It then calls
 * callAction with the action name "sendEvent". In the reply, the "healthResponse" ResponseData
 * supplies the code and message, and the nested "healthData" bundle is converted back into an
 * EventResult.
 */
package com.vivo.healthservice.kit.controller;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.healthservice.ipc.IHealthManager;
import com.vivo.healthservice.ipc.RemoteCallback;
import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.Permission;
import com.vivo.healthservice.kit.bean.dbOperation.BaseData;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.bean.event.EventResult;
import com.vivo.healthservice.kit.bean.event.HeathKitEvent;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;
import com.vivo.healthservice.kit.utils.EventUtils;
import com.vivo.healthservice.kit.utils.ResultUtils;

/**
 * Operation controller for sending events to the health service.
 */
public final class EventController extends BaseController {

    public EventController(HealthKitIPC mIPCHealth) {
        super(mIPCHealth);
    }

    /**
     * If isCallbackValid rejects the callback, the method returns at once and nothing is
     * scheduled, so that caller never receives a result.
     */
    public final void sendEvent(final HeathKitEvent event, final OnCallback<EventResult> callback) {
        if (!isCallbackValid(callback)) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                // The package name is read inside the runnable and kept final so the reply
                // callback can tag the result with it.
                final String packageName = context.getPackageName();
                VLog.v("EventController", "sendEvent");
                IHealthManager iHealthManager = healthKitIPC.getHealthManager();
                if (iHealthManager == null) {
                    VLog.e("EventController", "sendEvent,ipc error");
                    // A missing health manager ends the attempt with code -120, and no request
                    // bundle is built.
                    deliverResult(callback, ResultUtils.buildResult(-120));
                    return;
                }
                // No action is set on the request data here, unlike the cloud auth request. The
                // action name is passed as the first argument of callAction instead.
                BaseData data = ResultUtils.getRequestData();
                data.setPkgName(packageName);
                Bundle requestBundle = new Bundle();
                requestBundle.putParcelable("healthRequest", data);
                // The event travels as its own nested Bundle next to the request data, not inside
                // it.
                requestBundle.putBundle("key_event_data", EventUtils.eventToBundle(event));
                try {
                    iHealthManager.callAction("sendEvent", requestBundle, new RemoteCallback.Stub() {
                        @Override
                        public void onComplete(Bundle bundle) {
                            VLog.d("EventController", "sendEvent,bundle:" + bundle);
                            if (bundle != null) {
                                // The class loader is set before any Parcelable is read from the
                                // reply bundle, so the response classes can be resolved.
                                bundle.setClassLoader(Permission.class.getClassLoader());
                                ResponseData response = bundle.getParcelable("healthResponse");
                                EventResult eventResult = EventUtils.bundleToEventResult(bundle.getBundle("healthData"));
                                // Unlike the cloud auth path, the service's message is also passed
                                // through to the CallResult, along with the code.
                                final CallResult<EventResult> callResult = ResultUtils.buildResult(response.getCode(), response.getMsg(), eventResult);
                                callResult.setPackageName(packageName);
                                VLog.d("EventController", "sendEvent,result:" + callResult);
                                deliverResult(callback, callResult);
                            } else {
                                VLog.e("EventController", "sendEvent,null reply");
                                // A null reply bundle and a RemoteException (below) both map to
                                // code -122.
                                deliverResult(callback, ResultUtils.buildResult(-122));
                            }
                        }
                    });
                } catch (RemoteException e) {
                    VLog.e("EventController", "sendEvent: " + e);
                    deliverResult(callback, ResultUtils.buildResult(-122));
                }
            }
        });
    }

}
