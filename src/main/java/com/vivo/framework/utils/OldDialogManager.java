package com.vivo.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.framework.R;

/**
 * Dialogs in the older style of the app: simple two-button dialogs drawn by
 * {@link DialogManager}, and plain alert dialogs.
 */
public class OldDialogManager {

    private OldDialogManager() {
    }

    /**
     * Title, text and two buttons; a click closes the dialog before its listener runs. Null or
     * empty texts hide their view.
     *
     * @param okClick     listener of the right button
     * @param cancelClick listener of the left button
     */
    public static Dialog getSimpleDialog(Activity activity, String title, String content, String btnLeft, String btnRight,
                                         View.OnClickListener okClick, View.OnClickListener cancelClick) {
        return DialogManager.getSimpleDialog(activity, title, content, btnLeft, btnRight, okClick, cancelClick);
    }

    /** A message with one button; the text is aligned by the gravity. */
    public static Dialog getConfirmDialog(Activity activity, String title, String content, int confirmRes,
                                          View.OnClickListener confirmClick, int gravity) {
        TextView message = new TextView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_58) / 2;
        message.setPadding(padding, padding / 2, padding, 0);
        message.setGravity(gravity);
        message.setText(content);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(message)
                .setPositiveButton(confirmRes, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (confirmClick != null) {
                confirmClick.onClick(v);
            }
        }));
        return dialog;
    }

    /** A title over a custom view, with one button. */
    public static Dialog getCustomConfirmDialog(Context context, int titleRes, View customView, int buttonRes,
                                                DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(customView)
                .setPositiveButton(buttonRes, listener)
                .create();
    }

    /**
     * Shows why the location permission is needed, with a button to the settings (positive
     * listener) and a cancel button (negative listener).
     */
    public static Dialog showLocationPermissionDialog(Activity activity, View.OnClickListener positive,
                                                      View.OnClickListener negative) {
        Dialog dialog = getSimpleDialog(activity,
                activity.getString(R.string.common_permission_dialog_title),
                activity.getString(R.string.framework_location_permission_content),
                activity.getString(R.string.common_cancel),
                activity.getString(R.string.common_to_setting),
                positive, negative);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** Says that there is no network, with a button to the network settings. */
    public static Dialog getNetConnectDialog(Activity activity) {
        return getSimpleDialog(activity, null,
                activity.getString(R.string.network_not_connect),
                activity.getString(R.string.common_cancel),
                activity.getString(R.string.common_to_setting),
                v -> {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }, null);
    }
}
