/*
 * Base activity providing one message dialog and one loading dialog, both dismissed in onDestroy.
 * The message dialog is rebuilt after each hide and can carry an optional button click listener.
 * The loading dialog is created once. Each show call dismisses it if visible and shows it again,
 * applying the cancelable back-key rule where given.
 */
package com.vivo.wallet.common;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.component.CommonWaitingDialog;
import com.vivo.wallet.common.utils.WLog;

/**
 * 所有的Activity继承该类,统一进行事务的处理
 */
public class BaseFragmentActivity extends FragmentActivity {
    //TAG
    private static final String TAG = "BaseFragmentActivity";

    /**
     * Set to null on hide, so each show after a hide builds a new dialog.
     */
    private BottomDialog mMessageDialog;
    private CommonWaitingDialog mLoadingDialog;


    /**
     * 展示信息提示的弹出框,单按钮
     *
     * @param msg
     */
    public void showMessageDialog(String msg, String btnLabel) {
        showMessageDialog(null, msg, btnLabel);
    }

    public void showMessageDialog(String title, String msg, String btnLabel) {

        // Passing a null listener makes the single button use BottomDialog's plain setSingleButton
        // overload.
        showMessageDialog(title, msg, btnLabel, null);
    }

    public void showMessageDialog(String msg, String btnLabel, final View.OnClickListener listener) {
        showMessageDialog(null, msg, btnLabel, listener);
    }

    public void showMessageDialog(String title, String msg, String btnLabel, final View.OnClickListener listener) {
        // A null or empty message shows nothing and only logs.
        if (TextUtils.isEmpty(msg)) {
            WLog.i(TAG,"showMessageDialog() message is empty!");
            return;
        }
        if (mMessageDialog == null) {
            mMessageDialog = new BottomDialog(this);
        }
        if (!TextUtils.isEmpty(title)) {
            mMessageDialog.setTitleLabel(title);
        }
        mMessageDialog.setMessageLabel(msg).setLeadState(2);
        if (null != listener) {
            mMessageDialog.setSingleButton(btnLabel, listener);
        } else {
            mMessageDialog.setSingleButton(btnLabel);
        }
        mMessageDialog.buildDialog();
        if (!mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
    }

    public void hideMessageDialog() {
        if (mMessageDialog != null) {
            mMessageDialog.dismiss();
            mMessageDialog = null;
        }
    }

    public CommonWaitingDialog showLoadingDialog() {
        return showLoadingDialog(null);
    }

    public CommonWaitingDialog showLoadingDialog(boolean cancelable) {
        return showLoadingDialog(null, cancelable);
    }

    public CommonWaitingDialog showLoadingDialog(String hintMsg) {
        // Unlike the fragment version, a visible loading dialog is dismissed first and then shown
        // again, so every call re-shows it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = CommonWaitingDialog.create(this);
        }
        // A null or empty hint leaves the previous title text on the reused dialog.
        if (!TextUtils.isEmpty(hintMsg)) {
            mLoadingDialog.getTitle().setText(hintMsg);
        }
        mLoadingDialog.show();

        return mLoadingDialog;
    }

    public CommonWaitingDialog showLoadingDialog(String hintMsg, boolean cancelable) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = CommonWaitingDialog.create(this);
        }
        if (!TextUtils.isEmpty(hintMsg)) {
            mLoadingDialog.getTitle().setText(hintMsg);
        }
        mLoadingDialog.show();
        // Cancelable installs a back-key handler that hides the dialog; otherwise the listener is
        // cleared so an earlier one does not carry over.
        if (cancelable) {
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        hideLoadingDialog();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            mLoadingDialog.setOnKeyListener(null);
        }

        return mLoadingDialog;
    }

    public void hideLoadingDialog() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before the activity is destroyed so neither outlives it.
        hideLoadingDialog();
        hideMessageDialog();
        super.onDestroy();
    }


}
