/*
 * Adapter whose rows come from a list of providers, one section each in registration order.
 * indexPathOf turns an adapter position into a section and row by walking the providers and
 * subtracting their row counts. The section index doubles as the view type, so onCreateViewHolder
 * finds the provider by type and inflates its layout, and binding hands the IndexPath to that
 * provider's convert. Row counts are asked of the providers on every call, and providers must be
 * registered through init before the list is shown.
 */
package com.vivo.framework.widgets.rv.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.widgets.rv.base.holder.BaseViewHolder;
import com.vivo.framework.widgets.rv.base.model.IndexPath;
import com.vivo.framework.widgets.rv.base.provider.BaseItemProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List made of sections, one per registered provider, in registration order. The subclass
 * registers its providers in registerProviders, which init (or initAdapter) calls.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context context;
    protected final Providers providerManager = new Providers();
    /** Same providers as {@link #providerManager}. */
    protected final Providers providerDelegate = providerManager;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public abstract void registerProviders();

    public void init() {
        registerProviders();
        // The whole list is rebuilt once the providers are in place.
        notifyDataSetChanged();
    }

    /** Same as {@link #init()}. */
    public void initAdapter() {
        init();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The total is the sum over all providers; counts of 1, 3 and 0 give 4.
        for (BaseItemProvider<?> provider : providerManager.providers) {
            count += provider.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each provider gets its own view type and so its own pool of recycled holders.
        return indexPathOf(position).getSection();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the section index given by getItemViewType, so it is used directly as a list
        // index.
        BaseItemProvider<?> provider = providerManager.providers.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(provider.getLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        IndexPath indexPath = indexPathOf(position);
        providerManager.providers.get(indexPath.getSection()).convert(holder, indexPath);
    }

    /** Section and row of an adapter position. */
    public IndexPath indexPathOf(int position) {
        // For counts 1, 3 and 2, position 3 skips section 0 (rest becomes 2) and lands in section
        // 1 as row 2; sections with no rows are skipped the same way.
        int rest = position;
        List<BaseItemProvider<?>> providers = providerManager.providers;
        for (int section = 0; section < providers.size(); section++) {
            int count = providers.get(section).getItemCount();
            if (rest < count) {
                return new IndexPath(section, rest);
            }
            rest -= count;
        }
        // Reached only when the position is at or past the total of all row counts.
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    /** The providers of the sections, in order. */
    public static class Providers {
        final List<BaseItemProvider<?>> providers = new ArrayList<>();

        public void register(BaseItemProvider<?>... items) {
            // Duplicates are kept, so registering one provider twice gives it two sections.
            Collections.addAll(providers, items);
        }

        /** Same as {@link #register}. */
        public void addItemProviders(BaseItemProvider<?>... items) {
            register(items);
        }
    }
}
