/*
 * Changes the positive click of HintNfcDialogFragment so it closes the inner dialog fragment, even
 * after state is saved, and then forwards the click to the listener. It also stores two finish
 * listeners set by callers. suppressDialog is static and shared by all instances.
 */
package com.vivo.pay.mifare.dialog;

import android.os.Handler;
import android.os.Message;

import com.vivo.pay.base.common.dialog.HintNfcDialogFragment;

public class NfcSettingDialog extends HintNfcDialogFragment {

    /**
     * 是否阻止弹设置NFC的弹窗。
     */
    private static boolean suppressDialog;

    private OnSettingsFinishListener settingsFinishListener;
    private OnEnableNfcFinishListener enableNfcFinishListener;

    /**
     * Every message, whatever its content, resets suppressDialog to false.
     */
    class NfcStateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            suppressDialog = false;
        }
    }

    @Override
    public void onPositiveClick() {
        if (dialogFragment != null) {
            // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws once
            // the host's state has been saved.
            dialogFragment.dismissAllowingStateLoss();
        }
        if (this.listener != null) {
            this.listener.onPositiveClick();
        }
    }

    public void setOnSettingsFinishListener(OnSettingsFinishListener settingsFinishListener) {
        this.settingsFinishListener = settingsFinishListener;
    }

    public void setOnEnableNfcFinishListener(OnEnableNfcFinishListener enableNfcFinishListener) {
        this.enableNfcFinishListener = enableNfcFinishListener;
    }

    public interface OnSettingsFinishListener {}

    public interface OnEnableNfcFinishListener {}
}
