/*
 * Pull-to-refresh header made of one centred text view. The refresh layout reports each state
 * change to onStateChanged, which shows one of the texts set beforehand, and it calls onFinish
 * when refreshing ends. onFinish shows the finish text and returns how long the layout keeps the
 * header open. All texts start empty, so the header shows nothing for a state whose text was never
 * set.
 */
package com.vivo.framework.recycleview.header;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.vivo.framework.recycleview.CustomRefreshLayout;

/**
 * Pull-to-refresh header that shows one line of text for the state: pulling, release to refresh,
 * refreshing, and finished (kept for the finish duration).
 */
public class VVRefreshHeader extends SimpleComponent implements RefreshHeader {
    /**
     * In milliseconds, so by default the finished text stays for half a second before the header
     * closes.
     */
    private static final int DEFAULT_FINISH_DURATION = 500;

    private final TextView textView;
    private CharSequence pullingText = "";
    private CharSequence releaseText = "";
    private CharSequence loadingText = "";
    private CharSequence finishText = "";
    private int finishDuration = DEFAULT_FINISH_DURATION;

    public VVRefreshHeader(Context context) {
        this(context, null);
    }

    public VVRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VVRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the Translate style, the header is moved down together with the content as the user
        // pulls.
        mSpinnerStyle = SpinnerStyle.Translate;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Converts 16dp to pixels. For example, at density 3.0 this gives 48px of padding above
        // and below the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The header lays out its children as a RelativeLayout, so this rule centres the text in
        // it.
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
    }

    /** Makes this view the header of the refresh layout. */
    public void attachRefreshLayout(CustomRefreshLayout refreshLayout) {
        // A null layout is ignored, and the header stays unattached.
        if (refreshLayout != null) {
            refreshLayout.setRefreshHeader(this);
        }
    }

    public void setRefreshTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    public void setRefreshHeaderPullingText(String text) {
        pullingText = text;
    }

    public void setRefreshHeaderPullingText(@StringRes int resId) {
        // The resource is read once here, and the resulting string is kept.
        pullingText = getContext().getString(resId);
    }

    public void setRefreshHeaderReleaseText(String text) {
        releaseText = text;
    }

    public void setRefreshHeaderReleaseText(@StringRes int resId) {
        releaseText = getContext().getString(resId);
    }

    public void setRefreshHeaderFinishText(String text) {
        finishText = text;
    }

    public void setRefreshHeaderFinishText(@StringRes int resId) {
        finishText = getContext().getString(resId);
    }

    public void setRefreshHeaderLoadingText(@StringRes int resId) {
        loadingText = getContext().getString(resId);
    }

    /** How long the finished text stays before the header closes. */
    public void setFinishDuration(int millis) {
        // The value has no range check: onFinish returns it unchanged, zero and negative values
        // included.
        finishDuration = millis;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States that are not listed keep the text that is already shown. For example, after
        // onFinish sets the finish text, that text stays until the next pull changes it.
        switch (newState) {
            case PullDownToRefresh:
                textView.setText(pullingText);
                break;
            case ReleaseToRefresh:
                textView.setText(releaseText);
                break;
            case Refreshing:
            // Both the released state and the refreshing state that follows it show the loading
            // text.
            case RefreshReleased:
                textView.setText(loadingText);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // success is not read, so the same finish text appears whether the refresh succeeded or
        // failed.
        textView.setText(finishText);
        // The layout waits this many milliseconds before closing the header. With the default of
        // 500, the finish text is visible for half a second.
        return finishDuration;
    }
}
