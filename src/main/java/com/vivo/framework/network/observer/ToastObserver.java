package com.vivo.framework.network.observer;

import android.os.Handler;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.network.base.BaseObserver;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.utils.ToastUtil;

/**
 * Observer that toasts "success" when a request succeeds and the error code and message when it
 * fails; start and end are ignored.
 */
public class ToastObserver<T> extends BaseObserver<T> {

    @Override
    public void onSuccess(BaseResponseEntity<T> tBaseResponseEntity) {
        // Shown on whichever thread delivers success; only the failure toast is posted to the main
        // looper.
        ToastUtil.showToast("success");
    }

    @Override
    public void onFailure(final int errorCode,final  String errorMsg) {
        // The handler is bound to the application's main looper, so the toast appears on the UI
        // thread even when the failure arrives on a background thread. For example, code -1001
        // with message 请检查网络 shows "failure:[-1001, 请检查网络]".
        Handler handler=new Handler(BaseApplication.getInstance().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(String.format("failure:[%d, %s]", errorCode, errorMsg));
            }
        });
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestEnd() {
    }
}
