/*
 * Sends incoming-call and stop-call requests to the watch over BLE for InCallModule. Each send
 * method builds a request model and hands it to InCallBleHelper. The exchange runs on the io
 * scheduler and the reply is delivered on the main thread. Every subscription is passed to
 * addDisposable, inherited from BaseLogic. Two nested static observers for the no-get-call replies
 * follow the same pattern, but they reach their owning InCallLogic through a field rather than
 * through an enclosing instance.
 */
package com.vivo.health.devices.watch.incall;

import android.content.Context;
import android.os.Handler;

import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.ble.exception.BleSyncException;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.watch.incall.ble.InCallBleHelper;
import com.vivo.health.devices.watch.incall.ble.model.DeleteNoGetCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.InCallRequest;
import com.vivo.health.devices.watch.incall.ble.model.InCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.StopInCallRequest;
import com.vivo.health.devices.watch.incall.ble.model.StopInCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.UserNoGetCallResponse;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InCallLogic extends BaseLogic {

    public InCallLogic(Context applicationContext, Handler handler) {
        super(applicationContext, handler);
    }

    /**
     * The title carries the contact name or the raw number, and the content carries the location,
     * exactly as InCallModule passes them. The location may be null when the lookup found nothing.
     * The request is stamped with the current wall-clock time in milliseconds.
     */
    public void sendInCall(String name,String location) {
        InCallRequest inCallRequest = new InCallRequest();
        inCallRequest.setAppType((short) 0);
        inCallRequest.setTitle(name);
        inCallRequest.setContent(location);
        inCallRequest.setTimestamp(System.currentTimeMillis());
        inCallRequest.setPriority(-1);
        // subscribeOn moves the BLE exchange off the caller's thread, and observeOn brings the
        // result back to the main looper, so the callbacks below run on the UI thread.
        InCallBleHelper.inCallSendToDevice(inCallRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<InCallResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(InCallResponse inCallResponse) {
                        // The reply is routed to the local onInCallResponse hook, which currently
                        // has an empty body.
                        onInCallResponse(inCallResponse);
                    }

                    public void onInCallResponse(InCallResponse response) {

                    }

                    // A failed send ends here, with no retry, no toast and no log.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Asks the watch to stop showing the incoming call. InCallModule calls it when the call goes
     * off-hook and when a ringing call returns to idle, and it uses the same scheduler pairing as
     * sendInCall.
     */
    public void stopInCall() {
        StopInCallRequest stopInCallRequest = new StopInCallRequest();
        stopInCallRequest.setPriority(-1);
        InCallBleHelper.stopInCallToDevice(stopInCallRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<StopInCallResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(StopInCallResponse stopInCallResponse) {
                        onStopInCallResponse(stopInCallResponse);
                    }

                    public void onStopInCallResponse(StopInCallResponse stopInCallResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Observes the UserNoGetCall reply. Because the class is static, it reaches addDisposable only
     * through inCallLogic, which must be assigned before the observer is subscribed, or
     * onSubscribe throws a NullPointerException.
     */
    static class UserNoGetCallObserver implements SingleObserver<UserNoGetCallResponse> {
        InCallLogic inCallLogic;

        public void onSubscribe(Disposable disposable) {
            this.inCallLogic.addDisposable(disposable);
        }

        public void onSuccess(UserNoGetCallResponse response) {
            onUserNoGetCall(response);
        }

        /**
         * Only a BleSyncException is shown to the user, as a toast of its numeric code followed by
         * " error ". Any other throwable is ignored.
         */
        public void onError(Throwable e) {
            if (e instanceof BleSyncException) {
                ToastUtil.showToast(((BleSyncException) e).getCode() + " error ");
            }
        }

        public void onUserNoGetCall(UserNoGetCallResponse response) {
        }
    }

    /**
     * Same shape as UserNoGetCallObserver, but for the DeleteNoGetCall reply, and it has the same
     * need for inCallLogic to be set before subscribing.
     */
    static class DeleteNoGetCallObserver implements SingleObserver<DeleteNoGetCallResponse> {
        InCallLogic inCallLogic;

        public void onSubscribe(Disposable disposable) {
            this.inCallLogic.addDisposable(disposable);
        }

        public void onSuccess(DeleteNoGetCallResponse response) {
            onDeleteNoGetCall(response);
        }

        public void onError(Throwable e) {
            if (e instanceof BleSyncException) {
                ToastUtil.showToast(((BleSyncException) e).getCode() + " error ");
            }
        }

        public void onDeleteNoGetCall(DeleteNoGetCallResponse response) {
        }
    }
}
