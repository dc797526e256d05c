/*
 * Inflates the file-progress layout as the content of a CommonBaseDialog whose title is the
 * log-upload string and whose base buttons are hidden. Back and outside touches are both turned
 * off, so the cancel view is the only control the user has. A tap on it is reported to the
 * inherited dataChangeListener with the value 0, and this class does not close the dialog itself.
 */
package com.vivo.health.main.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.health.main.R;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;

public class LogProgressDialog_2 extends CommonBaseDialog {

    private ProgressBar progressBar;
    private TextView progressNumber;
    private TextView progressPercent;
    private TextView progressMessage;
    private TextView cancelButton;

    protected LogProgressDialog_2() {
        super(null);
    }

    @Override
    public View createContentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root means the inflated view carries no parent layout params; the base dialog
        // decides where it goes.
        View view = inflater.inflate(R.layout.dialog_file_progress, null);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressNumber = (TextView) view.findViewById(R.id.progress_number);
        progressPercent = (TextView) view.findViewById(R.id.progress_percent);
        progressMessage = (TextView) view.findViewById(R.id.progress_message);
        cancelButton = (TextView) view.findViewById(R.id.btn_cancle);

        cancelButton.setOnClickListener((view1) -> {
            onCancelClick(view1);
        });

        return view;
    }

    /**
     * Sends 0 through the listener inherited from the base class, which must be set before the
     * cancel view can be tapped.
     */
    private void onCancelClick(View view1) {
        dataChangeListener.onChanged(0);
    }

    /**
     * No button events need handling, since shouldHideButtons returns true.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public int getTitleResource() {
        return R.string.log_upload;
    }

    @Override
    public boolean shouldHideButtons() {
        return true;
    }
}
