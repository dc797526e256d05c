/*
 * A FrameLayout that inflates a refresh layout containing a RecyclerView and a VVRefreshHeader. It
 * then acts as a RefreshLayout itself by forwarding every interface call to that inner layout. The
 * orientation attribute is read once during construction and picks both the layout file to inflate
 * and the orientation of a plain LinearLayoutManager. The inner views are looked up once by id and
 * kept in fields, so the inflated layouts must contain refreshLayout, listView and refresh_header
 * of the cast types. setRefreshEnabled, showRefreshing and similar wrappers make the same inner
 * calls under other names.
 */
package com.vivo.framework.recycleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vivo.framework.recycleview.header.VVRefreshHeader;
import com.vivo.health.framework.R;

public class VHRecyclerView extends FrameLayout implements RefreshLayout {

    /**
     * Target of every RefreshLayout call on this view; it is found once in initView and never
     * reassigned.
     */
    private RefreshLayout refreshLayout;
    /**
     * Also returned by getRecyclerView; both give the same instance.
     */
    public RecyclerView recyclerView;
    /**
     * Cast to VVRefreshHeader, so a header of another type in the inflated layout fails with
     * ClassCastException at construction.
     */
    public VVRefreshHeader refreshHeader;
    /**
     * Stays 1 when no attributes are given, and is not updated when setLayoutManager later
     * installs a different manager.
     */
    private int orientation = LinearLayoutManager.VERTICAL;//区分方向1表示垂直方向，0表示横向；


    public VHRecyclerView(Context context) {
        // Instances created in code have no attributes, so they are always vertical.
        this(context, null);
    }

