/*
 * Observer that shows a progress dialog over the given activity while a request runs and dismisses
 * it when the request ends; it ignores success and failure.
 */
package com.vivo.framework.network.observer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.vivo.framework.network.base.BaseObserver;
import com.vivo.framework.network.base.BaseResponseEntity;

public class DialogObserver<T> extends BaseObserver<T> {
    private Activity activity;
    private Dialog dialog;

    public DialogObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponseEntity<T> tBaseResponseEntity) {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

    }

    @Override
    public void onRequestStart() {
        // A new dialog is created and stored for each start. onRequestEnd dismisses the stored
        // dialog, so it needs onRequestStart to have run first; otherwise the field is still null.
        dialog = new ProgressDialog(activity);
        dialog.show();
    }

    @Override
    public void onRequestEnd() {
        dialog.dismiss();
    }
}
