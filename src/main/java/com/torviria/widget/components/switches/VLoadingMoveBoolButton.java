package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A {@link VMoveBoolButton} that can show a spinner over itself while a change is being applied;
 * clicks then do nothing. A click on this view is passed on to the switch otherwise.
 */
public class VLoadingMoveBoolButton extends FrameLayout {
    private final VMoveBoolButton button;
    private final ProgressBar spinner;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        button = new VMoveBoolButton(context);
        button.setDuplicateParentStateEnabled(true);
        button.setClickable(false);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        int size = Math.round(16 * context.getResources().getDisplayMetrics().density);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
        super.setOnClickListener(v -> toggle());
    }

    private OnClickListener clickListener;

    private void toggle() {
        if (isLoading()) {
            return;
        }
        button.setChecked(!button.isChecked());
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /** The listener runs after the click has toggled the switch. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public boolean isChecked() {
        return button.isChecked();
    }

    public void setChecked(boolean checked) {
        button.setChecked(checked);
    }

    public void setLoading(boolean loading) {
        spinner.setVisibility(loading ? VISIBLE : GONE);
    }

    public boolean isLoading() {
        return spinner.getVisibility() == VISIBLE;
    }

    /** Default colours, the night set when nightMode. */
    public void d(boolean nightMode) {
        button.U(nightMode);
    }

    /** Colours of track, ring and thumb, each as begin (off) then end (on). */
    public void h(ColorStateList bgBegin, ColorStateList bgEnd, ColorStateList ringBegin, ColorStateList ringEnd,
                  ColorStateList thumbBegin, ColorStateList thumbEnd) {
        button.n0(bgBegin, bgEnd, ringBegin, ringEnd, thumbBegin, thumbEnd);
    }
}
