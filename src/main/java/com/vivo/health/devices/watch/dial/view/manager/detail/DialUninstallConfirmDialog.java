/*
 * Asks the user to confirm removing a dial, showing a fixed title, a tip text and the base
 * dialog's buttons. A click reaches onClick, which calls the base class's dataChangeListener. The
 * constructor points that listener at notifyChanged, which passes the value to whichever listener
 * setOnConfirmListener set last.
 */
package com.vivo.health.devices.watch.dial.view.manager.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.vivo.framework.utils.DensityUtils;
import com.vivo.health.devices.R;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;

/**
 * @ClassName DialUninstallConfirmDialog
 * @Description 删除确认对话框
 */
class DialUninstallConfirmDialog extends CommonBaseDialog {
    private View tipView;
    private DataInfoChange confirmListener;

    DialUninstallConfirmDialog() {
        super(null);
        // Replaces the base listener so that base-class callbacks reach confirmListener.
        dataChangeListener = new DataInfoChange() {
            @Override
            public void onChanged(Object dataInfo) {
                notifyChanged(dataInfo);
            }
        };
    }

    private void notifyChanged(Object dataObj) {
        if (confirmListener != null) {
            confirmListener.onChanged(dataObj);
        }
    }

    public void setOnConfirmListener(DataInfoChange dataInfoChange) {
        this.confirmListener = dataInfoChange;
    }

    @Override
    public int getTitleResource() {
        return R.string.device_watch_dial_uninstall_title;
    }

    @Override
    public View createContentView(Context context) {
        // The tip view is cached across shows, so it is built with the application context rather
        // than the caller's context.
        context = context.getApplicationContext();
        if (tipView == null) {
            TextView tv = new TextView(context);
            tv.setText(R.string.device_watch_dial_uninstall_tip);
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
            tv.setTextSize(14);
            int padding = DensityUtils.dp2px(16);
            tv.setPadding(padding, 0, padding, 0);
            this.tipView = tv;
        }
        // A view can have only one parent, so it is detached from the previous show's container
        // before it is returned again.
        ViewParent vp = tipView.getParent();
        if (vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(tipView);
        }
        return tipView;
    }

    @Override
    public boolean shouldHideButtons() {
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dataChangeListener != null) {
            // Whichever button triggers this, the listener receives 0.
            dataChangeListener.onChanged(0);
        }
    }
}
