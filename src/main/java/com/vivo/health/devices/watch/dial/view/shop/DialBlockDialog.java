/*
 * Shows a non-cancellable dialog that blocks the screen while a dial is installed or updated, with
 * a tip chosen by scene. It works only when created with an Activity context, and both showing and
 * dismissing are skipped once that activity is finishing.
 */
package com.vivo.health.devices.watch.dial.view.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vivo.health.devices.R;

class DialBlockDialog extends Dialog{

    private Activity hostActivity;
    private TextView tipView;

    DialBlockDialog(Context context) {
        super(context, R.style.AppAlertDialogStyle);
        setContentView(R.layout.dialog_dial_shop_blocking);
        if (context instanceof Activity) {
            // With a non-Activity context hostActivity stays null, and showBlocking and dismiss
            // then do nothing.
            hostActivity = (Activity) context;
        }
        bindViews();
    }

    private void bindViews() {
        tipView = findViewById(R.id.tv_tip_info);
        // Back presses and outside touches cannot close it, so only dismiss() ends the block.
        setCancelable(false);
    }

    public void showBlocking(int currScene) {
        // A dialog already showing is left as is, which keeps its current tip.
        if (isShowing()) {
            return;
        }
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        // scene 2 is an install, any other scene an update
        int tipRid = currScene == 2
                ? R.string.device_watch_dial_install_blocking_tip
                : R.string.device_watch_dial_update_blocking_tip;
        tipView.setText(tipRid);

        try {
            show();
        } catch (Exception ignore) { }
    }

    @Override
    public void dismiss() {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        try {
            super.dismiss();
        } catch (Exception ignore) {}
    }
}
