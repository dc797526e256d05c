/*
 * Builds the pull-to-refresh header: a 24 dp progress spinner centred in a padded container. The
 * refresh layout drives it through two callbacks. onStateChanged shows the spinner whenever the
 * state is anything but None, and onMoving fades it in as the pull grows. The spinner starts
 * hidden, so nothing shows before the first pull.
 */
package com.vivo.health.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.vivo.health.widget.HealthProgressBar;

/**
 * The pull-to-refresh header: a spinner that shows while the list is pulled down or refreshing.
 */
public class HealthRefreshHeader extends SimpleComponent implements RefreshHeader {
    private final HealthProgressBar progressBar;

    public HealthRefreshHeader(Context context) {
        this(context, null);
    }

    public HealthRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both sizes are dp converted to pixels; for example, at density 2.5 the spinner is 60 px
        // and the padding is 40 px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setPadding(0, pad, 0, pad);
        progressBar = new HealthProgressBar(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(progressBar, lp);
        // INVISIBLE, unlike GONE, keeps the spinner's space, so the header does not change height
        // when the spinner appears.
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        progressBar.setVisibility(newState == RefreshState.None ? INVISIBLE : VISIBLE);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent can pass 1 when the list is pulled beyond the header height, and clamping keeps
        // alpha in range: 0.4 gives alpha 0.4 and 1.3 gives 1.
        progressBar.setAlpha(Math.min(1f, percent));
    }
}
