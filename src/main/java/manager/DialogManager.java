/*
 * DialogParameters gathers the settings through chainable setters, many of them aliases writing
 * the same field, and getVivoDialog(DialogParameters) turns them into an AlertDialog, choosing
 * picker, list or message content and adding buttons that share one click listener. The picker
 * content comes from createPicker, a NumberPicker with an optional unit label. The list click
 * handler and the picker change listener read the parameters object when they fire, and the list
 * handler writes the chosen index back into it. The parameters path and the date and time helpers
 * return their dialogs unshown.
 */
package manager;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torviria.widget.timepicker.OnTimeSetListener;
import com.torviria.widget.timepicker.VTimePickerDialog;
import com.torviria.widget.timepicker.VTimePickerDialogEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the app's dialogs from a set of parameters: a message dialog with up to three buttons,
 * a single-choice list, or a value picker.
 */
public class DialogManager {

    /**
     * Dialog types. A type other than these two (callers also pass window styles such as -1 or 1)
     * gives the dialog its content from what was set: items make a list, picker data a picker,
     * otherwise the message or view.
     */
    public static final int TYPE_NORMAL = 0;
    /** A wheel of values (pickerData) with a unit. */
    public static final int TYPE_PICKER = 100;
    /** A list of items of which one is checked. */
    public static final int TYPE_SINGLE_CHOICE = 101;

    /** List mode in which tapping an item checks it. */
    public static final int LIST_MODE_CHOICE = 1;

    /** Called with the value the picker now shows and its index. */
    public interface OnPickerSelectListener {
        /**
         * data is the String at index in pickerData, typed as Object.
         */
        void onSelect(View picker, Object data, int index);
    }

    /** Called with the index and text of the item chosen in a list dialog. */
    public interface OnItemSelectListener {
        /**
         * item is null if index falls outside the items.
         */
        void onItemSelect(int index, String item);
    }

    /**
     * Mutable settings read by getVivoDialog when it builds and again when the list and picker
     * listeners fire. items and pickerData are never null because their setters swap null for an
     * empty collection. The list handler writes the tapped index into checkedItem, so reusing one
     * instance for a later dialog starts it at the last choice.
     */
    public static class DialogParameters {
        private final Context context;
        private int dialogType = TYPE_NORMAL;
        /**
         * 0 by default, meaning no list mode; LIST_MODE_CHOICE turns the content into a list even
         * under TYPE_NORMAL and makes every tap close the dialog.
         */
        private int listMode;
        private int style;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private boolean negativeVisible = true;
        private boolean singleButton;
        /**
         * 0 means no highlight; the DialogInterface.BUTTON_* constants are negative, so 0 never
         * names a button.
         */
        private int highlightButton;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean autoDismiss;
        private DialogInterface.OnClickListener buttonClickListener;
        private List<String> items = new ArrayList<>();
        /**
         * -1 leaves every item unchecked in setSingleChoiceItems.
         */
        private int checkedItem = -1;
        private OnItemSelectListener itemSelectListener;
        private String[] pickerData = new String[0];
        private String pickerDefaultValue;
        private String pickerUnit;
        private OnPickerSelectListener pickerSelectListener;

