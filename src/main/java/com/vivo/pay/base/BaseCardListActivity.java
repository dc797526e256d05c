/*
 * Holds one WaitingDialog per screen. showWaitingDialog dismisses it if it is showing, creates it
 * on first use, sets an optional title and returns it to the caller without showing it. Errors in
 * both helpers are logged instead of thrown, and destroy dismisses the dialog.
 */
package com.vivo.pay.base;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.view.WaitingDialog;

public class BaseCardListActivity extends BaseActivity {

    WaitingDialog waitingDialog;

    public WaitingDialog showWaitingDialog() {
        return showWaitingDialog(null);
    }

    public WaitingDialog showWaitingDialog(String title) {
        try {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
            if (waitingDialog == null) {
                waitingDialog = WaitingDialog.create(this);
            }
            // A null or empty title keeps whatever title the dialog already has, including one set
            // by an earlier call.
            if (!TextUtils.isEmpty(title)) {
                waitingDialog.getTitleView().setText(title);
            }
        } catch (Exception e) {
            Logger.e("BaseListActivity", e.getMessage());
        }
        return waitingDialog;
    }

    public void dismissWaitingDialog() {
        try {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.e("BaseListActivity", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissWaitingDialog();
    }
}
