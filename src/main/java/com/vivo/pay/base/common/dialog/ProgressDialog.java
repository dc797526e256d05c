/*
 * Shows a dialog that cannot be cancelled, with a progress bar for a task of several steps that
 * creeps forward by itself while each step runs. Call setTotalSteps first, then show and start.
 * start posts progressTicker on a main-thread handler. Every second the ticker adds
 * normalIncrement or fastIncrement, but the bar stays below the upper bound of the current step.
 * advanceStep moves to the next step: it lifts the bar to that step's lower bound if the bar is
 * behind, then restarts the ticker. dismiss closes the dialog, zeroes the bar and cancels any
 * pending ticks.
 */
package com.vivo.pay.base.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.dialog.VDialogContentMessageTextView;
import com.vivo.wallet.common.R;

/**
 * 进度条对话框
 */
public class ProgressDialog {
    public final Context context;
    public final Dialog dialog;
    public final VProgressBar progressBar;
    public final TextView progressText;
    public final FrameLayout tipsLayout;
    public final TextView tipsText;
    public final VDialogContentMessageTextView messageView;

    /**
     * percentPerStep is the share of the bar that one step covers, 100 / totalSteps. currentStep
     * counts from 1.
     */
    public float percentPerStep;
    public int totalSteps;
    public int currentStep;
    /**
     * Holds the statusCode last passed to advanceStep. The ticker uses fastIncrement only when
     * this equals 102; from start it stays 0, so start gives normal speed.
     */
    public int mode;
    public int normalIncrement;
    public int fastIncrement;
    public final Handler handler;

    public ProgressDialog(@NonNull Context context) {
        this.context = context;
        View contentView = View.inflate(context, R.layout.layout_remote_shift_card_progress, null);
        progressBar = contentView.findViewById(R.id.progress_bar);
        progressBar.setProgress(0);
        progressText = contentView.findViewById(R.id.tv_current_progress);
        tipsLayout = contentView.findViewById(R.id.frame_layout_tips);
        tipsText = contentView.findViewById(R.id.tv_tips_msg);
        VDialogBuilder builder = new VDialogBuilder(context, -2)
                .J(R.string.nfc_mifare_cloud_card_shifting_dialog_title_label)
                .H0(R.string.nfc_mifare_cloud_card_shifting_dialog_message_label)
                .B0(contentView);
        messageView = builder.g();
        dialog = builder.c();
        // Touch-outside and back-key cancelling are both turned off, so the dialog closes only
        // when code dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Bound to the main looper, so the ticker runs on the UI thread and may update views
        // directly.
        handler = new Handler(Looper.getMainLooper());

    }

    public final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            int originProgress = getBarProgress();
            // This is the upper bound of the current step, rounded to the nearest integer.
            // Example: with 3 steps, step 1 gives (int)(33.33 + 0.5) = 33.
            int maxProgress = (int) ((percentPerStep * currentStep) + 0.5f);
            int newProgress = originProgress + (mode == 102 ? fastIncrement : normalIncrement);
            // The check is strictly below. Example: with an increment of 3 starting from 0, the
            // bar goes 3, 6 … 30; the next value, 33, is not below 33. So the bar stays at 30 and
            // no further tick is posted until advanceStep runs.
            if (newProgress < maxProgress) {
                setBarProgress(newProgress);
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public final Context getContext() {
        return this.context;
    }

    public final int getBarProgress() {
        if (this.progressBar == null) {
            return 0;
        }
        return this.progressBar.getProgress();
    }

    public final void setBarProgress(int newProgress) {
        if (this.progressBar != null) {
            this.progressBar.setProgress(newProgress);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        setBarProgress(0);
        // A null token removes every pending callback and message, including a queued ticker.
        handler.removeCallbacksAndMessages(null);
    }

    public final void updateTipsLayout() {
        // The cast requires tipsLayout's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsLayout.getLayoutParams();
        // With one step, the "current/total" label is hidden and the tips are centred. Otherwise
        // the label is shown and the tips are aligned to the end, with a size_12dp start margin.
        if (totalSteps == 1) {
            progressText.setVisibility(View.GONE);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMarginStart(0);
        } else {
            progressText.setText(getContext().getString(R.string.nfc_mifare_cloud_card_shifting_dialog_progress_label, currentStep, totalSteps));
            progressText.setVisibility(View.VISIBLE);
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.setMarginStart(getContext().getResources().getDimensionPixelSize(R.dimen.size_12dp));
        }
        tipsLayout.setLayoutParams(layoutParams);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setTotalSteps(int total) {
        totalSteps = total;
        // total must be non-zero. Example: 3 gives 33.333.
        percentPerStep = 100f / totalSteps;
        tipsText.setText(getContext().getResources().getQuantityString(R.plurals.nfc_mifare_cloud_card_shifting_dialog_hint_label, total, total));
    }

    /**
     * 开始进度条
     */
    public void start() {
        currentStep = 1;
        updateTipsLayout();
        setBarProgress(0);
        // Each step takes about 12 normal ticks or 30 fast ticks. Example: with 3 steps, 33.33/12
        // rounds to 3 and 33.33/30 rounds to 1. The floor of 1 keeps the bar moving when there are
        // many steps.
        normalIncrement = Math.max((int) ((percentPerStep / 12) + 0.5f), 1);
        fastIncrement = Math.max((int) ((percentPerStep / 30) + 0.5f), 1);
        handler.postDelayed(progressTicker, 1000L);
    }

    public void advanceStep(int index, int statusCode) {
        // index counts from 0, so index 1 makes currentStep 2.
        currentStep = index + 1;
        progressText.setText(getContext().getString(R.string.nfc_mifare_cloud_card_shifting_dialog_progress_label, currentStep, totalSteps));
        mode = statusCode;
        int originProgress = getBarProgress();
        int minProgress = (int) (((currentStep - 1) * percentPerStep) + 0.5f);
        int maxProgress = (int) ((percentPerStep * currentStep) + 0.5f);
        // Pending ticks are cleared first, so only one ticker chain runs after this call.
        handler.removeCallbacksAndMessages(null);
        // Continuing the 3-step example: step 2 has a minimum of 33 and a maximum of 67, so a bar
        // stuck at 30 jumps to 33.
        if (originProgress < minProgress) {
            setBarProgress(minProgress);
            handler.postDelayed(progressTicker, 1000L);
        } else if (originProgress > maxProgress) {
            // The bar is already past this step's maximum. The tick fires after 3 s, finds no room
            // to grow, and posts nothing more.
            handler.postDelayed(progressTicker, 3000L);
        } else {
            handler.postDelayed(progressTicker, 1000L);
        }
    }
}