        public DialogParameters(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public DialogParameters setDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        /**
         * Alias of setDialogType; like every alias here it writes the same field, so whichever
         * name is called last wins.
         */
        public DialogParameters setType(int dialogType) {
            return setDialogType(dialogType);
        }

        public DialogParameters setListMode(int listMode) {
            this.listMode = listMode;
            return this;
        }

        /** A list dialog whose items are checked when tapped. */
        public DialogParameters setSingleChoice(boolean singleChoice) {
            // false leaves an earlier LIST_MODE_CHOICE in place; only setListMode can clear it.
            if (singleChoice) {
                this.listMode = LIST_MODE_CHOICE;
            }
            return this;
        }

        /** Theme of the dialog window; 0 keeps the default. */
        public DialogParameters setStyle(int style) {
            this.style = style;
            return this;
        }

        public DialogParameters setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DialogParameters setTitle(int titleRes) {
            // getText keeps any styling of the string resource; an unknown id throws
            // Resources.NotFoundException.
            return setTitle(context.getText(titleRes));
        }

        public DialogParameters setTitleRes(int titleRes) {
            return setTitle(titleRes);
        }

        public DialogParameters setTitleText(CharSequence title) {
            return setTitle(title);
        }

        public DialogParameters setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogParameters setMessage(int messageRes) {
            return setMessage(context.getText(messageRes));
        }

        public DialogParameters setMessageRes(int messageRes) {
            return setMessage(messageRes);
        }

        public DialogParameters setView(View view) {
            this.view = view;
            return this;
        }

        public DialogParameters setCustomView(View view) {
            return setView(view);
        }

        public DialogParameters setPositiveButton(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public DialogParameters setPositiveButton(int textRes) {
            return setPositiveButton(context.getText(textRes));
        }

        public DialogParameters setPositiveButtonRes(int textRes) {
            return setPositiveButton(textRes);
        }

        public DialogParameters setPositiveRes(int textRes) {
            return setPositiveButton(textRes);
        }

        public DialogParameters setPositiveButtonText(CharSequence text) {
            return setPositiveButton(text);
        }

        public DialogParameters setNegativeButton(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public DialogParameters setNegativeButton(int textRes) {
            return setNegativeButton(context.getText(textRes));
        }

        public DialogParameters setNegativeButtonRes(int textRes) {
            return setNegativeButton(textRes);
        }

        public DialogParameters setNegativeRes(int textRes) {
            return setNegativeButton(textRes);
        }

        public DialogParameters setNegativeText(int textRes) {
            return setNegativeButton(textRes);
        }

        public DialogParameters setNegativeVisible(boolean visible) {
            this.negativeVisible = visible;
            return this;
        }

        /** Whether the picker dialog shows its cancel (negative) button. */
        public DialogParameters setCancelBtnShow(boolean show) {
            // Same field as setNegativeVisible, so it also hides the negative button of non-picker
            // dialogs.
            return setNegativeVisible(show);
        }

        public DialogParameters setNeutralButton(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public DialogParameters setNeutralButton(int textRes) {
            return setNeutralButton(context.getText(textRes));
        }

        public DialogParameters setNeutralButtonRes(int textRes) {
            return setNeutralButton(textRes);
        }

        /** Shows the neutral button alone. */
        public DialogParameters setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        /** The button (DialogInterface.BUTTON_*) drawn in bold as the suggested choice. */
        public DialogParameters setHighlightButton(int which) {
            this.highlightButton = which;
            return this;
        }

        public DialogParameters setFocusButton(int which) {
            return setHighlightButton(which);
        }

        public DialogParameters setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogParameters setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /** Closes a list dialog as soon as an item is chosen. */
        public DialogParameters setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public DialogParameters setOnButtonClickListener(DialogInterface.OnClickListener listener) {
            this.buttonClickListener = listener;
            return this;
        }

        public DialogParameters setOnClickListener(DialogInterface.OnClickListener listener) {
            return setOnButtonClickListener(listener);
        }

        public DialogParameters setButtonClickListener(DialogInterface.OnClickListener listener) {
            return setOnButtonClickListener(listener);
        }

        public DialogParameters setItems(List<String> items) {
            // Copies the list, so later changes to the caller's list do not reach the dialog; null
            // becomes empty.
            this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
            return this;
        }

        public DialogParameters setCheckedItem(int checkedItem) {
            this.checkedItem = checkedItem;
            return this;
        }

        public DialogParameters setCheckedPosition(int checkedItem) {
            return setCheckedItem(checkedItem);
        }

        public DialogParameters setOnItemSelectListener(OnItemSelectListener listener) {
            this.itemSelectListener = listener;
            return this;
        }

        public DialogParameters setOnItemSelectedListener(OnItemSelectListener listener) {
            return setOnItemSelectListener(listener);
        }

        public DialogParameters setPickerData(String[] data) {
            // Clones the array for the same reason; an empty array with a type other than
            // TYPE_PICKER means no picker.
            this.pickerData = data == null ? new String[0] : data.clone();
            return this;
        }

        public DialogParameters setPickerDefaultValueStr(String value) {
            // Matched by equals against pickerData in createPicker; a value not in the array
            // selects index 0.
            this.pickerDefaultValue = value;
            return this;
        }

        public DialogParameters setPickerUnit(String unit) {
            this.pickerUnit = unit;
            return this;
        }

        public DialogParameters setPickerOnSelectListener(OnPickerSelectListener listener) {
            this.pickerSelectListener = listener;
            return this;
        }
    }

    /** The dialog a VDialogBuilder has built; it is not shown yet. */
    public static Dialog getVivoDialog(com.torviria.widget.dialog.VDialogBuilder builder) {
        return builder.c();
    }

    /** Builds the dialog the parameters describe; it is not shown yet. */
    public static Dialog getVivoDialog(final DialogParameters params) {
        // style 0 uses the context's default dialog theme.
        AlertDialog.Builder builder = params.style != 0
                ? new AlertDialog.Builder(params.context, params.style)
                : new AlertDialog.Builder(params.context);
        if (params.title != null) {
            builder.setTitle(params.title);
        }
        // All buttons share this one listener, which tells them apart by its which argument
        // (BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL).
        final DialogInterface.OnClickListener buttons = params.buttonClickListener;
        // Picker wins over list: pickerData set together with items gives a picker, and any
        // pickerData turns on the picker even under TYPE_NORMAL or TYPE_SINGLE_CHOICE.
        boolean picker = params.dialogType == TYPE_PICKER || params.pickerData.length > 0;
        // Any one of the three conditions is enough; TYPE_SINGLE_CHOICE with no items still builds
        // a list, one with no rows.
        boolean list = !picker && (params.dialogType == TYPE_SINGLE_CHOICE || params.listMode == LIST_MODE_CHOICE
                || !params.items.isEmpty());
        if (list) {
            // The array is fixed here, so the click handler reports the item texts as they were at
            // build time.
            final String[] items = params.items.toArray(new String[0]);
            builder.setSingleChoiceItems(items, params.checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stored back so the parameters hold the user's choice after the dialog
                    // closes.
                    params.checkedItem = which;
                    if (params.itemSelectListener != null) {
                        // A which outside the array gives a null item instead of an out-of-bounds
                        // read.
                        params.itemSelectListener.onItemSelect(which, which >= 0 && which < items.length ? items[which] : null);
                    }
                    // LIST_MODE_CHOICE closes on every tap even with autoDismiss false; with
                    // neither, the dialog stays open after a tap.
                    if (params.autoDismiss || params.listMode == LIST_MODE_CHOICE) {
                        dialog.dismiss();
                    }
                }
            });
        } else if (picker) {
            builder.setView(createPicker(params));
        } else {
            // Message and view are used only here and are ignored for list or picker content; both
            // may be set, and the dialog then shows both.
            if (params.message != null) {
                builder.setMessage(params.message);
            }
            if (params.view != null) {
                builder.setView(params.view);
            }
        }
        if (params.singleButton) {
            // Single-button mode takes the first text set among neutral, positive and negative and
            // ignores negativeVisible; if none is set the text is null.
            CharSequence text = params.neutralText != null ? params.neutralText
                    : params.positiveText != null ? params.positiveText : params.negativeText;
            builder.setNeutralButton(text, buttons);
        } else {
            // A button is added only when its text is set; with no texts at all the dialog has no
            // buttons.
            if (params.positiveText != null) {
                builder.setPositiveButton(params.positiveText, buttons);
            }
            if (params.negativeText != null && params.negativeVisible) {
                builder.setNegativeButton(params.negativeText, buttons);
            }
            if (params.neutralText != null) {
                builder.setNeutralButton(params.neutralText, buttons);
            }
        }
        builder.setCancelable(params.cancelable);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        if (params.highlightButton != 0) {
            // Buttons exist only once the dialog is shown, so the bolding waits for onShow;
            // getButton gives null for a value that is not one of the three buttons, which is then
            // skipped. A caller's own setOnShowListener on the returned dialog replaces this one
            // and drops the bold.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface di) {
                    Button button = dialog.getButton(params.highlightButton);
                    if (button != null) {
                        // Keeps the button's current typeface family and makes it bold.
                        button.setTypeface(button.getTypeface(), Typeface.BOLD);
                    }
                }
            });
        }
        return dialog;
    }

    /**
     * Builds a centred horizontal row holding the NumberPicker and, when a unit is set, a label
     * after it; the picker's values are indices into pickerData, and setDisplayedValues shows
     * their text.
     */
    private static View createPicker(final DialogParameters params) {
        Context context = params.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        final NumberPicker picker = new NumberPicker(context);
        final String[] data = params.pickerData;
        // With empty data the picker keeps its own default range and the listener below never
        // reports, since its bounds check fails for every value.
        if (data.length > 0) {
            picker.setMinValue(0);
            picker.setMaxValue(data.length - 1);
            picker.setDisplayedValues(data);
            // Example: data {"50","60","70"} with default "60" gives index 1; default "65" or null
            // gives -1, clamped to 0, the first value.
            int index = params.pickerDefaultValue == null ? -1 : Arrays.asList(data).indexOf(params.pickerDefaultValue);
            picker.setValue(Math.max(index, 0));
        }
        // The wheel stops at the first and last values instead of cycling around.
        picker.setWrapSelectorWheel(false);
        // Fires only on changes, so the starting value set above is never reported to the
        // listener.
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker view, int oldVal, int newVal) {
                if (params.pickerSelectListener != null && newVal >= 0 && newVal < data.length) {
                    params.pickerSelectListener.onSelect(view, data[newVal], newVal);
                }
            }
        });
        layout.addView(picker);
        if (params.pickerUnit != null) {
            TextView unit = new TextView(context);
            unit.setText(params.pickerUnit);
            layout.addView(unit);
        }
        return layout;
    }

    /** A date picker dialog titled with the given text, starting at the given day. */
    public static Dialog getVivoDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener,
                                                 String title, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, as DatePickerDialog expects: March is 2.
        DatePickerDialog dialog = new DatePickerDialog(context, listener, year, monthOfYear, dayOfMonth);
        dialog.setTitle(title);
        return dialog;
    }

    /** A time picker dialog titled with the given text, starting at the given time. */
    public static VTimePickerDialog getVivoTimePickerDialog(Context context, OnTimeSetListener listener, String title,
                                                            int hourOfDay, int minute, boolean is24HourView) {
        // A VTimePickerDialogEx is built and returned as its VTimePickerDialog supertype.
        VTimePickerDialog dialog = new VTimePickerDialogEx(context, listener, hourOfDay, minute, is24HourView);
        dialog.setTitle(title);
        return dialog;
    }
}
