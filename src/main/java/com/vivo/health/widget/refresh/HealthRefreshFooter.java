/*
 * Builds the load-more footer for the refresh layout: a centred text view that reads as loading
 * until the layout reports that no more data exists, and that switches back when the flag is
 * cleared. The footer owns a single text view, created in the constructor, and setNoMoreData only
 * swaps that view's string.
 */
package com.vivo.health.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.vivo.health.ui.R;
import com.vivo.health.widget.HealthTextView;

/**
 * The load-more footer: says it is loading while the next page is read, and that there is no more
 * once the layout is told so.
 */
public class HealthRefreshFooter extends SimpleComponent implements RefreshFooter {
    private final HealthTextView textView;

    public HealthRefreshFooter(Context context) {
        this(context, null);
    }

    public HealthRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthRefreshFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 16 dp is converted to pixels by screen density; for example, 16 at density 3 gives 48
        // px, and the cast drops any fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        textView = new HealthTextView(context);
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(textView, lp);
        // The footer starts with the loading text, so it reads correctly before setNoMoreData is
        // ever called.
        textView.setText(R.string.health_loading);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        textView.setText(noMoreData ? R.string.health_refresh_no_more : R.string.health_loading);
        // Returning true tells the layout that this footer shows the no-more state itself.
        return true;
    }
}
