/*
 * Wraps an inflated layout that holds a CustomRefreshLayout, a NestedScrollView for content and a
 * VVRefreshHeader, and presents the whole as a RefreshLayout. Every interface method forwards to
 * the inner layout and returns its result. Header text, color and finish-duration setters go to
 * the header view instead. The constructors all end in initView, which fills every field, so each
 * other method depends on it having run. Three enable setters also record their argument in public
 * flags, and no other call touches those flags.
 */
package com.vivo.framework.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vivo.framework.recycleview.header.VVRefreshHeader;
import com.vivo.health.framework.R;

/**
 * Can stand wherever a RefreshLayout is expected, but each fluent result is the inner layout
 * rather than this view, so a chained call after the first skips this class.
 */
public class VHRefreshView extends FrameLayout implements RefreshLayout{

    /**
     * Set once in initView. Every RefreshLayout method here delegates to it, so reassigning it
     * redirects those calls while the header stays attached to the earlier layout.
     */
    public CustomRefreshLayout refreshLayout;
    /**
     * The inflated child with id refreshContent. setBackgroundColor and getScrollView target it,
     * so callers place their content inside this view.
     */
    public NestedScrollView contentScrollView;
    /**
     * Attached to refreshLayout in initView, and the target of every header text, color and
     * duration setter below.
     */
    public VVRefreshHeader headerView;
    /**
     * The three flags start false and change only through the matching setEnable method on this
     * class. They hold the last value passed here, not a value read back from the inner layout,
     * which may start with other defaults.
     */
    public boolean isRefreshEnabled = false;
    public boolean isLoadMoreEnabled = false;
    public boolean isAutoLoadMoreEnabled = false;

    /**
     * Passes a null AttributeSet, which the two-argument constructor then turns into a call with
     * defStyleAttr 0.
     */
    public VHRefreshView(Context context) {
        this(context, null);
    }

