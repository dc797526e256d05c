/*
 * Runs the user-facing flow for deleting an expired Mifare card. It shows a confirm, retry or
 * give-up dialog, starts the delete service with a loading indicator, and reports the end through
 * DialogActionListener. Results arrive in two ways: as EventBus DeleteExpiredCardEvent while
 * registered, and as intents carrying "extra.service.status" handed to handleRecoveryIntent or
 * handleNewIntent. params.failedCount picks the dialog wording and whether the positive button
 * retries or gives up. The owner must call setForeground on visibility changes, because a dialog
 * requested in the background is held until then, and must call unregister when done.
 */
package com.vivo.pay.mifare.controller;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.dialog.CommonTwoOptionsDialogFragment;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.MifareApi;
import com.vivo.pay.base.mifare.bean.DeleteExpiredCardEvent;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.service.DeleteExpiredMifareService;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.activity.BaseLoadingActivity;
import com.vivo.pay.mifare.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeleteExpiredCardController implements CommonTwoOptionsDialogFragment.OnFragmentInteractionListener {
    private CommonTwoOptionsDialogFragment dialog = null;
    /**
     * failedCount 0 means the first attempt, 1 or 2 means a retry, and 3 or more means giving up.
     */
    private MifareApduParams params;
    private BaseLoadingActivity activity;
    private String tips;
    private DialogActionListener listener;
    /**
     * Set only when a recovery intent finds the service still running; after that, going to the
     * background shows a toast.
     */
    private boolean processStarted;
    private boolean foreground = false;//记录当前是否在前台
    /**
     * True when a dialog was requested while in the background; setForeground(true) shows it then.
     */
    private boolean pendingDialog = false;//记录对话框是否等待显示

    public DeleteExpiredCardController(BaseLoadingActivity activity, DialogActionListener listener, MifareApduParams params) {
        this.activity = activity;
        this.listener = listener;
        // Without params a fresh set gets bizType "8" and failedCount 0, so the first dialog shows
        // the initial confirm texts.
        if (params != null) {
            this.params = params;
        } else {
            this.params = new MifareApduParams();
            this.params.bizType = "8";
            this.params.failedCount = 0;
        }
        // Must be paired with unregister, or the bus keeps holding this controller and through it
        // the activity.
        EventBus.getDefault().register(this);
        setForeground(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(DeleteExpiredCardEvent event) {
        if (null == event) {
            return;
        }
        // Status 1 is success and 2 is failure; other values are ignored. On failure the event's
        // count replaces ours: for example, 2 shows the retry dialog and 3 shows the final dialog
        // with no title.
        switch (event.status) {
            case 1:
                Logger.d("DeleteExpiredCardController", "receive success event");
                hideLoading();
                onDeleteSuccess();
                break;
            case 2:
                Logger.d("DeleteExpiredCardController", "receive failed event" + ", tips: " + event.errorTips);
                hideLoading();
                params.failedCount = event.failedCount;
                showDialog();
                break;
            default:
                break;
        }
    }

    public void handleNewIntent(Intent intent) {
        int status = intent.getIntExtra("extra.service.status", -1);
        // Only status 3 acts here, doing what the positive button does: retry while under three
        // failures, otherwise record the failure and finish.
        if (status == 3) {
            Logger.d("DeleteExpiredCardController", "handleNewIntent, status is failed, perform positive button click");
            handlePositiveAction();
        }
    }

    public void handleRecoveryIntent(Intent intent) {
        int status = intent.getIntExtra("extra.service.status", -1);
        // Here 1 means running, 2 success and 3 failed; any other value, including -1 when the
        // extra is missing, records that the deletion did not succeed and finishes.
        switch (status) {
            case 1:
                Logger.d("DeleteExpiredCardController", "startRecoveryIntent receive process event");
                if (DeleteExpiredMifareService.isServiceStarted()) {
                    showLoading();
                    processStarted = true;
                }
                break;
            case 2:
                Logger.d("DeleteExpiredCardController", "startRecoveryIntent receive success event");
                onDeleteSuccess();
                break;
            case 3:
                // The count is clamped so the failed path never shows first-attempt texts; for
                // example, 0 or 5 becomes 1 and the retry dialog appears.
                if (params.failedCount < 1 || params.failedCount > 3) {
                    params.failedCount = 1;
                }
                tips = intent.getStringExtra("extra.tips");
                Logger.d("DeleteExpiredCardController", "startRecoveryIntent receive failed event" + ", tips: " + tips);
                showDialog();
                break;
            default:
                markDeleteNotSuccessful();
                Logger.e("DeleteExpiredCardController", "startRecoveryIntent but cannot get correct status: " + status);
                break;
        }
    }



    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private void showDialog() {
        Logger.d("DeleteExpiredCardController", "show dialog" + ", failed count " + params.failedCount);
        // A new fragment is built on each call, and the previous reference is replaced without
        // being dismissed.
        dialog = new CommonTwoOptionsDialogFragment();
        dialog.setListener(this);
        String title, content, negative = activity.getString(R.string.cancel), positive;
        // For example, a count of 0 gives the confirm texts, 2 gives the retry texts, and 3 gives
        // a null title, which selects the layout without a title, plus the end button.
        if (params.failedCount == 0) {
            title = activity.getString(R.string.dialog_title_delete_expired_mifare);
            content = activity.getString(R.string.dialog_content_delete_expired_mifare);
            positive = activity.getString(R.string.dialog_btn_delete_expired_mifare);
        } else {
            if (params.failedCount < 3) {
                title = activity.getString(R.string.dialog_title_delete_expired_mifare);
                content = activity.getString(R.string.dialog_content_delete_expired_mifare_retry);
                positive = activity.getString(R.string.dialog_btn_delete_expired_mifare_retry);
            } else {
                title = null;
                content = activity.getString(R.string.dialog_content_delete_expired_mifare_end);
                positive = activity.getString(R.string.dialog_btn_delete_expired_mifare_end);
            }
        }
        Bundle args = new Bundle();
        args.putString("titleText", title);
        args.putString("contentText", content);
        args.putString("mPositiveButtonText", positive);
        args.putString("mNegativeButtonText", negative);
        dialog.setArguments(args);
        realShowDialog();

    }

    //负责监听 activity 前后台状态的变化,通过调用该方法来更新前后台状态
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        if (foreground) {
            DeleteExpiredMifareService.hideSuccessNotification(true);
            if (pendingDialog) {//如果等待显示的对话框存在时，则调用show弹出对话框在前台。
                Logger.d("DeleteExpiredCardController", "activity visible, realShowDialog foreground");
                realShowDialog();
            }
        } else {
            DeleteExpiredMifareService.hideSuccessNotification(false);
            if (processStarted) {
                Utils.showToast(activity, R.string.tips_delete_expired_mifare_background);
            }
        }
    }

    private void realShowDialog() {
        // While in the background the request is only flagged, and setForeground(true) replays it
        // later.
        if (!foreground) {
            Logger.d("DeleteExpiredCardController", "realShowDialog() in background, pause this action");
            pendingDialog = true;
            return;
        }

        // The flag is cleared before the null check, so a pending request is used up even when
        // there is no dialog to show.
        pendingDialog = false;
        if (dialog == null) {
            Logger.d("DeleteExpiredCardController", "realShowDialog() found dialog null, return");
            return;
        }

        // show throws IllegalStateException once the activity has saved its state; that case is
        // only logged and the dialog is not shown again.
        try {
            dialog.show(activity.getSupportFragmentManager(), "DeleteExpiredCardController");
        } catch (IllegalStateException e) {
            Logger.e("DeleteExpiredCardController", "realShowDialog: " + e.getMessage());
        }
    }

    public void startProcessing() {
        showLoading();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
        // Always cleared so that a later realShowDialog cannot reshow a fragment that was already
        // dismissed.
        dialog = null;
    }

    private void startDeleteService() {
        MifareApi.startServiceDeleteExpiredMifare(activity, params);
        startProcessing();
    }

    public void showRetryDialog() {
        showDialog();
    }
    //负责过期mifare卡删除成功后的提示
    private void onDeleteSuccess() {
        // The toast appears only while visible, but the listener is finished either way.
        if (foreground) {
            Utils.showToast(activity, R.string.toast_delete_expired_mifare_success);
        }
        listener.onFinish();
    }

    private void showLoading() {
        activity.showLoading(activity.getString(R.string.delete_expired_mifare_processing));
    }

    private void hideLoading() {
        activity.dismissLoading();
    }

    @Override
    public void onPositiveClick() {
        handlePositiveAction();
    }

    @Override
    public void onNegativeClick() {
        listener.onCancel();
        dismissDialog();
    }

    private void handlePositiveAction() {
        // Under three failures the service starts again with loading shown; at three or more the
        // button means end, so the failure is recorded. The dialog is dismissed in both cases
        // because the fragment leaves closing to its listener.
        if (params.failedCount < 3) {
            startDeleteService();
        } else {
            markDeleteNotSuccessful();
        }
        dismissDialog();
    }

    private void markDeleteNotSuccessful() {
        // Saves "delete.expired.card.no.success" as true in the application's preferences, then
        // finishes.
        VivoSharedPreferencesHelper helper = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
        helper.put("delete.expired.card.no.success", true);
        listener.onFinish();
    }

    /**
     * onFinish covers success, giving up and a bad recovery status, while onCancel covers only the
     * negative button.
     */
    public interface DialogActionListener {
        void onFinish();

        void onCancel();
    }
}
