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
 * Frame around the inflated CustomRefreshLayout. RefreshLayout calls are forwarded to it, and some
 * also copy their flag into the public fields below.
 */
public class VHRefreshView extends FrameLayout implements RefreshLayout{

    public CustomRefreshLayout refreshLayout;
    public NestedScrollView contentScrollView;
    public VVRefreshHeader headerView;
    /**
     * These start false and follow only calls made through this wrapper, not settings from the
     * layout XML.
     */
    public boolean isRefreshEnabled = false;
    public boolean isLoadMoreEnabled = false;
    public boolean isAutoLoadMoreEnabled = false;

    public VHRefreshView(Context context) {
        this(context, null);
    }

    public VHRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VHRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Final because the constructor calls it. The layout must supply refreshLayout, refreshContent
     * and refresh_header with these types, or the casts fail or attachRefreshLayout throws on
     * null.
     */
    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.vh_refreshview, this, true);
        refreshLayout = (CustomRefreshLayout) findViewById(R.id.refreshLayout);
        contentScrollView = (NestedScrollView) findViewById(R.id.refreshContent);
        headerView = (VVRefreshHeader) findViewById(R.id.refresh_header);
        headerView.attachRefreshLayout(refreshLayout);
    }

    /**
     * Header setters forward to headerView, which initView always sets before any caller can reach
     * them.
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

    public void setRefreshHeaderLoadingText(@StringRes int loadingRes) {
        headerView.setRefreshHeaderLoadingText(loadingRes);
    }

    public void setRefreshHeaderTextColor(@ColorInt int fontColor) {
        headerView.setRefreshTextColor(fontColor);
    }

    public void setFinishDuration(int millis) {
        headerView.setFinishDuration(millis);
    }

    public NestedScrollView getScrollView() {
        return contentScrollView;
    }

    /**
     * Colors the scroll content, not this frame; the frame keeps its own background.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        contentScrollView.setBackgroundColor(color);
    }

    /**
     * Getters report the inner layout's values, not this wrapper's.
     */
    @NonNull
    @Override
    public RefreshState getState() {
        return refreshLayout.getState();
    }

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
     * Records enabled before delegating, so isRefreshEnabled holds the last value passed here.
     */
    @Override
    public RefreshLayout k(boolean enabled) {
        isRefreshEnabled = enabled;
        return refreshLayout.k(enabled);
    }

    /**
     * Same pattern as k, tracked in isLoadMoreEnabled.
     */
    @Override
    public RefreshLayout d(boolean enabled) {
        isLoadMoreEnabled = enabled;
        return refreshLayout.d(enabled);
    }

    /**
     * Same pattern, tracked in isAutoLoadMoreEnabled.
     */
    @Override
    public RefreshLayout e(boolean enable) {
        isAutoLoadMoreEnabled = enable;
        return refreshLayout.e(enable);
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        return refreshLayout.setOnRefreshLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        return refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * These forward unchanged and record no state here.
     */
    @Override
    public RefreshLayout h() {
        return refreshLayout.h();
    }

    @Override
    public boolean i() {
        return refreshLayout.i();
    }

    @Override
    public RefreshLayout j(boolean enable) {
        return refreshLayout.j(enable);
    }



    @Override
    public RefreshLayout c() {
        return refreshLayout.c();
    }

    @Override
    public RefreshLayout b(boolean enable) {
        return refreshLayout.b(enable);
    }

    @Override
    public RefreshLayout a(boolean enable) {
        return refreshLayout.a(enable);
    }
}
