/*
 * showDialog turns each record into a label through describe, and the list's click handler stores
 * the tapped row in checked. The keep button then reads that index in onConfirm, while the cancel
 * button and a back press or outside tap both go to onCancel. The records list is held as given,
 * not copied, so onConfirm reads its contents at click time.
 */
package com.vivo.health.sportrecord.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.vivo.health.lib.router.sport.IRepeatDialogClickListener;
import com.vivo.health.sport.R;
import com.vivo.health.sportrecord.model.SportRecordInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Asks which of several records of the same sport to keep. Each record is shown with its start,
 * duration, distance and device; the first is chosen at first. Confirming reports the eid of the
 * chosen record and the eids of the others (joined with commas); cancelling or dismissing reports
 * the cancel.
 */
public class RepeatDataDialogEx {
    private final Context context;
    private final List<SportRecordInfo> records;
    private final IRepeatDialogClickListener listener;
    /**
     * Index into records of the selected row; it starts at 0 and is never reset, so a second
     * showDialog preselects the last choice.
     */
    private int checked;

    public RepeatDataDialogEx(Context context, List<SportRecordInfo> records, IRepeatDialogClickListener listener) {
        this.context = context;
        // A null list becomes empty, so showDialog and onConfirm can iterate without null checks.
        this.records = records == null ? new ArrayList<>() : records;
        this.listener = listener;
    }

    public void showDialog() {
        String[] labels = new String[records.size()];
        for (int i = 0; i < records.size(); i++) {
            labels[i] = describe(records.get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.sport_record_repeat_title)
                .setSingleChoiceItems(labels, checked, (d, which) -> checked = which)
                .setPositiveButton(R.string.sport_record_repeat_keep, (d, which) -> onConfirm())
                .setNegativeButton(R.string.common_cancel, (d, which) -> onCancel())
                .setOnCancelListener(d -> onCancel())
                .create();
        dialog.show();
    }

    private void onConfirm() {
        // An empty list shows no rows and has no index 0, so keep is handled as a cancel.
        if (records.isEmpty()) {
            onCancel();
            return;
        }
        String showEid = records.get(checked).getEid();
        List<String> hidden = new ArrayList<>();
        // Example: eids A, B, C with checked 1 give showEid B and hidden "A,C".
        for (int i = 0; i < records.size(); i++) {
            if (i != checked) {
                hidden.add(records.get(i).getEid());
            }
        }
        if (listener != null) {
            listener.onRepeatDataSelected(showEid, TextUtils.join(",", hidden));
        }
    }

    private void onCancel() {
        if (listener != null) {
            listener.onRepeatDataCancelled();
        }
    }

    private String describe(SportRecordInfo info) {
        String start = DateFormat.getDateFormat(context).format(info.getStartTime()) + " "
                + DateFormat.getTimeFormat(context).format(info.getStartTime());
        // Integer division truncates: 5400000 ms gives 90 min, and 119999 ms gives 1.
        long minutes = info.getDuration() / 60000L;
        // Distance is in metres, so 5234 m prints as 5.23 km; the default locale decides the
        // decimal separator.
        String detail = String.format(Locale.getDefault(), "%s · %d min · %.2f km", start, minutes,
                info.getDistance() / 1000f);
        return TextUtils.isEmpty(info.getDeviceName()) ? detail : detail + " · " + info.getDeviceName();
    }
}
