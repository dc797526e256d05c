/*
 * A 15 sp message text that rechecks its line count after each layout and switches between centred
 * and start-aligned horizontal gravity.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** The message text of a {@link VDialog}: centred while it fits on one line, start-aligned when it wraps. */
public class VDialogContentMessageTextView extends AppCompatTextView {
    public VDialogContentMessageTextView(Context context) {
        this(context, null);
    }

    public VDialogContentMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int gravity = getLineCount() > 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL;
        // Only the horizontal bits are compared, so the vertical centring added below never counts
        // as a change, and setGravity runs only when the alignment must flip.
        if ((getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) != gravity) {
            setGravity(gravity | Gravity.CENTER_VERTICAL);
        }
    }
}
