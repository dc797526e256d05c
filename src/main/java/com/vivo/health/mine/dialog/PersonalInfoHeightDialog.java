/*
 * Height picker. showWithHeight normalises the given text to an integer string, defaulting to 170,
 * then shows a wheel over 50–250 seeded with it. Wheel changes overwrite the stored string, and
 * confirm reports it to changeListener.
 */
package com.vivo.health.mine.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.health.mine.R;

public class PersonalInfoHeightDialog extends PersonalInfoBaseDialog {
    private String height = "170";
    public PersonalInfoHeightDialog(OnPersonalInfoChange<String> l) {
        super(l);
    }

    public void showWithHeight(Context context, String height) {
        try {
            // Round-tripping through parseInt strips leading zeros and rejects non-numeric text,
            // e.g. "0175" becomes "175", while "abc" or null falls back to "170".
            this.height = "" + Integer.parseInt(height);
        } catch (Exception e) {
            this.height = "170";
        }
        show(context);
    }

    @Override
    public int getTitleResId() {
        return R.string.mine_height;
    }

    @Override
    public View createContentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mViewDialog = inflater.inflate(R.layout.mine_dialog_personal_info_height,
                null);

        ScrollNumberPicker scrollNumberPicker = mViewDialog.findViewById(R.id.person_height_scroll_number_picker);
        scrollNumberPicker.setNumberRange(50, 250, 5);
        scrollNumberPicker.setWrapWheel(true);
        scrollNumberPicker.setItemHeight(34);
        scrollNumberPicker.setSelectedItemTextSize(17f);
        scrollNumberPicker.setScrollItemTextSize(14f);
        scrollNumberPicker.setScrollItemPositionByRange(height);
        scrollNumberPicker.setOnSelectChangedListener(this::onHeightChanged);

        return mViewDialog;
    }

    private void onHeightChanged(String oldValue, String newValue) {
        // Kept exactly as the wheel's text, with no parsing.
        height = newValue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (changeListener != null) {
            // Reports the last value held, which is the initial one if the wheel never moved.
            changeListener.onChanged(height);
        }
    }
}
