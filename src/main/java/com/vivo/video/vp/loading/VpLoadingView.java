/*
 * Builds a vertical, centered stack whose first child is the spinner view from the base package,
 * followed by three white text rows for a message, a percent and a speed. Each row is added to the
 * layout the moment it is created, so the creation order in initView is the on-screen order, and
 * each row can be hidden on its own.
 */
package com.vivo.video.vp.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 视频缓冲视图：转圈加载，下方为提示文字、缓冲百分比和网速，三者可分别隐藏。
 */
public class VpLoadingView extends LinearLayout {
    /**
     * Fully qualified because it shares its simple name with this class.
     */
    private com.vivo.video.vp.base.VpLoadingView progressView;
    private TextView textView;
    private TextView percentView;
    private TextView speedView;

    public VpLoadingView(Context context) {
        this(context, null);
    }

    public VpLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressView = new com.vivo.video.vp.base.VpLoadingView(context);
        addView(progressView);
        textView = createText(context);
        textView.setText(com.vivo.video.vp.base.R.string.vp_loading_text);
        percentView = createText(context);
        speedView = createText(context);
    }

    private TextView createText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setTextVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden row gives up its height and the rows left stay
        // centered together.
        textView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPercentVisible(boolean visible) {
        percentView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSpeedVisible(boolean visible) {
        speedView.setVisibility(visible ? VISIBLE : GONE);
    }
}
