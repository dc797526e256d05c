package com.vivo.health.sport.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.vivo.health.sport.R;

/**
 * Asks which voice (male or female) speaks during sport. The current voice is checked; choosing
 * one closes the dialog and reports the chosen voice's name.
 */
public class SelectVoiceDialog {
    private final OnVoiceSelectedListener listener;
    private AlertDialog dialog;

    public SelectVoiceDialog(OnVoiceSelectedListener listener) {
        this.listener = listener;
    }

    /** currentVoice is the name of the voice in use, as shown in the list. */
    public void show(Activity activity, String currentVoice) {
        dismiss();
        final String[] voices = {activity.getString(R.string.voice_man), activity.getString(R.string.voice_woman)};
        int checked = voices[1].equals(currentVoice) ? 1 : 0;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.voice_type)
                .setSingleChoiceItems(voices, checked, (d, which) -> {
                    d.dismiss();
                    if (listener != null) {
                        listener.onVoiceSelected(voices[which]);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public interface OnVoiceSelectedListener {
        void onVoiceSelected(String voice);
    }
}
