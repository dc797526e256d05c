package com.evmerel.account.base.passport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thin load bar of the account web pages: it follows the page's progress and hides at 100.
 */
public class WebProgressBar extends ProgressBar {

    private static final int MAX_PROGRESS = 100;

    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public WebProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(MAX_PROGRESS);
    }

    public void startProgress(int progress) {
        setProgress(progress);
        setVisibility(progress >= MAX_PROGRESS ? GONE : VISIBLE);
    }
}
