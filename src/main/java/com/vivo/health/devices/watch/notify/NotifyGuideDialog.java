package com.vivo.health.devices.watch.notify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.health.devices.R;

/**
 * Explains why the watch needs notification access and leads to the system setting.
 */
public class NotifyGuideDialog extends AlertDialog {

    private Runnable onOpenClick;

    public NotifyGuideDialog(Context context) {
        super(context);
        setTitle(R.string.notify_guide_title);
        setMessage(context.getString(R.string.notify_guide_message));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.notify_guide_open), (dialog, which) -> {
            if (onOpenClick != null) {
                onOpenClick.run();
            }
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.notify_guide_cancel), (dialog, which) -> dismiss());
    }

    /**
     * Runs when the user chooses to open the setting, before it opens.
     */
    public void setOnOpenClick(Runnable onOpenClick) {
        this.onOpenClick = onOpenClick;
    }
}
