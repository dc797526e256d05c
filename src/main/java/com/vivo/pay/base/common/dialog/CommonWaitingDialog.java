/*
 * Builds its layout in code in the private constructor: a horizontal row of a progress spinner and
 * a text view. Callers get it from create(), set the text through getWaitingTitleView() and show
 * it like any Dialog.
 */
package com.vivo.pay.base.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting dialog: a spinner and a line of text. It cannot be cancelled by the user.
 */
public class CommonWaitingDialog extends Dialog {

    private final TextView waitingTitleView;

    private CommonWaitingDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 24 dp turned into pixels; e.g. density 3.0 gives 72 px on each side and 36 px between
        // the spinner and the text.
        int padding = Math.round(24 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        waitingTitleView = new TextView(context);
        waitingTitleView.setPadding(padding / 2, 0, 0, 0);
        content.addView(waitingTitleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setCancelable(false);
        // The window is null-checked, so the centre gravity is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    public static CommonWaitingDialog create(Context context) {
        return new CommonWaitingDialog(context);
    }

    /**
     * The text beside the spinner.
     */
    public TextView getWaitingTitleView() {
        // Empty until the caller sets its text.
        return waitingTitleView;
    }
}
