package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds a {@link VDialog}: title (J), message (H0 / w), a custom view (B0), a positive button
 * (D), or a waiting line with a spinner (D0); c() creates the dialog. style picks the look:
 * -1 the standard dialog, -2 a dialog that fills the width (for progress content).
 */
public class VDialogBuilder {
    public static final int STYLE_DEFAULT = -1;
    public static final int STYLE_FULL_WIDTH = -2;

    private final Context context;
    private final int style;
    private final VDialog dialog;
    private final TextView titleView;
    private final VDialogContentMessageTextView messageView;
    private final FrameLayout customPanel;
    private final LinearLayout progressRow;
    private final TextView progressText;
    private final TextView positiveButton;

    public VDialogBuilder(Context context, int style) {
        this.context = context;
        this.style = style;
        dialog = new VDialog(context);
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        messageView = new VDialogContentMessageTextView(context);
        customPanel = new FrameLayout(context);
        progressRow = new LinearLayout(context);
        progressRow.setGravity(Gravity.CENTER_VERTICAL);
        progressRow.addView(new ProgressBar(context));
        progressText = new TextView(context);
        progressRow.addView(progressText);
        positiveButton = new TextView(context);
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setTextColor(0xFF3A7BFF);
        positiveButton.setPadding(0, padding / 2, 0, 0);
        for (View v : new View[]{titleView, messageView, customPanel, progressRow, positiveButton}) {
            v.setVisibility(View.GONE);
            root.addView(v);
        }
        dialog.setContentView(root);
    }

    /** Title from a string resource. */
    public VDialogBuilder J(int titleRes) {
        titleView.setText(titleRes);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    /** Message from a string resource. */
    public VDialogBuilder H0(int messageRes) {
        return w(context.getText(messageRes));
    }

    public VDialogBuilder w(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Custom content under the message. */
    public VDialogBuilder B0(View view) {
        customPanel.removeAllViews();
        customPanel.addView(view);
        customPanel.setVisibility(View.VISIBLE);
        return this;
    }

    /** A button that calls the listener with BUTTON_POSITIVE and closes the dialog. */
    public VDialogBuilder D(int textRes, DialogInterface.OnClickListener listener) {
        positiveButton.setText(textRes);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            dialog.dismiss();
        });
        return this;
    }

    /** A spinner with a waiting text, as for a dialog shown while something loads. */
    public VDialogBuilder D0(CharSequence message) {
        progressText.setText(message);
        progressRow.setVisibility(View.VISIBLE);
        return this;
    }

    public VDialogContentMessageTextView g() {
        return messageView;
    }

    /** The dialog; a full-width style stretches its window across the screen. */
    public VDialog c() {
        if (style == STYLE_FULL_WIDTH) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return dialog;
    }
}
