package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.health.ui.R;

/**
 * Covers a page while its content loads: a spinner while loading or saving, a message when loading
 * failed or there is nothing to show, and nothing (the view is gone) once the content is there.
 * Tapping the message of a failure calls the {@link OnLoadingListener} so the page can load again.
 */
public class HealthLoadingView extends FrameLayout {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SAVING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NO_NETWORK = 4;
    public static final int STATE_NO_DATA = 5;

    private final ProgressBar progressBar;
    private final TextView messageView;
    private OnLoadingListener loadingListener;
    private int state = STATE_CONTENT;
    private CharSequence errorText;
    private CharSequence noDataText;

    public HealthLoadingView(Context context) {
        this(context, null);
    }

    public HealthLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new HealthProgressBar(context);
        messageView = new HealthTextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        column.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        column.addView(messageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView.setOnClickListener(v -> {
            if (loadingListener != null && (state == STATE_ERROR || state == STATE_NO_NETWORK)) {
                showLoading();
                loadingListener.onRetry();
            }
        });
        errorText = context.getString(R.string.health_loading_failed);
        noDataText = context.getString(R.string.health_loading_no_data);
        showLoading();
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        loadingListener = listener;
    }

    public void setErrorText(CharSequence text) {
        errorText = text;
        if (state == STATE_ERROR) {
            messageView.setText(text);
        }
    }

    public void setNoDataText(CharSequence text) {
        noDataText = text;
        if (state == STATE_NO_DATA) {
            messageView.setText(text);
        }
    }

    /** Shows the empty state right away, as pages with a local list do before it is read. */
    public void setupNoDataStyle() {
        showNoData();
    }

    public void showLoading() {
        show(STATE_LOADING, getContext().getString(R.string.health_loading));
    }

    public void startLoading() {
        showLoading();
    }

    public void load() {
        showLoading();
    }

    public void showSaving() {
        show(STATE_SAVING, getContext().getString(R.string.health_saving));
    }

    public void showError() {
        show(STATE_ERROR, errorText);
    }

    public void showLoadError() {
        showError();
    }

    public void showLoadFailed() {
        showError();
    }

    public void showNoNetwork() {
        show(STATE_NO_NETWORK, getContext().getString(R.string.loading_network_disconnect));
    }

    /** Takes the no-network state away; any other state stays. */
    public void hideNoNetwork() {
        if (state == STATE_NO_NETWORK) {
            showContent();
        }
    }

    public void showNoData() {
        show(STATE_NO_DATA, noDataText);
    }

    /** The content is there: the view goes away. */
    public void showContent() {
        state = STATE_CONTENT;
        setVisibility(GONE);
    }

    public void hideLoading() {
        showContent();
    }

    /** The page loaded: the view goes away. */
    public void showSuccess() {
        showContent();
    }

    /** The page did not load: the error state, from which a tap loads again. */
    public void showFailure() {
        showError();
    }

    public void stopLoading() {
        showContent();
    }

    public boolean isLoading() {
        return state == STATE_LOADING || state == STATE_SAVING;
    }

    /** True while the view covers the page with any state. */
    public boolean isShowing() {
        return state != STATE_CONTENT && getVisibility() == VISIBLE;
    }

    public int getState() {
        return state;
    }

    /** Drops the listener so the page can be collected; the view shows nothing afterwards. */
    public void release() {
        loadingListener = null;
        showContent();
    }

    private void show(int newState, CharSequence message) {
        state = newState;
        setVisibility(VISIBLE);
        boolean busy = newState == STATE_LOADING || newState == STATE_SAVING;
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public interface OnLoadingListener {
        void onRetry();
    }
}
