/*
 * Sends notification commands to the watch through NotifyBleHelper: new notification, delete one
 * message and delete all messages. Each command is a Single that runs the BLE work on the io
 * scheduler and delivers its result on the Android main thread. Every subscription passes its
 * Disposable to BaseLogic's addDisposable, so pending calls are tracked by this logic object. On
 * failure, a BleSyncException is shown to the user as a toast carrying its code. Any other error
 * is only logged, or for delete-all ignored. HistoryMessageObserver packages the same subscribe
 * and register pattern as a standalone class for history-message replies.
 */
package com.vivo.health.devices.watch.notify;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.ble.exception.BleSyncException;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.watch.notify.ble.NotifyBleHelper;
import com.vivo.health.devices.watch.notify.ble.model.DeleteALLMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.DeleteAllMessageRequest;
import com.vivo.health.devices.watch.notify.ble.model.DeleteMessageRequest;
import com.vivo.health.devices.watch.notify.ble.model.DeleteMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.HistoryMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyRequest;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyResponse;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NotifyLogic extends BaseLogic {

    public NotifyLogic(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * Sets the request priority to -1 before the helper builds the Single, so the value travels
     * with the send.
     */
    public void sendNewNotify(NewNotifyRequest req){
        req.setPriority(-1);
        NotifyBleHelper.newNotifySendToDevice(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is registered as soon as the subscription starts, so the
                        // in-flight BLE call is tracked before any result arrives.
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The raw SingleObserver gives an untyped result. A value that is not a
                        // NewNotifyResponse throws ClassCastException here.
                        onNewNotifyResponse((NewNotifyResponse)o);
                    }

                    public void onNewNotifyResponse(NewNotifyResponse response){

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("NotifyLogic", "sendNewNotify failed", e);
                        // Only BleSyncException carries a code worth showing. For example, code 3
                        // shows the toast "3 error ". Other throwables reach the log and nothing
                        // else.
                        if (e instanceof BleSyncException) {
                            ToastUtil.showToast(((BleSyncException) e).getCode() + " error ");
                        }
                    }
                });
    }

    /**
     * Follows the same pattern as sendNewNotify: priority -1, io-thread send, main-thread result,
     * disposable registered on subscribe.
     */
    public void deleteMessage(DeleteMessageRequest req){
        req.setPriority(-1);
        NotifyBleHelper.DeleteMessageToDevice(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onDeleteMessageResponse((DeleteMessageResponse) o);
                    }

                    public void onDeleteMessageResponse(DeleteMessageResponse response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("NotifyLogic", "deleteMessage failed", e);
                        if (e instanceof BleSyncException) {
                            ToastUtil.showToast(((BleSyncException) e).getCode() + " error ");
                        }
                    }
                });
    }

    /**
     * Unlike the two sends above, the request keeps whatever priority it already carries. A
     * failure produces only the BleSyncException toast, with no log line.
     */
    public void deleteAllMessages(DeleteAllMessageRequest req){
        NotifyBleHelper.DeleteALLMessageToDevice(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onDeleteAllMessageResponse((DeleteALLMessageResponse)o);
                    }

                    public void onDeleteAllMessageResponse(DeleteALLMessageResponse response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof BleSyncException) {
                            ToastUtil.showToast(((BleSyncException) e).getCode() + " error ");
                        }
                    }
                });
    }

    /**
     * Static so it holds no hidden reference to an outer instance. The explicit logic field is
     * what lets it register its Disposable with a particular NotifyLogic.
     */
    static class HistoryMessageObserver implements SingleObserver {
        NotifyLogic logic;

        /**
         * The logic must be non-null: onSubscribe dereferences it.
         */
        HistoryMessageObserver(NotifyLogic logic){
            this.logic = logic;
        }

        @Override
        public void onSubscribe(Disposable d) {
            logic.addDisposable(d);
        }

        @Override
        public void onSuccess(Object o) {
            // Same unchecked cast as the other observers: a result of another type throws
            // ClassCastException.
            onHistoryMessageResponse((HistoryMessageResponse)o);
        }

        public void onHistoryMessageResponse(HistoryMessageResponse response){

        }

        @Override
        public void onError(Throwable e) {

        }
    }
}
