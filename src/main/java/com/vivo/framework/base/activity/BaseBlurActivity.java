package com.vivo.framework.base.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * Screen whose title floats over the content (so the content can scroll under a blurred bar).
 * The subclass content, given by getLayoutId() or set through a view binding, is wrapped in a
 * frame with a {@link HealthBaseTitle} on top; the padding container (or, without one, the content
 * itself) is moved down by the height of the title. The default title bar of BaseActivity is not
 * used.
 */
public abstract class BaseBlurActivity extends BaseActivity {
    /** Symbol id of the back arrow in the title's icon font. */
    private static final int ICON_BACK = 3860;

    protected HealthBaseTitle mHealthTitle;
    private FrameLayout mBlurRoot;
    private View mContentView;
    private Bundle mSavedInstanceState;
    private boolean mPaddingApplied = false;
    private int mPaddingTopOrigin = 0;
    private int mPaddingBottomOrigin = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    /**
     * Content comes from getLayoutId() or from a view binding; 0 means the binding sets it.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean isDefaultTitleBarEnable() {
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID == 0) {
            return;
        }
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mBlurRoot == null) {
            mBlurRoot = new FrameLayout(this);
            getHealthTitle();
        } else {
            mBlurRoot.removeView(mContentView);
            mBlurRoot.removeView(mHealthTitle);
        }
        mContentView = view;
        mPaddingApplied = false;
        mBlurRoot.addView(view, new FrameLayout.LayoutParams(params.width, params.height));
        mBlurRoot.addView(mHealthTitle, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        super.setContentView(mBlurRoot);
        mHealthTitle.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> applyContentOffset());
    }

    /** The scroll container is looked up once the content is set: a binding's content is set while it inflates. */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initScrollFeature();
    }

    private void initHealthTitle(HealthBaseTitle title) {
        title.setViewBlurEnabled(true);
        if (isNavigationEnabled()) {
            title.setNavigationIcon(ICON_BACK);
            title.setNavigationOnClickListener(v -> onBackPressed());
        }
        title.setOnClickListener(v -> onTitleCLick());
        if (getTitleRes() != 0) {
            title.setTitle(getTitleRes());
        } else if (!TextUtils.isEmpty(getTitleStr())) {
            title.setTitle(getTitleStr());
        }
        titleSetting(title);
    }

    /**
     * Moves the content below the floating title, and above the navigation bar when the screen
     * extends under it.
     */
    private void applyContentOffset() {
        if (mHealthTitle == null || mContentView == null) {
            return;
        }
        int titleHeight = mHealthTitle.getHeight();
        View paddingContainer = getPaddingContainer();
        View target = paddingContainer != null ? paddingContainer : mContentView;
        if (!mPaddingApplied) {
            mPaddingTopOrigin = target.getPaddingTop();
            mPaddingBottomOrigin = target.getPaddingBottom();
            mPaddingApplied = true;
        }
        int bottom = mPaddingBottomOrigin;
        View bottomOffset = getBottomOffsetViewGroup();
        if (isExtendNavigationBar() && bottomOffset == null && getWindow() != null
                && getWindow().getDecorView().getRootWindowInsets() != null) {
            bottom += getWindow().getDecorView().getRootWindowInsets().getStableInsetBottom();
        }
        if (target.getPaddingTop() != mPaddingTopOrigin + titleHeight || target.getPaddingBottom() != bottom) {
            target.setPadding(target.getPaddingLeft(), mPaddingTopOrigin + titleHeight,
                    target.getPaddingRight(), bottom);
        }
    }

    /**
     * With the scroll feature on, the title shows its divider as soon as the scroll container
     * has moved away from its top.
     */
    private void initScrollFeature() {
        if (!isNeedScrollFeature() || mHealthTitle == null) {
            return;
        }
        View scrollContainer = getScrollContainer();
        if (scrollContainer == null) {
            scrollContainer = getNestedScrollLayout();
        }
        if (scrollContainer == null) {
            return;
        }
        mHealthTitle.setTitleDividerAlpha(0f);
        final View container = scrollContainer;
        container.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                mHealthTitle.setTitleDividerAlpha(container.canScrollVertically(-1) ? 1f : 0f));
    }

    /** Shows the title's divider once the given view has scrolled away from its top. */
    public void E4(View scrollView, HealthBaseTitle title) {
        title.setTitleDividerAlpha(scrollView.canScrollVertically(-1) ? 1f : 0f);
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                title.setTitleDividerAlpha(scrollView.canScrollVertically(-1) ? 1f : 0f));
    }

    /** The title exists from the first call on, so init() may set it up before the content is set. */
    public HealthBaseTitle getHealthTitle() {
        if (mHealthTitle == null) {
            mHealthTitle = new HealthBaseTitle(this);
            initHealthTitle(mHealthTitle);
        }
        return mHealthTitle;
    }

    /** Shows or hides the line under the title, for example once the content has scrolled. */
    public void setTitleDividerVisibility(boolean visible) {
        if (mHealthTitle != null) {
            mHealthTitle.setTitleDividerVisibility(visible);
        }
    }

    /**
     * Runs after BaseActivity's init hooks, with the state bundle onCreate received.
     */
    @Override
    public void init() {
        super.init();
        init(mSavedInstanceState);
    }

    public void init(@Nullable Bundle savedInstanceState) {
    }

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    /** Called when the title bar is tapped, for example to scroll the content back to the top. */
    public void onTitleCLick() {
    }

    /** Lets the subclass style the title after the base has set its icon, click and text. */
    public void titleSetting(@Nullable HealthBaseTitle vToolbar) {
    }

    public int getTitleRes() {
        return 0;
    }

    public String getTitleStr() {
        return "";
    }

    /** Card screens show their content as cards and keep the page size fixed. */
    public boolean isCardStyle() {
        return false;
    }

    /** False leaves the title without its back arrow. */
    public boolean isNavigationEnabled() {
        return true;
    }

    public boolean isNeedScrollFeature() {
        return true;
    }

    /** True lets the content run under the navigation bar; it is then padded by its height. */
    public boolean isExtendNavigationBar() {
        return false;
    }

    /** View moved below the title; without one the whole content is. */
    @Nullable
    public View getPaddingContainer() {
        return null;
    }

    @Nullable
    public View getScrollContainer() {
        return null;
    }

    @Nullable
    public NestedScrollLayout getNestedScrollLayout() {
        return null;
    }

    /** Bottom view that carries the blur material, if the screen has one. */
    @Nullable
    public View getBlurBottomView() {
        return null;
    }

    /** View that takes the navigation bar offset itself; null lets the base pad the content. */
    @Nullable
    public View getBottomOffsetViewGroup() {
        return null;
    }
}
