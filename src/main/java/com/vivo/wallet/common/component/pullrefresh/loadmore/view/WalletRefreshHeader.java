/*
 * A pull-to-refresh header whose inner container's height follows the drag, with a hint text and a
 * progress bar driven by four integer states. onMove grows or shrinks the container by each drag
 * offset and switches between states 0 and 1 around mMeasuredHeight, the natural height taken at
 * construction. onRelease either enters state 2 and animates to that height, or animates to zero.
 * refreshComplete shows state 3, then after 200 ms reset animates to zero, and after a further 500
 * ms the state returns to 0; these delays share one WeakHandler.
 */
package com.vivo.wallet.common.component.pullrefresh.loadmore.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.frameworksupport.widget.CompatProgressBar;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.pullrefresh.loadmore.interfaces.IRefreshHeader;
import com.vivo.wallet.common.component.pullrefresh.loadmore.util.WeakHandler;

public class WalletRefreshHeader extends LinearLayout implements IRefreshHeader{
    private LinearLayout mContainer;
    private CompatProgressBar mProgressBar;
    private TextView mStatusTextView;
    // 0：普通，1：释放刷新，2：刷新中，3：刷新完成
    private int mState = 0;
    /**
     * Set once in initView. It is the threshold a drag must pass to reach state 1 and the height
     * the header rests at while refreshing.
     */
    public int mMeasuredHeight;
    private WeakHandler mHandler = new WeakHandler();

    public WalletRefreshHeader(Context context) {
        this(context,null);
    }

    public WalletRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.common_recycleview_refresh_header, null);
        // The container starts at height 0, so the header is hidden until setVisibleHeight
        // enlarges it. Bottom gravity keeps its content at the bottom of the growing area.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        mProgressBar = (CompatProgressBar) mContainer.findViewById(R.id.refresh_progress_bar);
        mStatusTextView = (TextView) mContainer.findViewById(R.id.refresh_tip_view);
        // Measured here, before any drag, so mMeasuredHeight is ready for the threshold checks in
        // onMove and onRelease.
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mMeasuredHeight = getMeasuredHeight();
    }

    public void setState(int state) {
        // A repeated state returns early, so the frequent onMove calls do not reset the text or
        // the progress bar each time.
        if (state == mState) {
            return;
        }
        // The progress bar is shown only in state 2 and hidden in every other state.
        if (state == 2) {
            mProgressBar.setVisibility(View.VISIBLE);
        }else if(state == 3){
            mProgressBar.setVisibility(View.GONE);
        }else {
            mProgressBar.setVisibility(View.GONE);
        }
        switch (state) {
            case 1:
                if (mState != 1) {
                    mStatusTextView.setText(R.string.common_listview_header_hint_release);
                }
                break;
            case 0:

                        mStatusTextView.setText(R.string.common_listview_header_hint_normal);

                break;
            case 2:
                mStatusTextView.setText(R.string.common_refreshing);
                break;
            case 3:
                mStatusTextView.setText(R.string.common_refresh_done);
                break;
            // Other values change no text, but they are still stored in mState below.
            default:
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    @Override
    public void refreshComplete() {
        setState(3);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 200);
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped, e.g. a visible height of 30 and an offset of -50 give 0,
        // not -20.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public int getVisibleWidth() {
        return 0;
    }

    @Override
    public void onReset() {
        setState(0);
    }

    @Override
    public void onPrepare() {
        setState(1);
    }

    @Override
    public void onRefreshing() {
        setState(2);
    }

    @Override
    public void onMove(float offset,float progress) {
        int top = getTop();
        // The header stretches only while its top is at 0, and it shrinks only while any of it is
        // visible. For example, a visible height of 100 and an offset of 20 give 120.
        if (offset > 0 && top == 0) { // 拉伸
            setVisibleHeight((int) offset + getVisibleHeight());
        } else if (offset < 0 && getVisibleHeight() > 0) { // 回缩
            layout(getLeft(), 0, getRight(), getHeight());
            setVisibleHeight((int) offset + getVisibleHeight());
        }
        // In states 0 and 1 only, the hint follows the height: with mMeasuredHeight 60, a visible
        // height of 80 gives state 1 and 50 gives state 0.
        if (mState <= 1) { // 未处于刷新状态，更新提示
            if (getVisibleHeight() > mMeasuredHeight) {
                onPrepare();
            } else {
                onReset();
            }
        }
    }

    @Override
    public boolean onRelease() {
        boolean isOnRefresh = false;
        final int height = getVisibleHeight(); // 获取Header可视高度
        // The return value is true only when this release moved the header into state 2. A header
        // that is already refreshing returns false.
        if (getVisibleHeight() > mMeasuredHeight && mState < 2) { // 拉到Header可视高度大于Header实际高度
            setState(2); // 开始刷新
            isOnRefresh = true;
        }

        int destHeight = 0;
        if (mState == 2 && height > mMeasuredHeight) {
            destHeight = mMeasuredHeight;
            smoothScrollTo(destHeight);// 处于刷新状态，滞留在Header处
        }
        // Outside the refreshing state, the header collapses back to 0.
        if(mState != 2){
            destHeight = 0;
            smoothScrollTo(destHeight); // 未处于刷新状态，隐藏Header
        }

        // While refreshing, the header always animates to mMeasuredHeight, including from a height
        // below it.
        if (mState == 2) {
            smoothScrollTo(mMeasuredHeight);
        }
        return isOnRefresh;
    }


    public void reset() {
        // The height animation and the delayed return to state 0 run independently; the state
        // changes after 500 ms, whether or not the 300 ms animation has ended.
        smoothScrollTo(0);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    private void smoothScrollTo(int destHeight) {
        // Animates from the current visible height to the target over 300 ms. Each frame is passed
        // to setVisibleHeight, so the clamping there applies.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public int getType() {
        return 0;
    }
}
