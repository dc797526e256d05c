/*
 * Shows page JavaScript alert and confirm calls as a BottomDialog with OK and Cancel buttons, in
 * place of the WebView's built-in dialog. The dialog needs a live Activity, so setActivityContext
 * must be called before pages can raise dialogs. Until then, or once the activity is finishing,
 * each call is cancelled and reported as unhandled. Both callbacks build the dialog the same way,
 * and each way out of the dialog answers the JsResult once.
 */
package com.vivo.wallet.common.webjs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.vivo.ic.VLog;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.BottomDialog;

public class HtmlWebChrome extends HtmlWebChromeClient {
    public static final String TAG = "HtmlWebChrome";
    private Activity mActivity;

    public HtmlWebChrome(Context context) {
        super(context);
    }

    public void setActivityContext(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning false after cancelling tells the WebView the call was not handled here,
        // because no window is available to host a dialog.
        if (mActivity == null || mActivity.isFinishing()) {
            result.cancel();
            return false;
        }
        VLog.i(TAG, "调用Alert：" + message);
        BottomDialog dialog = new BottomDialog(mActivity);
        // The button listeners capture this reference so that each one can close the dialog after
        // it answers the page.
        final BottomDialog bottomDialog = dialog;
            dialog.setLeadState(2).setMessageLabel(message)
                    .setPositiveButton(R.string.common_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result is answered before dismiss; dismissing does not fire the
                            // cancel listener, so the page gets only this confirm.
                            result.confirm();
                            bottomDialog.dismiss();
                        }
                    }).setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                    bottomDialog.dismiss();
                }
            }).buildDialog();
            // An outside touch must not close the dialog silently, since a closed dialog would
            // leave the script blocked with no answer.
            dialog.setCanceledOnTouchOutside(false);
            // Covers closing by cancel rather than by a button, so the script still gets an
            // answer.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    result.cancel();
                }
            });
            dialog.show();

        // True means this client owns the alert and has promised to call confirm or cancel on
        // result.
        return true;

    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Same guard and dialog as onJsAlert; here the page reads OK as true and Cancel as false.
        if (mActivity == null || mActivity.isFinishing()) {
            result.cancel();
            return false;
        }

        VLog.i(TAG, "调用Confirm：" + message);
        BottomDialog dialog = new BottomDialog(mActivity);
        final BottomDialog bottomDialog = dialog;
            dialog.setLeadState(2).setMessageLabel(message).
                    setPositiveButton(R.string.common_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            result.confirm();
                            bottomDialog.dismiss();
                        }
                    }).setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                    bottomDialog.dismiss();
                }
            }).buildDialog();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    result.cancel();
                }
            });
            dialog.show();
        return true;
    }
}
