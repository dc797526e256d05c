package com.vivo.framework.widgets.rv.base.provider;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.vivo.framework.widgets.rv.base.holder.BaseViewHolder;
import com.vivo.framework.widgets.rv.base.model.IndexPath;

/**
 * One section of a {@link com.vivo.framework.widgets.rv.base.BaseAdapter}: its row layout, its
 * row count (one unless overridden) and how its rows are filled.
 *
 * @param <T> the data of the section
 */
public abstract class BaseItemProvider<T> {
    protected final Context context;
    protected T data;

    public BaseItemProvider(Context context) {
        this.context = context;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void convert(BaseViewHolder holder, IndexPath indexPath);

    /** A child registered with addOnClickListener was clicked. */
    public void onClick(BaseViewHolder holder, IndexPath indexPath, int viewId) {
    }

    public int getItemCount() {
        return 1;
    }

    public void setData(T data) {
        this.data = data;
    }
}
