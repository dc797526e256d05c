/*
 * Lets the user pick a whole-number weight from a wrapping wheel of 20 to 200, preselecting the
 * value passed to setWeightAndShow, or 50 when that value is not an integer string. Each wheel
 * change overwrites weight, and confirming hands the current string to the listener.
 */
package com.vivo.health.mine.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.health.mine.R;

/**
 * 个人信息弹框 体重
 */
public class PersonalInfoWeightDialog extends PersonalInfoBaseDialog {
    private String weight = "50";

    public PersonalInfoWeightDialog(OnPersonalInfoChange<String> changeListener) {
        super(changeListener);
    }

    public void setWeightAndShow(Context context, String weight) {
        try {
            // Parsing normalises the text, e.g. "065" becomes "65"; "65.5", null or "" throw and
            // fall back to "50".
            this.weight = "" + java.lang.Integer.parseInt(weight);
        } catch (Exception e) {
            this.weight = "50";
        }
        show(context);
    }

    @Override
    public int getTitleResId() {
        return R.string.mine_weight;
    }

    @Override
    public View createContentView(Context context) {
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View contentView = inflater.inflate(R.layout.mine_dialog_personal_info_weight, null);

        ScrollNumberPicker scrollNumberPicker = (ScrollNumberPicker) contentView.findViewById(R.id
                .person_weight_scroll_number_picker);
        // Builds 181 items, "20" to "200", with five visible; 181 is not fewer than 5, so wrapping
        // isn't forced off here, and setWrapWheel below sets it explicitly.
        scrollNumberPicker.setNumberRange(20, 200, 5);
        scrollNumberPicker.setWrapWheel(true);
        scrollNumberPicker.setItemHeight(34);
        scrollNumberPicker.setSelectedItemTextSize(17);
        scrollNumberPicker.setScrollItemTextSize(14);
        // Needs the items built above; a weight outside 20..200 matches no item and leaves the
        // wheel at its current position.
        scrollNumberPicker.setScrollItemPositionByRange(weight);
        scrollNumberPicker.setOnSelectChangedListener((String oldValue, String newValue) ->
                updateWeight(oldValue, newValue));
        return contentView;
    }

    /**
     * Only the new value is kept; oldValue is unused.
     */
    private void updateWeight(String oldValue, String newValue) {
        weight = newValue;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (changeListener != null) {
            changeListener.onChanged(weight);
        }
    }

}
