/*
 * Activity base with one lazily created loading dialog whose title is set, or cleared, on each
 * show. Show and dismiss do nothing once the activity is destroyed. onDestroy dismisses a dialog
 * still on screen.
 */
package com.vivo.pay.mifare.activity;

import android.text.TextUtils;

import com.vivo.pay.mifare.dialog.CommonWaitingDialog;

/**
 * 具备加载弹框的Activity
 */
public class BaseLoadingActivity extends MifareBaseActivity {

    private CommonWaitingDialog loadingDialog;

    public void showLoading(String loadingContent) {
        // Calls that arrive after destruction are ignored, so no dialog is shown for a dead
        // window.
        if (isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (loadingDialog == null) {
            loadingDialog = CommonWaitingDialog.create(this);
        }
        // An empty or null text clears the title, so the text from an earlier call never carries
        // over.
        if (TextUtils.isEmpty(loadingContent)) {
            loadingDialog.getTitleView().setText("");
        } else {
            loadingDialog.getTitleView().setText(loadingContent);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses before the window goes away, so the dialog does not stay attached to a
        // destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
