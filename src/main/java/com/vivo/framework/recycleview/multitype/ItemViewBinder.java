package com.vivo.framework.recycleview.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Creates and fills the rows of one item type in a {@link MultiTypeAdapter}.
 *
 * @param <T>  the item type
 * @param <VH> the row holder
 */
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    MultiTypeAdapter adapter;

    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T item);

    /** Partial update; without payloads it is a full bind. */
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, item);
    }

    protected void onViewRecycled(@NonNull VH holder) {
    }

    /** The adapter this binder is registered with. */
    @NonNull
    public final MultiTypeAdapter getAdapter() {
        if (adapter == null) {
            throw new IllegalStateException(getClass().getName() + " is not registered with a MultiTypeAdapter");
        }
        return adapter;
    }

    /** Position of the row in the adapter. */
    protected final int getPosition(@NonNull RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }
}
