package com.vivo.framework.recycleview;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter with one item layout: each row is a {@link SmartViewHolder} that the subclass
 * fills in {@link #bindItem}; a click on a row reaches the item click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int layoutId;
    private final List<T> list;
    private AdapterView.OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(@LayoutRes int layoutId) {
        this(null, layoutId);
    }

    public BaseRecyclerAdapter(Collection<T> collection, @LayoutRes int layoutId) {
        this.layoutId = layoutId;
        this.list = collection == null ? new ArrayList<>() : new ArrayList<>(collection);
    }

    protected abstract void bindItem(SmartViewHolder holder, T model, int position);

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SmartViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        bindItem(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Listener of row clicks; set it before the rows are created. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /** The rows; changes to this list show after a notify call. */
    public List<T> getList() {
        return list;
    }

    /** Same as {@link #getList()}. */
    public List<T> getData() {
        return list;
    }

    /** Replaces the rows. */
    public void setData(Collection<T> collection) {
        list.clear();
        if (collection != null) {
            list.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
}
