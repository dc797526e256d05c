/*
 * A load-more footer for a list: it inflates a row holding a progress bar and a tip text, and
 * turns the footer callbacks onLoading, onComplete, onNoMore and onReset into setState calls that
 * show or hide that row. onReset and onComplete both hide it, Loading shows the spinner with a
 * loading text, and NoMore hides the spinner and shows an end text.
 */
package com.vivo.wallet.common.component.pullrefresh.loadmore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.frameworksupport.widget.CompatProgressBar;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.pullrefresh.loadmore.interfaces.ILoadMoreFooter;

/**
 * @desc Footer
 */
public class WalletRefreshFooter extends RelativeLayout implements ILoadMoreFooter {

    private LinearLayout mFootView;
    private CompatProgressBar mProgressBar;
    private TextView mProgressTipView;

    public enum State {
        Normal, // 正常的隐藏状态
        NoMore, // 加载完了
        Loading, // 加载中
        NetWorkError,//数据请求失败
    }

    public WalletRefreshFooter(Context context) {
        this(context, null);
    }

    public WalletRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Inflated with a null root, so the row gets its size from the match-parent width and
        // wrap-content height given to addView here.
        View footer = inflate(getContext(), R.layout.common_recycleview_refresh_footer, null);
        addView(footer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(null);
        // The cast needs the layout's root view to be a LinearLayout, or construction throws
        // ClassCastException.
        mFootView = (LinearLayout) footer;
        mProgressBar = (CompatProgressBar) footer.findViewById(R.id.load_more_progress_bar);
        mProgressTipView = footer.findViewById(R.id.load_more_tip_view);
        // The footer starts hidden, in the Normal state.
        onReset();
    }

    @Override
    public void onReset() {
        onComplete();
    }

    @Override
    public void onLoading() {
        setState(State.Loading);
    }

    @Override
    public void onComplete() {
        setState(State.Normal);
    }

    @Override
    public void onNoMore() {
        setState(State.NoMore);
    }


    @Override
    public void setVisibility(int visibility) {
        // Only the inner row is shown or hidden; this RelativeLayout wrapper keeps its own
        // visibility.
        mFootView.setVisibility(visibility);
    }

    public void setState(State state) {
        switch (state) {
            case Normal:
                mFootView.setVisibility(GONE);
                break;
            case Loading:
                mFootView.setVisibility(VISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                mProgressTipView.setText(getResources().getString(R.string.common_list_footer_loading));
                break;
            case NoMore:
                mFootView.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                mProgressTipView.setText(getResources().getString(R.string.common_list_footer_end));
                break;
            // NetWorkError lands here and is handled like Normal, hiding the row with no error
            // text.
            default:
                mFootView.setVisibility(GONE);
                break;
        }
    }

    @Override
    public View getFootView() {
        // Hands back the wrapper rather than mFootView, so a host list adds this whole container.
        return this;
    }

}
