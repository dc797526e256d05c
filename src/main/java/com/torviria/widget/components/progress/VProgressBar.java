/*
 * Shows one of three overlay states in a centred column of spinner, percent, speed and state text,
 * or hides itself. Every show* call goes through show, which sets the column's visibility from the
 * flags at that moment, so a flag setter takes effect at the next show* call. Only the error state
 * makes the view clickable, and a tap then reaches the retry listener. showContent hides the outer
 * view, and the next show* call makes it visible again.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress and loading states in one view: showLoading (spinner, percent and speed lines),
 * showSaving (the spinner alone), showError (the error text; a tap retries) and
 * showContent (hidden). setProgress sets the 0..100 bar and percent.
 */
public class VProgressBar extends FrameLayout {
    /** Told a tap on the error state. */
    public interface OnLoadingListener {
        void onRetry();
    }

    /**
     * Horizontal bar capped at 100. It holds the value that getProgress reads back, and show hides
     * it.
     */
    private final ProgressBar bar;
    private final ProgressBar spinner;
    private final TextView percentText;
    private final TextView speedText;
    private final TextView stateText;
    private final LinearLayout loadingGroup;
    /**
     * Text the error state shows. Null is stored as empty, which keeps the state line hidden.
     */
    private CharSequence errorText = "";
    /**
     * These visibility flags are read only inside show, so changing one leaves the current state
     * as drawn until the next show* call.
     */
    private boolean percentVisible = true;
    private boolean textVisible = true;
    private boolean speedVisible = true;
    private OnLoadingListener loadingListener;
    /**
     * True only while the error state is up. The click listener checks it so taps in other states
     * do nothing.
     */
    private boolean errorShown;

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingGroup = new LinearLayout(context);
        loadingGroup.setOrientation(LinearLayout.VERTICAL);
        loadingGroup.setGravity(Gravity.CENTER);
        spinner = new ProgressBar(context);
        percentText = new TextView(context);
        speedText = new TextView(context);
        stateText = new TextView(context);
        loadingGroup.addView(spinner);
        loadingGroup.addView(percentText);
        loadingGroup.addView(speedText);
        loadingGroup.addView(stateText);
        loadingGroup.setVisibility(GONE);
        addView(loadingGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (errorShown && loadingListener != null) {
                loadingListener.onRetry();
            }
        });
        // setOnClickListener makes the view clickable, so this turns that off again. Taps are
        // accepted only after show enables them for the error state.
        setClickable(false);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100 before setting, so 150 stores 100 and -5 stores 0. The percent text is
        // read back from the bar, so it matches the stored value.
        bar.setProgress(Math.max(0, Math.min(100, progress)));
        percentText.setText(bar.getProgress() + "%");
    }

    public int getProgress() {
        return bar.getProgress();
    }

    public void setErrorText(CharSequence text) {
        errorText = text == null ? "" : text;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        loadingListener = listener;
    }

    public void setPercentVisible(boolean visible) {
        percentVisible = visible;
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
    }

    public void setSpeedVisible(boolean visible) {
        speedVisible = visible;
    }

    private void show(boolean spin, CharSequence state, boolean error) {
        errorShown = error;
        setClickable(error);
        bar.setVisibility(GONE);
        loadingGroup.setVisibility(VISIBLE);
        spinner.setVisibility(spin ? VISIBLE : GONE);
        percentText.setVisibility(spin && percentVisible ? VISIBLE : GONE);
        speedText.setVisibility(spin && speedVisible ? VISIBLE : GONE);
        stateText.setText(state);
        // Loading and saving pass null, so the state line shows only for a non-empty error text
        // with textVisible set.
        stateText.setVisibility(textVisible && state != null && state.length() > 0 ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        show(true, null, false);
    }

    public void showSaving() {
        show(true, null, false);
        // show made percent and speed follow their flags, so they are hidden here afterwards to
        // leave only the spinner.
        percentText.setVisibility(GONE);
        speedText.setVisibility(GONE);
    }

    public void showError() {
        show(false, errorText, true);
    }

    /** Content is ready: the view hides. */
    public void showContent() {
        errorShown = false;
        // Only the outer view hides. The column keeps its last visibility, which is why isShowing
        // checks both.
        setVisibility(GONE);
    }

    /** A loading, saving or error state is on screen. */
    public boolean isShowing() {
        return getVisibility() == VISIBLE && loadingGroup.getVisibility() == VISIBLE;
    }

    /** Stops the spinner and drops the listener. */
    public void release() {
        loadingListener = null;
        showContent();
    }
}
