/*
 * Activity whose only content is a non-cancelable dialog offering a system update. The title and
 * button texts are looked up by resource name at runtime, and the message comes from the launching
 * intent's instruction extra. onCreate configures the dialog, onResume builds and shows it, and
 * any dismissal finishes the activity. Install hands off to the system updater by broadcast or by
 * activity launch, depending on the platform level. Cancel dismisses the dialog and then calls the
 * library's registered exit callback, if one exists.
 */
package com.vivo.upgradelibrary.upmode.systemdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.utils.AndroidSdkVersion;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

/**
 * 系统升级的Activity
 */
public class VivoSystemUpgradeDialog extends Activity {
    public static final String TAG = "VivoSystemUpgradeDialog";
    private CompatDialog mSysDialog;
    /**
     * Filled from the UpgrageModleHelper singleton on each cancel click, so a callback registered
     * after this activity starts is still used.
     */
    private UpgrageModleHelper.OnExitApplicationCallback mExitApplicationCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getResources().getString(getIdByName(this, "string", "vivo_upgrade_system_new_version"));
        // Null when the launching intent lacks the extra; the value goes straight to setMessage.
        String text = getIntent().getStringExtra("instruction");
        String install = getResources().getString(getIdByName(this,"string", "vivo_upgrade_system_install"));
        String cancel = getResources().getString(getIdByName(this,"string", "vivo_upgrade_system_cancel"));
        mSysDialog = new CompatDialog(this);
        mSysDialog.setTitle(title).setMessage(text)
                .setPositiveButton(install, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        LogPrinter.print(TAG, "SystemUpdateDialog PositiveButton clicked");
                        // 发送系统升级
                        if (AndroidSdkVersion.isBelowAndroid5()) {
                            Intent it = new Intent("com.evmerel.action.SYSTEM_UPDATE");
                            sendBroadcast(it);
                        } else {
                            Intent intent = new Intent("com.vivo.action.ACTION_SYSTEM_UPDATER");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        LogPrinter.print(TAG, "SystemUpdateDialog NegativeButton clicked");
                        mExitApplicationCallback = getExitApplicationCallback();
                        // Dismissal triggers the listener registered in onResume, which finishes
                        // this activity; the exit callback is then invoked if present.
                        dialog.dismiss();
                        if (mExitApplicationCallback != null) {
                            mExitApplicationCallback.onExitApplication();
                            LogPrinter.print(TAG, "exitApp", "mExitApplicationCallback called");
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the dialog is built and shown again each time the activity
        // returns to the foreground; the dismiss listener is attached after show.
        mSysDialog.buildDialog();

        mSysDialog.show();
        mSysDialog.setCancelable(false);
        // Any dismissal, including the cancel button's, finishes the activity, so no empty screen
        // is left behind.
        mSysDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the dialog so its window does not outlive the destroyed activity.
        if (mSysDialog != null) {
            mSysDialog.dismiss();
        }
    }

    /**
     * Resolves a resource id from its type and name in the caller's package. Returns 0 when the
     * name is unknown or the lookup throws.
     */
    public static int getIdByName(Context context, String className, String name) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(name, className,
                    context.getPackageName());
        } catch (Exception e) {
            LogPrinter.print(TAG, "resource " + className + " " + name
                    + " not found.");
            VLog.e(TAG,e.getMessage(),e);
        }
        return id;
    }

    /**
     * Reads the exit callback held by the UpgrageModleHelper singleton; null when none is
     * registered.
     */
    UpgrageModleHelper.OnExitApplicationCallback getExitApplicationCallback() {
        return UpgrageModleHelper.getInstance().mExitApplicationCallback;
    }
}
