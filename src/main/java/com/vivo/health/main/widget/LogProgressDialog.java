/*
 * Shows the file-progress layout as a dialog and holds max, progress and message values that
 * arrive before the views exist. onCreate finds the views and replays the held values. Progress is
 * held a second time until onStart marks the dialog started, because setProgress writes to the bar
 * only between onStart and onStop. Back can cancel the dialog, and so can the cancel view, but a
 * touch outside cannot.
 */
package com.vivo.health.main.widget;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.health.main.R;

public class LogProgressDialog extends AlertDialog {
    private ProgressBar progressBar;
    private TextView progressNumber;
    private TextView progressPercent;
    private TextView progressMessage;
    private TextView cancelButton;

    /**
     * Values held until the views exist; the replay only applies a positive max or progress, so 0
     * or less counts as nothing held.
     */
    private int pendingMax;
    private CharSequence pendingMessage;
    private int pendingProgress;
    /**
     * True only between onStart and onStop; setProgress writes to the bar only while this is set.
     */
    private boolean started;
    private Handler handler;

    protected LogProgressDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_progress);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressNumber = (TextView) findViewById(R.id.progress_number);
        progressPercent = (TextView) findViewById(R.id.progress_percent);
        progressMessage = (TextView) findViewById(R.id.progress_message);
        cancelButton = (TextView) findViewById(R.id.btn_cancle);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        refresh();
        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
        if (pendingMax > 0) {
            setMax(pendingMax);
        }
        // onCreate runs before onStart, so here started is still false and this call just stores
        // the value again; onStart is what applies it.
        if (pendingProgress > 0) {
            setProgress(pendingProgress);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogProgressDialog.this.cancel();
            }
        });
    }

    private void refresh() {
    }

    /**
     * Before onCreate the bar is null, so the value is held; a held value of 0 or less is never
     * replayed.
     */
    public void setMax(int value) {
        if (progressBar != null) {
            progressBar.setMax(value);
            refresh();
        } else {
            pendingMax = value;
        }
    }

    /**
     * While not started, including after onStop, the value is held rather than shown; onStart then
     * applies it only if it is above 0.
     */
    public void setProgress(int value) {
        if (started) {
            progressBar.setProgress(value);
            refresh();
        } else {
            pendingProgress = value;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (progressMessage != null)
            progressMessage.setText(message);
        else
            pendingMessage = message;
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        // Cleared after applying so the next onStart does not reapply a value the bar already
        // shows.
        if (pendingProgress > 0) {
            setProgress(pendingProgress);
            pendingProgress = 0;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }
}
