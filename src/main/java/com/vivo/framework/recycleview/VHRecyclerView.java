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

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vivo.framework.recycleview.header.VVRefreshHeader;
import com.vivo.health.framework.R;

/**
 * FrameLayout that inflates a refresh layout around a RecyclerView. Every RefreshLayout call is
 * forwarded to the inner refreshLayout, and the adapter and layout manager setters act on the
 * inner RecyclerView.
 */
public class VHRecyclerView extends FrameLayout implements RefreshLayout {

    private RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VVRefreshHeader refreshHeader;
    /**
     * Vertical when there are no attrs. With attrs present but no orientation attribute, the
     * default of 1 is also vertical.
     */
    private int orientation = LinearLayoutManager.VERTICAL;//区分方向1表示垂直方向，0表示横向；


    public VHRecyclerView(Context context) {
        this(context, null);
    }

    public VHRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VHRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.VHRecyclerView);
            orientation = types.getInt(R.styleable.VHRecyclerView_orientation, 1);
            types.recycle();
        }
        // Any non-zero value, not only 1, selects the vertical layout.
        if (orientation != 0) {
            LayoutInflater.from(context).inflate(R.layout.vh_recyclerview_vertical, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.vh_recyclerview_horizontal, this, true);
        }

        // Both inflated layouts must contain refreshLayout, listView and refresh_header views of
        // these types, or the casts fail or the fields are null.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        refreshHeader = (VVRefreshHeader) findViewById(R.id.refresh_header);
        // A plain LinearLayoutManager is installed by default, and setLayoutManager can replace it
        // later.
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
        recyclerView.setLayoutManager(layout);
    }

    /**
     * 设置RecyclerView刷新的字体颜色
     */
    public void setRefreshHeaderTextColor(@ColorInt int color) {
        refreshHeader.setRefreshTextColor(color);
    }

    /**
     * 设置 RecyclerView 的适配器
     */
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // The color goes to the inner RecyclerView, so this frame's own background stays
        // unchanged.
        recyclerView.setBackgroundColor(color);
    }

    /**
     * The single-letter methods forward unchanged and return the inner layout, not this view, so
     * chained calls continue on the inner layout.
     */
    @Override
    public RefreshLayout a(float value) {
        return refreshLayout.a(value);
    }

    @Override
    public RefreshLayout a(boolean enable) {
        return refreshLayout.a(enable);
    }

    @Override
    public RefreshLayout b(boolean enable) {
        return refreshLayout.b(enable);
    }

    @Override
    public RefreshLayout c(boolean enable) {
        return refreshLayout.c(enable);
    }

    @Override
    public RefreshLayout d(boolean enable) {
        return refreshLayout.d(enable);
    }

    @Override
    public RefreshLayout e(boolean enable) {
        return refreshLayout.e(enable);
    }

    @Override
    public RefreshLayout f(boolean enable) {
        return refreshLayout.f(enable);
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
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        return refreshLayout.setOnMultiPurposeListener(listener);
    }

    @Override
    public RefreshLayout a() {
        return refreshLayout.a();
    }

    @Override
    public RefreshLayout b() {
        return refreshLayout.b();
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

    @Override
    public boolean c() {
        return refreshLayout.c();
    }
}
