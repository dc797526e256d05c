/*
 * Loading dialog that shows one message. The text set through setMessage is applied in onCreate
 * and again on every show(), so a new message takes effect the next time the dialog is shown.
 */
package com.evmerel.account.base.passport.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.bbkaccountlib.R;

public class AccountProgressDialog extends Dialog {

    private String mLoadingMessage;
    private TextView mTvLoadingMessage;

    public AccountProgressDialog(Context context) {
        super(context, R.style.accountsdk_account_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_account_dialog_loading_layout);
        // Only outside touches are blocked; the dialog's cancelable setting, which governs the
        // back key, is left unchanged.
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
    }

    private void refreshView() {
        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(mLoadingMessage)) {
            mTvLoadingMessage.setText(mLoadingMessage);
        }
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    private void initView() {
        mTvLoadingMessage = findViewById(R.id.tv_loading_message);
    }

    public String getMessage() {
        return mLoadingMessage;
    }

    /**
     * Stores the text only; a dialog already on screen keeps its old message until show() is
     * called again.
     */
    public AccountProgressDialog setMessage(String message) {
        mLoadingMessage = message;
        return this;
    }

}
