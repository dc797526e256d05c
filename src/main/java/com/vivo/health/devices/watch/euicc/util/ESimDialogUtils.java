package com.vivo.health.devices.watch.euicc.util;

import android.app.Activity;

import android.support.v7.app.AlertDialog;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.health.devices.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Dialogs of the eSIM opening. Type 0, the only one, is the opening of a new eSIM business.
 */
public class ESimDialogUtils {

    /**
     * Asks the user to agree on the current screen; true when agreed, false when refused or
     * dismissed. Fails when no screen is shown.
     */
    public static Single<Boolean> showConfirmDialog(int type) {
        return Single.<Boolean>create(emitter -> {
            Activity activity = BaseApplication.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                emitter.onError(new IllegalStateException("no activity for the confirm dialog"));
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppAlertDialogStyle)
                    .setTitle(R.string.esim_confirm_title)
                    .setMessage(R.string.esim_confirm_open_business)
                    .setPositiveButton(R.string.esim_agree, (d, which) -> emitter.onSuccess(true))
                    .setNegativeButton(R.string.esim_disagree, (d, which) -> emitter.onSuccess(false))
                    .setOnCancelListener(d -> emitter.onSuccess(false))
                    .create();
            emitter.setCancellable(dialog::dismiss);
            dialog.show();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Tells the user why the business cannot go on without the agreement.
     */
    public static void showKnowItDialog(Activity activity, int type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity, R.style.AppAlertDialogStyle)
                .setMessage(R.string.esim_deny_open_business)
                .setPositiveButton(R.string.esim_know_it, null)
                .show();
    }
}
