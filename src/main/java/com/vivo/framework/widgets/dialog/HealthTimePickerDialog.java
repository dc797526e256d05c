/*
 * Shows a time picker inside a dialog and reports the chosen hour and minute to dataChangeListener
 * as a Pair. showTimePickerDialog stores the start time, builds the picker view through
 * createContentView, and shows it through DialogManager. The picker's change listener keeps
 * selectedHour and selectedMinute current, and the dialog's click listener sends them on when the
 * user confirms.
 */
package com.vivo.framework.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.framework.R;
import com.vivo.health.widget.healthtimepicker.PublicHealthTimePicker;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;

import manager.DialogManager;

/**
 * Time picker dialog that passes the chosen hour and minute to dataChangeListener as a Pair.
 */
public class HealthTimePickerDialog extends CommonBaseDialog {

    /**
     * Null until createContentView runs, and each later call of that method replaces it with a new
     * picker.
     */
    public PublicHealthTimePicker timePicker;
    /**
     * Set only by the picker's change listener and 0 until it first fires, so a confirm before any
     * change reports whatever values these fields already hold.
     */
    public int selectedHour;
    public int selectedMinute;
    /**
     * Fixed in the constructor and applied to the picker each time createContentView builds it.
     */
    public boolean use24HourView;
    /**
     * Read by createContentView, which is why showTimePickerDialog assigns both fields before
     * building the view.
     */
    public int initialHour;
    public int initialMinute;
    /** Dialog style passed to DialogManager when showTimePickerDialog shows it. */
    public int dialogType;


    public HealthTimePickerDialog(DataInfoChange dataInfoChange, int dialogType, boolean use24HourView) {
        super(dataInfoChange);
        this.dialogType = dialogType;
        this.use24HourView = use24HourView;
    }

    /**
     * Records the latest values from the picker; the view argument is not read.
     */
    private void setSelectedTime(PublicHealthTimePicker view, int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    /**
     * Only BUTTON_POSITIVE reports. Other button values do nothing, and so does a null
     * dataChangeListener.
     */
    private void onPositiveClick(DialogInterface dialog, int when) {
        // For example, a confirm with 7 and 30 selected delivers Pair(7, 30); a cancel delivers
        // nothing.
        if (when == DialogInterface.BUTTON_POSITIVE) {
            if (dataChangeListener != null) {
                dataChangeListener.onChanged(new Pair<>(selectedHour, selectedMinute));
            }
        }
    }


    public interface ClickCancelListener{

    }

    public boolean useDefaultDialog() {
        return false;
    }

    /** The picker keeps the dialog's confirm and cancel buttons. */
    @Override
    public boolean shouldHideButtons() {
        return false;
    }

    @Override
    public View createContentView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = mInflater.inflate(R.layout.dialog_health_time_picker, null);
        timePicker = view.findViewById(R.id.time_pick);
        timePicker.setIs24HourView(use24HourView);
        timePicker.setTimePickerTopBackgroundResource(R.drawable.dialog_alarm_time_edit);
        timePicker.getHourPicker().setPickText(ResourcesUtils.getString(R.string.simple_hour));
        timePicker.getMinutePicker().setPickText(ResourcesUtils.getString(R.string.simple_minute));
        timePicker.setSelectedItemTextColor(ResourcesUtils.getColor(R.color.black));
        // The listener is attached before the start time is applied, so any change callback that
        // setCurrentHour or setCurrentMinute produces already updates the selected fields.
        timePicker.setOnHealthTimeChangedListener((picker, hour, minute) -> setSelectedTime(picker, hour, minute));
        timePicker.setCurrentHour(initialHour);
        timePicker.setCurrentMinute(initialMinute);
        return view;
    }


    /**
     * Unlike onPositiveClick, this reports for any value of which, including negative and neutral
     * buttons.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dataChangeListener != null) {
            dataChangeListener.onChanged(new Pair<>(selectedHour, selectedMinute));
        }
    }

    /**
     * For example, a call with 7 and 30 opens the picker at 7:30 with confirm and cancel buttons,
     * and the dialog's clicks go through onPositiveClick rather than onClick.
     */
    public void showTimePickerDialog(Context context, int hour, int minute) {
        initialHour = hour;
        initialMinute = minute;
        DialogManager.getVivoDialog(new DialogManager.DialogParameters(context)
            .setDialogType(dialogType)
            .setView(createContentView(context))
            .setPositiveButton(R.string.common_sure)
            .setNegativeButton(R.string.common_cancel)
                .setStyle(R.style.Vigour_VDialog_Alert_Mark_TimeChooser)
                .setCancelable(true)
                .setOnClickListener((dialog, which) -> onPositiveClick(dialog, which))
        ).show();
    }

}