    public VHRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VHRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // initView runs inside the constructor, so the fields are set before any other method can
        // be called.
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled right after its single read, returning it for reuse.
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.VHRecyclerView);
            // A missing attribute gives 1, the same vertical default as the field.
            orientation = types.getInt(R.styleable.VHRecyclerView_orientation, 1);
            types.recycle();
        }
        // Any nonzero value selects vertical: 2, for example, inflates the vertical layout and, by
        // the check below, also gets a vertical manager.
        if (orientation != 0) {
            // Attaching to this frame makes the inflated views its children, which the
            // findViewById calls below rely on.
            LayoutInflater.from(context).inflate(R.layout.vh_recyclerview_vertical, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.vh_recyclerview_horizontal, this, true);
        }

        // A missing id yields null here, and the first use of that field then fails.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        refreshHeader = (VVRefreshHeader) findViewById(R.id.refresh_header);
        // This is a plain LinearLayoutManager, not CustomLinearLayoutManager, so its layout
        // exceptions are not caught.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        if (orientation == 0) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        // Replaces the manager set in initView; the orientation field keeps its old value.
        recyclerView.setLayoutManager(layout);
    }

    /**
     * 设置RecyclerView刷新的字体颜色
     */
    public void setRefreshHeaderTextColor(@ColorInt int color) {
        // Acts on the header found at construction, not on what getRefreshHeader returns, so after
        // setRefreshHeader it changes the old header.
        refreshHeader.setRefreshTextColor(color);
    }

    /** Gives the refresh header its texts for pulling, release, refreshing and done. */
    public void initRefreshStyle() {
        // The constructor does not call this, so these texts apply only after a caller runs it.
        refreshHeader.setRefreshHeaderPullingText(R.string.common_listview_header_hint_normal);
        refreshHeader.setRefreshHeaderReleaseText(R.string.common_listview_header_hint_release);
        refreshHeader.setRefreshHeaderLoadingText(R.string.common_refreshing);
        refreshHeader.setRefreshHeaderFinishText(R.string.common_refresh_done);
    }

    public void setRefreshEnabled(boolean enabled) {
        // Same effect as setEnableRefresh, but it returns nothing and so cannot be chained.
        refreshLayout.setEnableRefresh(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    public void setAutoLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableAutoLoadMore(enabled);
    }

    /** Lets the list be dragged past its ends and bounce back. */
    public void setOverScrollEnabled(boolean enabled) {
        // One flag drives both inner settings; the separate overrides below can set them
        // differently.
        refreshLayout.setEnableOverScrollDrag(enabled);
        refreshLayout.setEnableOverScrollBounce(enabled);
    }

    /** Shows the refresh header and starts a refresh, as a pull would. */
    public void showRefreshing() {
        // The boolean result of autoRefresh is discarded; call autoRefresh directly to get it.
        refreshLayout.autoRefresh();
    }

    /**
     * 设置 RecyclerView 的适配器
     */
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // Null is passed through, which detaches the current adapter.
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // super is not called, so only the list gets the color and the frame's own background
        // stays unchanged.
        recyclerView.setBackgroundColor(color);
    }

    /**
     * These methods forward unchanged and return the inner layout, not this view, so chained
     * calls continue on the inner layout.
     */
    @Override
    public RefreshLayout setDragRate(float value) {
        return refreshLayout.setDragRate(value);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        // Equivalent to setRefreshEnabled, but returns the inner layout for chaining.
        return refreshLayout.setEnableRefresh(enable);
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enable) {
        return refreshLayout.setEnableLoadMore(enable);
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enable) {
        return refreshLayout.setEnableAutoLoadMore(enable);
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enable) {
        // setOverScrollEnabled sets this together with setEnableOverScrollDrag.
        return refreshLayout.setEnableOverScrollBounce(enable);
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enable) {
        return refreshLayout.setEnableOverScrollDrag(enable);
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enable) {
        return refreshLayout.setEnablePureScrollMode(enable);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        return refreshLayout.setOnRefreshListener(listener);
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        return refreshLayout.setOnRefreshLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setOnMultiListener(OnMultiListener listener) {
        return refreshLayout.setOnMultiListener(listener);
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Ends a refresh begun by showRefreshing or autoRefresh, since all three act on the same
        // inner layout.
        return refreshLayout.finishRefresh();
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return refreshLayout.finishLoadMore();
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        // Returns the inner layout's current header, which can differ from the refreshHeader field
        // after setRefreshHeader.
        return refreshLayout.getRefreshHeader();
    }

    @Nullable
    @Override
    public RefreshFooter getRefreshFooter() {
        return refreshLayout.getRefreshFooter();
    }

    @NonNull
    @Override
    public RefreshState getState() {
        // Read live from the inner layout; this view keeps no refresh state of its own.
        return refreshLayout.getState();
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        // Returns the inner layout's view group, not this frame.
        return refreshLayout.getLayout();
    }

    @Override
    public boolean autoRefresh() {
        // The same call that showRefreshing makes, but with its result returned.
        return refreshLayout.autoRefresh();
    }

    // The rest of RefreshLayout, forwarded to the inner layout unchanged.

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setFooterHeight(float p0) {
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
        return refreshLayout.setReboundInterpolator(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setReboundDuration(int p0) {
        return refreshLayout.setReboundDuration(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshFooter(com.scwang.smart.refresh.layout.api.RefreshFooter p0) {
        // A new footer changes only the inner layout; this view keeps no footer field.
        return refreshLayout.setRefreshFooter(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshFooter(com.scwang.smart.refresh.layout.api.RefreshFooter p0, int p1, int p2) {
        return refreshLayout.setRefreshFooter(p0, p1, p2);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshHeader(com.scwang.smart.refresh.layout.api.RefreshHeader p0) {
        // Swaps the header inside the inner layout only; the refreshHeader field still points at
        // the original header.
        return refreshLayout.setRefreshHeader(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshHeader(com.scwang.smart.refresh.layout.api.RefreshHeader p0, int p1, int p2) {
        return refreshLayout.setRefreshHeader(p0, p1, p2);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setRefreshContent(android.view.View p0) {
        // New content leaves the recyclerView field, setAdapter and setLayoutManager pointing at
        // the original list.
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
    public com.scwang.smart.refresh.layout.api.RefreshLayout setEnableNestedScroll(boolean p0) {
        return refreshLayout.setEnableNestedScroll(p0);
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
        return refreshLayout.setOnLoadMoreListener(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setScrollBoundaryDecider(com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider p0) {
        return refreshLayout.setScrollBoundaryDecider(p0);
    }

    @Override
    public com.scwang.smart.refresh.layout.api.RefreshLayout setPrimaryColors(int... p0) {
        // The varargs array is handed on as the same array.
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
        // The boxed Boolean third argument is passed on as given, null included.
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
        // Unlike finishRefresh(int, boolean, Boolean), the third parameter here is a primitive
        // boolean, as the overridden method declares.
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
        return refreshLayout.autoRefresh(p0, p1, p2, p3);
    }

    @Override
    public boolean autoLoadMore() {
        // Load-more counterpart of autoRefresh; it returns the inner layout's result.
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
        return refreshLayout.autoLoadMore(p0, p1, p2, p3);
    }

    @Override
    public boolean isRefreshing() {
        // Like getState, this is read directly from the inner layout.
        return refreshLayout.isRefreshing();
    }

    @Override
    public boolean isLoading() {
        return refreshLayout.isLoading();
    }
}
