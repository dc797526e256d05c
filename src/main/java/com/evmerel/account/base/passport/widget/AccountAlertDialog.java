/*
 * Two-button dialog with its own layout and theme. Callers set title, message, button labels and
 * listeners through chained setters, which only store values. onCreate inflates the layout, finds
 * the views, applies the stored text and wires the buttons, and show() applies the text again, so
 * values changed between shows appear on the next show. The buttons forward clicks to the
 * listeners with BUTTON_POSITIVE or BUTTON_NEGATIVE and do not dismiss the dialog themselves, so a
 * listener has to.
 */
package com.evmerel.account.base.passport.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.bbkaccountlib.R;

public class AccountAlertDialog extends Dialog {

    private TextView mTvAccountDialogTitle;
    private TextView mTvAccountDialogMessage;
    private Button mBtnAccountDialogNegative;
    private Button mBtnAccountDialogPositive;
    private String mMessage;
    private String mTitle;
    private String mPositiveText;
    private String mNegativeText;
    /**
     * These are the DialogInterface.OnClickListener type inherited through Dialog;
     * setPositiveButton and setNegativeButton write them, and callers may also assign them
     * directly.
     */
    public OnClickListener mPositiveButtonListener;
    public OnClickListener mNegativeButtonListener;


    public AccountAlertDialog(Context context) {
        super(context, R.style.accountsdk_account_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountsdk_account_dialog_alert_layout);
        // initView must run first, because refreshView and initEvent both dereference the views it
        // looks up.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        mBtnAccountDialogPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button do nothing; the dialog stays open.
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(AccountAlertDialog.this, BUTTON_POSITIVE);
                }
            }
        });

        mBtnAccountDialogNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener.onClick(AccountAlertDialog.this, BUTTON_NEGATIVE);
                }
            }
        });
    }

    /**
     * Views exist only after onCreate, so this is called only from onCreate and show, never from
     * the setters.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(mTitle)) {
            mTvAccountDialogTitle.setText(mTitle);
            mTvAccountDialogTitle.setVisibility(View.VISIBLE);
        } else {

            // A null or empty title hides the title view instead of showing a blank line.
            mTvAccountDialogTitle.setVisibility(View.GONE);
        }

        // An empty message leaves the text view as it was, so the layout's text or the previous
        // message stays.
        if (!TextUtils.isEmpty(mMessage)) {
            mTvAccountDialogMessage.setText(mMessage);
        }
        if (!TextUtils.isEmpty(mPositiveText)) {
            mBtnAccountDialogPositive.setText(mPositiveText);
        } else {
            // Without custom labels the buttons fall back to the library's OK and cancel strings.
            mBtnAccountDialogPositive.setText(R.string.accountsdk_ok_label);
        }

        if (!TextUtils.isEmpty(mNegativeText)) {
            mBtnAccountDialogNegative.setText(mNegativeText);
        } else {
            mBtnAccountDialogNegative.setText(R.string.accountsdk_cancel);
        }
    }

    @Override
    public void show() {
        super.show();
        // The first show() runs onCreate inside super.show(), so the text is applied twice then;
        // later shows need this call to pick up new values.
        refreshView();
    }

    private void initView() {
        mTvAccountDialogTitle = findViewById(R.id.tv_account_dialog_title);
        mTvAccountDialogMessage = findViewById(R.id.tv_account_dialog_message);
        mBtnAccountDialogNegative = findViewById(R.id.btn_account_dialog_negative);
        mBtnAccountDialogPositive = findViewById(R.id.btn_account_dialog_positive);
    }

    public AccountAlertDialog setPositiveButton(String positiveText, OnClickListener listener) {
        mPositiveText = positiveText;
        mPositiveButtonListener = listener;
        return this;
    }

    /**
     * Sets the label and the listener together; setNegativeText changes only the label and keeps
     * the listener.
     */
    public AccountAlertDialog setNegativeButton(String negativeText, OnClickListener listener) {
        mNegativeText = negativeText;
        mNegativeButtonListener = listener;
        return this;
    }

    public String getMessage() {
        return mMessage;
    }

    public AccountAlertDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * An overload of Dialog.setTitle(CharSequence): a String argument lands here and only stores
     * text for the custom title view, not the window title.
     */
    public AccountAlertDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getPositiveText() {
        return mPositiveText;
    }

    public AccountAlertDialog setPositiveText(String positiveText) {
        mPositiveText = positiveText;
        return this;
    }

    public String getNegativeText() {
        return mNegativeText;
    }

    public AccountAlertDialog setNegativeText(String negativeText) {
        mNegativeText = negativeText;
        return this;
    }
}
