/*
 * Shows a single-choice dialog for the sleep music timer, with six options from 15 to 90 minutes.
 * showWithParams loads the stored choice from SleepMusicTimingUtil, records the dialog type and
 * source id, then calls showTimingDialog, which builds the dialog with that choice checked.
 * Picking a different option restarts the timer, saves the choice, resets the saved progress,
 * notifies the listener and reports the choice to FlipTracker. Cancel only reports.
 */
package com.vivo.health.physical.business.sleep.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.vivo.health.physical.R;
import com.vivo.health.physical.business.sleep.flip.FlipTracker;
import com.vivo.health.physical.util.SleepMusicTimingUtil;
import com.vivo.health.utils.log.LogUtils;

import java.util.Arrays;

import manager.DialogManager;

public class SleepMusicTimingDialog extends SleepMusicInfoBaseDialog {
    /**
     * Index into the option list, from 0 for 15 minutes up to 5 for 90 minutes, and used as the
     * checked row.
     */
    public int selectedPosition = 0;
    public int dialogType = 1;

    public int sourceId = 0;
    public SleepMusicTimingDialog(SleepMusicInfoBaseDialog.OnSleepInfoChange onSleepInfoChange) {
        super(onSleepInfoChange);
    }

    public void showTimingDialog(Context context) {
        // Any dialog held from an earlier call goes through dismissDialog before the field is
        // overwritten by the new one.
        dismissDialog();
        dialog = DialogManager.getVivoDialog(new DialogManager.DialogParameters(context).setNegativeText(R.string.common_cancel).setNegativeVisible(true).setListMode(DialogManager.LIST_MODE_CHOICE).setDialogType(dialogType).setSingleChoice(true).setCheckedPosition(selectedPosition).
                setItems(Arrays.asList(15 + context.getString(R.string.health_minute_unit),
                        30 + context.getString(R.string.health_minute_unit),
                        45 + context.getString(R.string.health_minute_unit),
                        60 + context.getString(R.string.health_minute_unit),
                        75 + context.getString(R.string.health_minute_unit),
                        90 + context.getString(R.string.health_minute_unit))).
                setTitle(R.string.sleep_music_time_off).setOnButtonClickListener(((dialogInterface, which) -> {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        FlipTracker.hypnoticMusicTimedClose(String.valueOf(sourceId), String.valueOf(8));
                    }
                })).setOnItemSelectedListener((selPosition, string) -> {
                    // Nothing happens if the already checked option is picked again or if there is
                    // no listener.
                    if (sleepInfoChangeListener != null && selectedPosition != selPosition) {
                        SleepMusicTimingUtil.INSTANCE.startTiming(context,selPosition);
                        SleepMusicTimingUtil.INSTANCE.saveSelectedPosition(context,selPosition);
                        // Progress is stored as 0 for the timer just started, after the new
                        // position has been saved.
                        SleepMusicTimingUtil.INSTANCE.saveTimingProgress(context,0);
                        sleepInfoChangeListener.onChange(selPosition);
                        // The tracked value is the position plus 2, so 15 minutes (position 0)
                        // sends 2 and 90 minutes (position 5) sends 7. Cancel sends 8.
                        FlipTracker.hypnoticMusicTimedClose(String.valueOf(sourceId), String.valueOf(selPosition+2));
                    }
                }));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    public void showWithParams(Context context, int mDialogType, int aidSourceId) {
        selectedPosition = SleepMusicTimingUtil.INSTANCE.getSelectedPosition(context);
        LogUtils.d("TAG", "selPosition:" + selectedPosition);
        dialogType = mDialogType;
        sourceId = aidSourceId;
        showTimingDialog(context);
    }
}
