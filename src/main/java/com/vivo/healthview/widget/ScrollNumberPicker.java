/*
 * Pairs a NumberPicker with a TextView label in a horizontal row. The picker is reachable only
 * inside the package, through getNumberPicker; that is how BBKTimePicker sets its range, formatter
 * and listener.
 */
package com.vivo.healthview.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * One scrolling column of numbers with its label ("hour", "minute") beside it.
 */
public class ScrollNumberPicker extends LinearLayout {

    private final NumberPicker numberPicker;

    private final TextView pickTextView;

    public ScrollNumberPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        numberPicker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // number is changed by scrolling rather than typing.
        numberPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        pickTextView = new TextView(context);
        addView(numberPicker);
        addView(pickTextView);
    }

    public void setPickText(String text) {
        pickTextView.setText(text);
    }

    NumberPicker getNumberPicker() {
        return numberPicker;
    }
}
