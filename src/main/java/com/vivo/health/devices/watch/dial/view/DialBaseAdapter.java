/*
 * Defines an abstract RecyclerView adapter that holds a list of items and one selected item,
 * inflating every row from a single layout resource. Subclasses supply the row content through
 * bindItem. Changing the selection redraws every row, except through setSelectedQuietly. The
 * ViewHolder caches child view lookups by id.
 */
package com.vivo.health.devices.watch.dial.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class DialBaseAdapter<T> extends RecyclerView.Adapter {
    protected final Context appContext;
    protected List<T>       items;
    protected final int     layoutId;
    private        T        selectedItem;

    public DialBaseAdapter(Context context, int layoutId, List<T> items) {
        // Only the application context is kept, so the adapter holds no reference to the context
        // passed in. Inflation below uses this context.
        this.appContext = context.getApplicationContext();
        this.layoutId = layoutId;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(appContext)
                        .inflate(layoutId, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public T getItem(int position) {
        // Instead of throwing, a null list or an out-of-range index gives null, for example
        // position 3 in a list of size 3.
        if (!isValidPosition(position)) {
            return null;
        }
        return items.get(position);
    }

    public void setItems(List<T> items) {
        updateItems(items, true);
    }

    protected void updateItems(List<T> items, boolean doAnimation) {
        // The reference is stored as given and not copied, so later changes by the caller show up
        // on the next bind.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast only works while createItemViewHolder returns this ViewHolder type.
        bindItem((ViewHolder) holder, position);
    }

    public abstract void bindItem(@NonNull ViewHolder holder, int position);

    public void setSelected(T item) {
        selectedItem = item;
        notifyDataSetChanged();
    }

    public void setFocused(T item) {
        // Has the same effect as setSelected: the item is stored and every row is redrawn.
        setSelected(item);
    }

    public boolean isValidPosition(int position) {
        return items != null && !items.isEmpty() && items.size() > position && position >= 0;
    }

    public void setSelectedQuietly(T t) {
        // No notify happens here, so visible rows keep their old look until they are bound again.
        this.selectedItem = t;
    }

    public T getSelected() {
        return selectedItem;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> viewCache = new SparseArray<>();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Each id is found once and then served from the cache. A missing id stores null, which
         * the next call treats as a miss and looks up again. The cast to V is unchecked, so a
         * wrong type fails with ClassCastException at the caller's assignment.
         */
        public <V extends View> V findView(int id) {
            View view = viewCache.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                viewCache.put(id, view);
            }
            return (V) view;
        }
    }

    public interface FocusListener<T> {
        void onChangeFocus(T t);
    }
}
