/*
 * Covers its area with one of three faces picked by a state code: an inflated loading animation,
 * an error or empty page built in code from an icon, a tip and either one retry button or a
 * home/retry pair, or nothing, as success hides the whole view. updateLoadingState drives each
 * change: it hides all children, shows the ones the state needs, attaches the stored click
 * listeners, then calls refreshLayout to reapply positions. Positions hang off mBaseTopMargin, 23%
 * of the measured height, set in onLayout. Listeners and custom tips are read only during a state
 * change, so set them before it.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.utils.Utils;

public class LoadingView extends RelativeLayout {

    /**
     * 表示加载成功
     */
    public static final int STATE_SUCCESS = 0;

    /**
     * 表示正在加载
     */
    public static final int STATE_LOADING = 1;

    /**
     * 表示加载失败
     */
    public static final int STATE_FAILED = 2;

    /**
     * 网络错误
     */
    public static final int STATE_NETWORK_ERROR = 3;

    /**
     * 无数据
     */
    public static final int STATE_NO_DATA = 4;

    /**
     * 其他错误
     */
    public static final int STATE_OTHER_ERROR = 5;


    private static final String TAG = "LoadingView";

    /**
     * 错误图标距离顶部的高度(布局高度的23%)
     */
    private int mBaseTopMargin;

    /**
     * Fixed top offset of the inflated loading view, unlike the error icon whose offset scales
     * with height.
     */
    private int mBigProgressMarginTop;

    /**
     * 中间提示Margin左边
     */
    private int mTipMarginLeft;

    /**
     * 中间提示Margin右边
     */
    private int mTipMarginRight;

    /**
     * 单个重试按钮的高度
     */
    private int mSingleBtnHeight;
    /**
     * The remaining sizes are resolved to pixels once in initResource; the two paired buttons
     * share one width and height.
     */
    private int mSingleMarginTop;
    private int mCoupleBtnWidth;
    private int mCoupleBtnHeight;
    private int mCoupleMarginLeft;
    private int mCoupleMarginRight;
    private int mCoupleMarginTop;
    private int mTipMarginTop;

    /**
     * 正在加载时的提示文字
     */
    private String mLoadingTips;

    /**
     * -1 matches no state constant, so the constructor's first updateLoadingState call is never
     * skipped by the same-state check.
     */
    private int mLoadingState = -1;

    /**
     * Cleared after the first layout, so only that pass reapplies positions with the real height;
     * later height changes reach the icon at the next state change.
     */
    private boolean mRefreshWhenFirstLayout = true;

    /**
     * 是否使用通用的进度条UI
     */
    private boolean mCommonProgressBar = true;

    /**
     * Custom tip for the no-data state; null or empty falls back to the default string.
     */
    private String mNoDataTips;

    /**
     * Custom tip for the other-error state, with the same fallback rule.
     */
    private String mOtherErrorTips;

    private Context mContext;

    /**
     * 错误图标<br/>
     */
    private ImageView mImageView;
    /**
     * 错误提示信息显示区域<br/>
     */
    private TextView mTipsTextView;
    /**
     * 重试按钮<br/>
     */
    private TextView mReTryBtnSingle;
    /**
     * 返回首页按钮(联合刷新时使用)<br/>
     */
    private TextView mHomeBtnCouple;
    /**
     * 重试按钮(联合刷新时使用)<br/>
     */
    private TextView mReTryBtnCouple;

    private View mLoadingView;
    private RelativeLayout.LayoutParams mImageViewLp;
    private RelativeLayout.LayoutParams mTipLp;

    private RelativeLayout.LayoutParams mSingleRetryLp;
    private RelativeLayout.LayoutParams mCoupleHomeLp;
    private RelativeLayout.LayoutParams mCoupleRetryLp;
    private android.view.View.OnClickListener mHomeClickListener;
    private android.view.View.OnClickListener mRetryClickListener;
    private Drawable mLoadingTitleDrawable;
    /**
     * Custom icons for the no-data and other-error states; null selects the shared failure image.
     */
    private Drawable mNoDataDrawable;
    private Drawable mOtherErrorDrawable;


    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without a context nothing is built: resources, children and the initial state are all
        // skipped.
        if (context == null) {
            return;
        }
        mContext = context;

        Resources resources = mContext.getResources();
        // Resources come first because the constructor ends in updateLoadingState, whose
        // refreshLayout uses the layout params created there.
        initResource(resources);


        // Inflated with no parent; addView later gives it default RelativeLayout params, which
        // refreshLayout casts and edits.
        mLoadingView = LayoutInflater.from(context).inflate(R.layout.common_loading_view, null);

        ImageView ivLoadingTitle = mLoadingView.findViewById(R.id.loading_title_iv);
        TextView tvLoadingTips = mLoadingView.findViewById(R.id.loading_tip_tv);
        ImageView ivLoadingProgress = mLoadingView.findViewById(R.id.loading_process_iv);

        if (mLoadingTitleDrawable != null) {
            ivLoadingTitle.setImageDrawable(mLoadingTitleDrawable);
        }
        if (!TextUtils.isEmpty(mLoadingTips)) {
            tvLoadingTips.setText(mLoadingTips);
        }

        // The progress image's background must be an AnimationDrawable or this cast throws; the
        // animation is started once here.
        AnimationDrawable background = (AnimationDrawable) ivLoadingProgress.getBackground();
        if (background != null && !background.isRunning()) {
            background.start();
        }

        // 错误图标
        mImageView = new ImageView(context);
        // Generated ids let refreshLayout place the tip below the icon and the buttons below the
        // tip.
        mImageView.setId(Utils.getGenerateViewId());

        // 错误提示
        mTipsTextView = new TextView(context);
        mTipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.common_dimen_sp_14));
        mTipsTextView.setTextColor(resources.getColor(R.color.common_loading_tips_text_color));
        mTipsTextView.setGravity(Gravity.CENTER);
        mTipsTextView.setLineSpacing(resources.getDimensionPixelSize(R.dimen.common_loading_text_line_space), 1.0f);
        mTipsTextView.setClickable(false);
        mTipsTextView.setId(Utils.getGenerateViewId());

        // 加载网络失败时的重试按钮
        mReTryBtnSingle = new TextView(context);
        mReTryBtnSingle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.common_dimen_sp_15));
        mReTryBtnSingle.setTextColor(resources.getColorStateList(R.color.common_loading_view_retry_btn_selector));
        mReTryBtnSingle.setText(R.string.common_loading_retry);
        mReTryBtnSingle.setGravity(Gravity.CENTER);

        // Buttons start unclickable; setOnClickListener in updateLoadingState makes the shown ones
        // clickable.
        mReTryBtnSingle.setClickable(false);

        // 回到首页
        mHomeBtnCouple = new TextView(context);
        mHomeBtnCouple.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.common_dimen_sp_15));
        mHomeBtnCouple.setTextColor(resources.getColor(R.color.common_loading_view_retry_text_color2));
        mHomeBtnCouple.setText(R.string.common_loading_back_home);
        mHomeBtnCouple.setGravity(Gravity.CENTER);
        mHomeBtnCouple.setBackgroundResource(R.drawable.common_dialog_soft_btn_selector);
        mHomeBtnCouple.setClickable(false);

        // 其他错误(需要同首页联合刷新)，这里的重试，按钮样式同回到首页
        mReTryBtnCouple = new TextView(context);
        mReTryBtnCouple.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.common_dimen_sp_15));
        mReTryBtnCouple.setTextColor(resources.getColor(R.color.common_loading_view_retry_text_color2));
        mReTryBtnCouple.setText(R.string.common_loading_click_retry);
        mReTryBtnCouple.setGravity(Gravity.CENTER);
        mReTryBtnCouple.setBackgroundResource(R.drawable.common_dialog_soft_btn_selector);
        mReTryBtnCouple.setClickable(false);

        // Children are added after the loading view, so they draw above it where they overlap.
        addView(mLoadingView);
        addView(mImageView);
        addView(mTipsTextView);
        addView(mReTryBtnSingle);
        addView(mHomeBtnCouple);
        addView(mReTryBtnCouple);
        // The opaque white background hides whatever lies behind the overlay.
        setBackgroundResource(R.color.common_white);

        // 默认隐藏
        updateLoadingState(STATE_SUCCESS);
    }

    /**
     * Reads every size once and creates the layout param objects that refreshLayout edits in place
     * on each call; addRule with the same verb replaces its value, so repeated calls do not pile
     * up rules.
     */
    private void initResource(Resources resources) {

        mBigProgressMarginTop = resources.getDimensionPixelSize(R.dimen.common_loading_progress_margin_top);
        mTipMarginLeft = resources.getDimensionPixelSize(R.dimen.common_loading_margin);
        mTipMarginRight = resources.getDimensionPixelSize(R.dimen.common_loading_margin);
        mTipMarginTop = resources.getDimensionPixelSize(R.dimen.common_dimen_dp_17);
        mSingleBtnHeight = resources.getDimensionPixelSize(R.dimen.common_dimen_dp_21);
        mSingleMarginTop = resources.getDimensionPixelSize(R.dimen.common_dimen_dp_24);
        mCoupleBtnWidth = resources.getDimensionPixelSize(R.dimen.common_loading_view_couple_button_width);
        mCoupleBtnHeight = resources.getDimensionPixelSize(R.dimen.common_dimen_dp_40);
        mCoupleMarginLeft = resources.getDimensionPixelSize(R.dimen.common_dimen_dp_40);
        mCoupleMarginRight = resources.getDimensionPixelSize(R.dimen.common_dimen_dp_40);
        mCoupleMarginTop = resources.getDimensionPixelSize(R.dimen.common_dimen_dp_24);

        mImageViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTipLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The single retry button wraps its text width but has a fixed height; each paired button
        // has a fixed width and height.
        mSingleRetryLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mSingleBtnHeight);
        mCoupleHomeLp = new RelativeLayout.LayoutParams(mCoupleBtnWidth, mCoupleBtnHeight);
        mCoupleRetryLp = new RelativeLayout.LayoutParams(mCoupleBtnWidth, mCoupleBtnHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only logs; measuring is left entirely to RelativeLayout.
        VLog.d(TAG, "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        VLog.d(TAG, "onLayout");
        // Example: a measured height of 1000px gives a 230px icon margin; the cast truncates, so
        // 999px gives 229px.
        mBaseTopMargin = (int) (getMeasuredHeight() * 0.23);

        // Before this, the constructor laid things out with mBaseTopMargin still 0, so the first
        // layout pass must reapply positions.
        if (mRefreshWhenFirstLayout) {
            refreshLayout();
            mRefreshWhenFirstLayout = false;
        }
    }

    /**
     * 设置重试点击监听器<br/>
     */
    public void setRetryClickListener(android.view.View.OnClickListener releaseClickListener) {
        // Only stored; it reaches the single or paired retry button at the next change into a
        // failed, network-error or other-error state.
        mRetryClickListener = releaseClickListener;
    }

    /**
     * 设置返回首页监听器<br/>
     */
    public void setHomeClickListener(android.view.View.OnClickListener releaseClickListener) {
        // Only stored; the home button receives it at the next change into STATE_OTHER_ERROR.
        mHomeClickListener = releaseClickListener;
    }

    /**
     * 更新LoadingView的状态<br/>
     */
    public void updateLoadingState(int loadingState) {
        VLog.d(TAG, "updateLoadingState() loadingState=" + loadingState);

        // Repeating the current state does nothing, so a listener or tip changed while in that
        // state is not applied until the state changes.
        if (mLoadingState == loadingState) {
            return;
        }
        // 将数据全部不显示
        mReTryBtnCouple.setVisibility(View.INVISIBLE);
        mHomeBtnCouple.setVisibility(View.INVISIBLE);
        mReTryBtnSingle.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mImageView.setVisibility(View.INVISIBLE);
        mTipsTextView.setVisibility(View.INVISIBLE);

        // 通过state确定显示哪些UI
        mLoadingState = loadingState;
        // Success hides the whole view with GONE, every listed loading or failure state makes it
        // VISIBLE, and an unknown code keeps the current visibility with all children hidden.
        switch (mLoadingState) {
            case STATE_LOADING:
                setVisibility(View.VISIBLE);
                // 显示正在加载
                mLoadingView.setVisibility(VISIBLE);
                // Clears the overlay's own listener; setOnClickListener still marks it clickable,
                // so taps land here instead of on the views beneath.
                setOnClickListener(null);
                break;
            // Failed and network error share one page with the no-network icon, a fixed text and
            // the single retry button; custom tips do not apply here.
            case STATE_FAILED:
            case STATE_NETWORK_ERROR:
                setVisibility(View.VISIBLE);
                mImageView.setVisibility(VISIBLE);
                mTipsTextView.setVisibility(VISIBLE);
                mTipsTextView.setClickable(false);
                mTipsTextView.setText(R.string.common_loading_network_failed);
                mImageView.setImageResource(R.drawable.common_no_network);
                mReTryBtnSingle.setVisibility(VISIBLE);
                mReTryBtnSingle.setOnClickListener(mRetryClickListener);
                break;
            case STATE_SUCCESS:
                setVisibility(View.GONE);
                setOnClickListener(null);
                break;
            case STATE_NO_DATA:
                setVisibility(View.VISIBLE);
                mImageView.setVisibility(VISIBLE);
                mTipsTextView.setVisibility(VISIBLE);
                mTipsTextView.setClickable(false);
                // Text and icon fall back independently, so a custom tip may appear with the
                // default icon, or the reverse.
                if (TextUtils.isEmpty(mNoDataTips)) {
                    mTipsTextView.setText(R.string.common_loading_no_data);
                } else {
                    mTipsTextView.setText(mNoDataTips);
                }
                if (mNoDataDrawable != null) {
                    mImageView.setImageDrawable(mNoDataDrawable);
                } else {
                    mImageView.setImageResource(R.drawable.common_loading_failed);
                }
                break;
            case STATE_OTHER_ERROR:
                setVisibility(View.VISIBLE);
                mImageView.setVisibility(VISIBLE);
                mTipsTextView.setVisibility(VISIBLE);
                // Same fallbacks as no-data, but this page also offers the home and retry pair.
                if (TextUtils.isEmpty(mOtherErrorTips)) {
                    mTipsTextView.setText(getContext().getString(R.string.common_loading_unknown_error));
                } else {
                    mTipsTextView.setText(mOtherErrorTips);
                }
                mReTryBtnCouple.setVisibility(VISIBLE);
                mHomeBtnCouple.setVisibility(VISIBLE);

                if (mOtherErrorDrawable != null) {
                    mImageView.setImageDrawable(mOtherErrorDrawable);
                } else {
                    mImageView.setImageResource(R.drawable.common_loading_failed);
                }

                // Listeners are read now; a null one leaves the button without a click handler.
                mReTryBtnCouple.setOnClickListener(mRetryClickListener);
                mHomeBtnCouple.setOnClickListener(mHomeClickListener);
                break;
            default:
                break;
        }
        // Runs on every real state change, which is how a height change after the first layout
        // reaches the icon.
        refreshLayout();
    }

    /**
     * 执行布局变化<br/>
     */
    private void refreshLayout() {
        VLog.d(TAG, "refreshLayout");

        // Only the icon uses the height-based margin; the tip and all buttons chain below it by
        // id, so they move with it.
        mImageViewLp.topMargin = mBaseTopMargin;
        mImageViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mImageView.setLayoutParams(mImageViewLp);

        mTipLp.addRule(RelativeLayout.BELOW, mImageView.getId());
        mTipLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTipLp.leftMargin = mTipMarginLeft;
        mTipLp.rightMargin = mTipMarginRight;
        mTipLp.topMargin = mTipMarginTop;
        mTipsTextView.setLayoutParams(mTipLp);


        // The loading view sits at a fixed offset, independent of the icon.
        RelativeLayout.LayoutParams progressLp = (RelativeLayout.LayoutParams) mLoadingView.getLayoutParams();
        progressLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressLp.topMargin = mBigProgressMarginTop;
        mLoadingView.setLayoutParams(progressLp);

        //只加载重试按钮
        mSingleRetryLp.topMargin = mSingleMarginTop;
        mSingleRetryLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mSingleRetryLp.addRule(RelativeLayout.BELOW, mTipsTextView.getId());
        mReTryBtnSingle.setLayoutParams(mSingleRetryLp);

        //返回首页按钮，重试(其他错误需要同首页联合刷新)
        mCoupleHomeLp.topMargin = mCoupleMarginTop;
        // Home hugs the left edge and retry the right edge, each inset by a fixed margin, on one
        // row below the tip.
        mCoupleHomeLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mCoupleHomeLp.setMarginStart(mCoupleMarginLeft);
        mCoupleHomeLp.addRule(RelativeLayout.BELOW, mTipsTextView.getId());
        mHomeBtnCouple.setLayoutParams(mCoupleHomeLp);

        mCoupleRetryLp.topMargin = mCoupleMarginTop;
        mCoupleRetryLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mCoupleRetryLp.setMarginEnd(mCoupleMarginRight);
        mCoupleRetryLp.addRule(RelativeLayout.BELOW, mTipsTextView.getId());
        mReTryBtnCouple.setLayoutParams(mCoupleRetryLp);

        // setLayoutParams already requests a layout; invalidate adds a redraw.
        invalidate();
    }

    /**
     * 设置请求成功但无数据时的提示信息和图标<br/>
     *
     * @param tipsResId    提示信息资源ID[为0时为默认，且不再处理图标]<br/>
     * @param drawableResId 图标资源ID<br/>
     */
    public void setNoDateTips(int tipsResId, int drawableResId) {
        // Example: (0, icon) clears the custom tip and returns before the icon, so an earlier
        // custom icon stays; (tip, 0) sets the tip and clears the icon.
        if (tipsResId <= 0) {
            mNoDataTips = null;
            return;
        }
        // Changes show only at the next switch into STATE_NO_DATA.
        mNoDataTips = getContext().getResources().getString(tipsResId);
        if (drawableResId <= 0) {
            mNoDataDrawable = null;
            return;
        }
        mNoDataDrawable = getContext().getResources().getDrawable(drawableResId);
        if (mNoDataDrawable != null) {
            mNoDataDrawable.setBounds(0, 0, mNoDataDrawable.getMinimumWidth(), mNoDataDrawable.getMinimumHeight());
        }
    }

    /**
     * 设置发生其他错误时的提示信息和图标<br/>
     *
     * @param tipsResId    提示信息资源ID[为0时为默认，且不再处理图标]<br/>
     * @param drawableResId 图标资源ID<br/>
     */
    public void setOtherErrorTips(int tipsResId, int drawableResId) {
        // Follows the same rules as setNoDateTips, but for STATE_OTHER_ERROR.
        if (tipsResId <= 0) {
            mOtherErrorTips = null;
            return;
        }
        mOtherErrorTips = getContext().getResources().getString(tipsResId);
        if (drawableResId <= 0) {
            mOtherErrorDrawable = null;
            return;
        }
        mOtherErrorDrawable = getContext().getResources().getDrawable(drawableResId);
        if (mOtherErrorDrawable != null) {
            mOtherErrorDrawable.setBounds(0, 0, mOtherErrorDrawable.getMinimumWidth(), mOtherErrorDrawable.getMinimumHeight());
        }
    }

    /**
     * 设置是否使用通用的进度条UI<br/>
     */
    public void setCommonProgressBar(boolean commonProgressBar) {
        mCommonProgressBar = commonProgressBar;
    }

    /**
     * 获取是否使用通用的进度条UI<br/>
     */
    public boolean getCommonProgressBar() {
        return mCommonProgressBar;
    }

    /**
     * 获取状态<br/>
     */
    public int getState() {
        // Stays -1 only when construction returned early for a null context.
        return mLoadingState;
    }

    public Drawable getLoadingTitleDrawable() {
        return mLoadingTitleDrawable;
    }

    public void setLoadingTitleDrawable(Drawable loadingTitleDrawable) {
        mLoadingTitleDrawable = loadingTitleDrawable;
        // Applies to the inflated title image at once; a null drawable is stored but leaves the
        // current image.
        if (mLoadingView != null && mLoadingTitleDrawable != null) {
            ((ImageView) mLoadingView.findViewById(R.id.loading_title_iv)).setImageDrawable(mLoadingTitleDrawable);
        }
    }

    public String getLoadingTips() {
        return mLoadingTips;
    }

    public void setLoadingTips(String mLoadingTips) {
        this.mLoadingTips = mLoadingTips;
        // A null or empty tip is stored but leaves the shown text unchanged.
        if (mLoadingView != null && !TextUtils.isEmpty(this.mLoadingTips)) {
            ((TextView) mLoadingView.findViewById(R.id.loading_tip_tv)).setText(this.mLoadingTips);
        }
    }
}
