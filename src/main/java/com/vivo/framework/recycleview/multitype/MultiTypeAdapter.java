/*
 * Shows a list of mixed item types by keeping two parallel lists, the registered classes and their
 * binders, where the same index pairs each class with its binder. The index of the first class an
 * item is an instance of becomes the item's view type. That view type then picks the binder that
 * creates, binds and recycles the row. The add and clear methods do not notify the RecyclerView,
 * so the caller must notify after changing the items.
 */
package com.vivo.framework.recycleview.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter whose items may be of several types: each item class is registered with the binder
 * that draws it; an item takes the binder of the first registered class it is an instance of.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the list object handed in by the caller; it is held by reference and not copied.
     */
    private List<Object> items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();

    public MultiTypeAdapter() {
        this(new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public MultiTypeAdapter(List<?> items) {
        // The cast changes only the static type, and the caller's list is kept as it is.
        this.items = (List<Object>) items;
    }

    /** Registers the binder of an item class; a second registration of the class replaces it. */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        // indexOf compares classes with equals, so only the very same class replaces a binder. A
        // subclass gets a slot of its own after the classes registered before it.
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            // Replacing in place keeps the class's index, so rows created with that view type
            // still find a binder at the same position.
            binders.set(index, binder);
        } else {
            classes.add(clazz);
            binders.add(binder);
        }
        // Lets the binder reach this adapter through getAdapter; until this line runs, getAdapter
        // throws.
        binder.adapter = this;
    }

    /** The items; the adapter works on this list, so changes show after a notify call. */
    @NonNull
    public List<Object> getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    public void setItems(@NonNull List<?> items) {
        // Nothing is notified here, so the caller must refresh the RecyclerView after swapping the
        // list.
        this.items = (List<Object>) items;
    }

    public void add(Object item) {
        items.add(item);
    }

    public void addItem(Object item) {
        add(item);
    }

    public void addAll(Collection<?> collection) {
        items.addAll(collection);
    }

    public void addItems(Collection<?> collection) {
        addAll(collection);
    }

    public void clear() {
        items.clear();
    }

    public void clearItems() {
        clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Classes are tried in registration order, and isInstance also matches subclasses. For
        // example, if Object is registered first and String second, a String item gets type 0 and
        // Object's binder.
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isInstance(item)) {
                return i;
            }
        }
        throw new IllegalStateException("no binder registered for " + item.getClass().getName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the index that getItemViewType returned, so it selects the binder registered
        // for the matched class.
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An empty payload list makes the binder's default three-argument bind fall through to a
        // full bind.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemViewBinder<Object, RecyclerView.ViewHolder>) binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position), payloads);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemViewBinder<Object, RecyclerView.ViewHolder>) binders.get(holder.getItemViewType());
        binder.onViewRecycled(holder);
    }
}