    public VHRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs exactly once for each new view.
     */
    public VHRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before any other method is used, because all of them dereference fields that
        // initView assigns.
        initView(context, attrs);
    }

    /**
     * Declared final, so a subclass cannot override a method that runs from the constructor before
     * the subclass's own fields are initialized. The attrs argument is not read.
     */
    public final void initView(Context context, AttributeSet attrs) {
        // With attachToRoot true, the inflated children are added straight into this FrameLayout,
        // which is why the findViewById calls that follow find them.
        LayoutInflater.from(context).inflate(R.layout.vh_refreshview, this, true);
        // Each cast throws ClassCastException if the layout puts another view type under that id.
        // A missing id gives null, which then fails at attachRefreshLayout below.
        refreshLayout = (CustomRefreshLayout) findViewById(R.id.refreshLayout);
        contentScrollView = (NestedScrollView) findViewById(R.id.refreshContent);
        headerView = (VVRefreshHeader) findViewById(R.id.refresh_header);
        // Runs after both lookups so that the header receives the layout that was actually
        // inflated.
        headerView.attachRefreshLayout(refreshLayout);
    }

    /**
     * The String overloads take literal text, while the int overloads below take string resource
     * ids. Passing an int always selects the resource form, so numeric text must be passed as a
     * String.
     */
    public void setRefreshHeaderPullingText(final String pullingText) {
        headerView.setRefreshHeaderPullingText(pullingText);
    }

    public void setRefreshHeaderReleaseText(final String releaseText) {
        headerView.setRefreshHeaderReleaseText(releaseText);
    }

    public void setRefreshHeaderFinishText(final String finishText) {
        headerView.setRefreshHeaderFinishText(finishText);
    }

    public void setRefreshHeaderPullingText(@StringRes int pullingText) {
        headerView.setRefreshHeaderPullingText(pullingText);
    }

    public void setRefreshHeaderReleaseText(@StringRes int releaseText) {
        headerView.setRefreshHeaderReleaseText(releaseText);
    }

    public void setRefreshHeaderFinishText(@StringRes int finishText) {
        headerView.setRefreshHeaderFinishText(finishText);
    }

    /**
     * Loading text can only be set from a resource id; there is no String form.
     */
    public void setRefreshHeaderLoadingText(@StringRes int loadingRes) {
        headerView.setRefreshHeaderLoadingText(loadingRes);
    }

    /**
     * Expects a packed ARGB value, for example 0xFF000000 for opaque black, not a color resource
     * id.
     */
    public void setRefreshHeaderTextColor(@ColorInt int fontColor) {
        headerView.setRefreshTextColor(fontColor);
    }

    /**
     * Applies only to the header's finish stage, with the value in milliseconds; for example, 500
     * gives a half-second finish.
     */
    public void setFinishDuration(int millis) {
        headerView.setFinishDuration(millis);
    }

    /**
     * Returns the same instance as the public contentScrollView field.
     */
    public NestedScrollView getScrollView() {
        return contentScrollView;
    }

    /**
     * Overrides View.setBackgroundColor, so the color goes to the scroll view and this frame's own
     * background is left unchanged.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        contentScrollView.setBackgroundColor(color);
    }

    /**
     * The state always comes from the inner layout, since this wrapper keeps no refresh state of
     * its own.
     */
    @NonNull
    @Override
    public RefreshState getState() {
        return refreshLayout.getState();
    }

    /**
     * Returns the inner layout's view group rather than this frame, so callers that measure or add
     * views through it work inside the inner layout.
     */
    @NonNull
    @Override
    public ViewGroup getLayout() {
        return refreshLayout.getLayout();
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        return refreshLayout.getRefreshHeader();
    }

    @Nullable
    @Override
    public RefreshFooter getRefreshFooter() {
        return refreshLayout.getRefreshFooter();
    }

    /**
     * The flag is recorded before forwarding. The returned object is the inner layout, so in
     * setEnableRefresh(true).setEnableLoadMore(true) the second call goes straight to the inner
     * layout and isLoadMoreEnabled stays false.
     */
    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        isRefreshEnabled = enabled;
        return refreshLayout.setEnableRefresh(enabled);
    }

    /**
     * Same pattern as setEnableRefresh, tracked in isLoadMoreEnabled.
     */
    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        isLoadMoreEnabled = enabled;
        return refreshLayout.setEnableLoadMore(enabled);
    }

    /**
     * Records the value in isAutoLoadMoreEnabled the same way, then returns the inner layout.
     */
    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enable) {
        isAutoLoadMoreEnabled = enable;
        return refreshLayout.setEnableAutoLoadMore(enable);
    }

    /**
     * One listener object receives both the refresh and the load-more callbacks; the separate
     * setOnRefreshListener and setOnLoadMoreListener methods register a handler for each alone.
     */
    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        return refreshLayout.setOnRefreshLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        return refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * The no-argument form; the int, boolean and three-argument finishRefresh overloads further
     * down forward the same way.
     */
    @Override
    public RefreshLayout finishRefresh() {
        return refreshLayout.finishRefresh();
    }

    /**
     * The boolean result comes unchanged from the inner layout's autoRefresh.
     */
    @Override
    public boolean autoRefresh() {
        return refreshLayout.autoRefresh();
    }

    /**
     * Like every setter below, it changes only the inner layout and records nothing in this view.
     */
    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enable) {
        return refreshLayout.setEnableOverScrollBounce(enable);
    }



    @Override
    public RefreshLayout finishLoadMore() {
        return refreshLayout.finishLoadMore();
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enable) {
        return refreshLayout.setEnableOverScrollDrag(enable);
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enable) {
        return refreshLayout.setEnableNestedScroll(enable);
    }

    // The rest of RefreshLayout, forwarded to the inner layout unchanged.

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setFooterHeight(float p0) {
        // Each float and Px pair passes its argument through untouched, so any unit conversion for
        // the float form happens inside the inner layout.
        return refreshLayout.setFooterHeight(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setFooterHeightPx(int p0) {
        return refreshLayout.setFooterHeightPx(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setHeaderHeight(float p0) {
        return refreshLayout.setHeaderHeight(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setHeaderHeightPx(int p0) {
        return refreshLayout.setHeaderHeightPx(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setHeaderInsetStart(float p0) {
        return refreshLayout.setHeaderInsetStart(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setHeaderInsetStartPx(int p0) {
        return refreshLayout.setHeaderInsetStartPx(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setFooterInsetStart(float p0) {
        return refreshLayout.setFooterInsetStart(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setFooterInsetStartPx(int p0) {
        return refreshLayout.setFooterInsetStartPx(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setDragRate(float p0) {
        // The drag, max-drag and trigger rates are stored only in the inner layout and cannot be
        // read back through this class.
        return refreshLayout.setDragRate(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setHeaderMaxDragRate(float p0) {
        return refreshLayout.setHeaderMaxDragRate(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setFooterMaxDragRate(float p0) {
        return refreshLayout.setFooterMaxDragRate(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setHeaderTriggerRate(float p0) {
        return refreshLayout.setHeaderTriggerRate(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setFooterTriggerRate(float p0) {
        return refreshLayout.setFooterTriggerRate(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setReboundInterpolator(android.view.animation.Interpolator p0) {
        // Sets the interpolator on the inner layout, the same object whose reboundAnimator
        // CustomRefreshLayout.isRefreshAnimating checks.
        return refreshLayout.setReboundInterpolator(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setReboundDuration(int p0) {
        return refreshLayout.setReboundDuration(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshFooter(com.scwang.smart.refresh.layout.api.RefreshFooter p0) {
        // Replacing the footer here changes only the inner layout.
        return refreshLayout.setRefreshFooter(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshFooter(com.scwang.smart.refresh.layout.api.RefreshFooter p0, int p1, int p2) {
        return refreshLayout.setRefreshFooter(p0, p1, p2);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshHeader(com.scwang.smart.refresh.layout.api.RefreshHeader p0) {
        // Replacing the header changes the inner layout's header, but the headerView field still
        // points at the inflated VVRefreshHeader, so the header text setters above keep changing
        // that view.
        return refreshLayout.setRefreshHeader(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshHeader(com.scwang.smart.refresh.layout.api.RefreshHeader p0, int p1, int p2) {
        return refreshLayout.setRefreshHeader(p0, p1, p2);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshContent(android.view.View p0) {
        // New content replaces what the inner layout shows, yet contentScrollView still points at
        // the inflated scroll view, so getScrollView and setBackgroundColor still target it.
        return refreshLayout.setRefreshContent(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshContent(android.view.View p0, int p1, int p2) {
        return refreshLayout.setRefreshContent(p0, p1, p2);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setEnableHeaderTranslationContent(boolean p0) {
        return refreshLayout.setEnableHeaderTranslationContent(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setEnableFooterTranslationContent(boolean p0) {
        return refreshLayout.setEnableFooterTranslationContent(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setEnablePureScrollMode(boolean p0) {
        return refreshLayout.setEnablePureScrollMode(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setEnableScrollContentWhenLoaded(boolean p0) {
        return refreshLayout.setEnableScrollContentWhenLoaded(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setEnableScrollContentWhenRefreshed(boolean p0) {
        return refreshLayout.setEnableScrollContentWhenRefreshed(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean p0) {
        return refreshLayout.setEnableLoadMoreWhenContentNotFull(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean p0) {
        return refreshLayout.setEnableFooterFollowWhenNoMoreData(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setEnableClipHeaderWhenFixedBehind(boolean p0) {
        return refreshLayout.setEnableClipHeaderWhenFixedBehind(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setEnableClipFooterWhenFixedBehind(boolean p0) {
        return refreshLayout.setEnableClipFooterWhenFixedBehind(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setFixedHeaderViewId(int p0) {
        return refreshLayout.setFixedHeaderViewId(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setFixedFooterViewId(int p0) {
        return refreshLayout.setFixedFooterViewId(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setHeaderTranslationViewId(int p0) {
        return refreshLayout.setHeaderTranslationViewId(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setFooterTranslationViewId(int p0) {
        return refreshLayout.setFooterTranslationViewId(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setDisableContentWhenRefresh(boolean p0) {
        return refreshLayout.setDisableContentWhenRefresh(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setDisableContentWhenLoading(boolean p0) {
        return refreshLayout.setDisableContentWhenLoading(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setOnLoadMoreListener(com.scwang.smart.refresh.layout.listener.OnLoadMoreListener p0) {
        // Registers only the load-more handler, while setOnRefreshListener above covers refresh
        // alone.
        return refreshLayout.setOnLoadMoreListener(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setOnMultiListener(com.scwang.smart.refresh.layout.listener.OnMultiListener p0) {
        return refreshLayout.setOnMultiListener(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setScrollBoundaryDecider(com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider p0) {
        return refreshLayout.setScrollBoundaryDecider(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setPrimaryColors(int... p0) {
        // The varargs array is passed on as is, so an empty call hands the inner layout an array
        // of length zero. setPrimaryColorsId below takes resource ids instead of color values.
        return refreshLayout.setPrimaryColors(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setPrimaryColorsId(int... p0) {
        return refreshLayout.setPrimaryColorsId(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout finishRefresh(int p0) {
        return refreshLayout.finishRefresh(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout finishRefresh(boolean p0) {
        return refreshLayout.finishRefresh(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout finishRefresh(int p0, boolean p1, Boolean p2) {
        // The third argument is a boxed Boolean, so null can be passed here, unlike in the other
        // finishRefresh overloads.
        return refreshLayout.finishRefresh(p0, p1, p2);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout finishRefreshWithNoMoreData() {
        return refreshLayout.finishRefreshWithNoMoreData();
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout finishLoadMore(int p0) {
        return refreshLayout.finishLoadMore(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout finishLoadMore(boolean p0) {
        return refreshLayout.finishLoadMore(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout finishLoadMore(int p0, boolean p1, boolean p2) {
        // Unlike finishRefresh's three-argument form, the third argument here is a primitive
        // boolean and cannot be null.
        return refreshLayout.finishLoadMore(p0, p1, p2);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout finishLoadMoreWithNoMoreData() {
        return refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout closeHeaderOrFooter() {
        return refreshLayout.closeHeaderOrFooter();
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setNoMoreData(boolean p0) {
        // resetNoMoreData below also forwards directly, so no-more-data status lives only in the
        // inner layout.
        return refreshLayout.setNoMoreData(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout resetNoMoreData() {
        return refreshLayout.resetNoMoreData();
    }

    @Override
    public boolean autoRefresh(int p0) {
        return refreshLayout.autoRefresh(p0);
    }

    @Override
    public boolean autoRefreshAnimationOnly() {
        return refreshLayout.autoRefreshAnimationOnly();
    }

    @Override
    public boolean autoRefresh(int p0, int p1, float p2, boolean p3) {
        // The full autoRefresh form; its four arguments are forwarded in the same order.
        return refreshLayout.autoRefresh(p0, p1, p2, p3);
    }

    @Override
    public boolean autoLoadMore() {
        return refreshLayout.autoLoadMore();
    }

    @Override
    public boolean autoLoadMore(int p0) {
        return refreshLayout.autoLoadMore(p0);
    }

    @Override
    public boolean autoLoadMoreAnimationOnly() {
        return refreshLayout.autoLoadMoreAnimationOnly();
    }

    @Override
    public boolean autoLoadMore(int p0, int p1, float p2, boolean p3) {
        // The full autoLoadMore form, forwarded the same way as autoRefresh above.
        return refreshLayout.autoLoadMore(p0, p1, p2, p3);
    }

    @Override
    public boolean isRefreshing() {
        // Reads the inner layout's live state, which does not depend on the isRefreshEnabled flag
        // kept here.
        return refreshLayout.isRefreshing();
    }

    @Override
    public boolean isLoading() {
        // Reads the inner layout's loading state, which does not depend on isLoadMoreEnabled.
        return refreshLayout.isLoading();
    }
}
