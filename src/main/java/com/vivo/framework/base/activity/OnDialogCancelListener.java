package com.vivo.framework.base.activity;

import android.support.v7.app.AlertDialog;

/**
 * <p>
 * Dialog被取消时，扩展业务逻辑
 * </p>
 */
public interface OnDialogCancelListener {
    /**
     * 对话框被取消时回调
     */
    void onDialogCancelListener(AlertDialog dialog);

}
