/*
 * Footer for the SmartRefreshLayout that is only one centred TextView. setNoMoreData stores a flag
 * and swaps the text between loading and no-more. onStateChanged puts the loading text back when
 * the user pulls up or loading starts, but only while the flag is clear. The stored flag is what
 * keeps the no-more text from being overwritten.
 */
package com.vivo.framework.widgets.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.vivo.health.framework.R;

/**
 * Load-more footer of {@link VivoRefreshLayout}: says that more rows are loading, or that there
 * are no more.
 */
public class VivoLoadMoreFooterView extends SimpleComponent implements RefreshFooter {
    private final TextView textView;
    private boolean noMoreData;

    public VivoLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public VivoLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivoLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the library's Translate style, so the footer moves together with the list content
        // as it is pulled.
        mSpinnerStyle = SpinnerStyle.Translate;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // 12 dp above and below the text; at density 3 that is 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
        textView.setText(R.string.framework_load_more_loading);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        textView.setText(noMoreData ? R.string.framework_load_more_no_more : R.string.framework_load_more_loading);
        // Returning true tells the layout that this footer shows the no-more state itself.
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Other states leave the text as it is.
        if (!noMoreData && (newState == RefreshState.PullUpToLoad || newState == RefreshState.Loading)) {
            textView.setText(R.string.framework_load_more_loading);
        }
    }
}
