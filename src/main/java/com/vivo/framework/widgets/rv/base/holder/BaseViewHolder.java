/*
 * Row holder that looks up child views by id and caches each one found in a SparseArray, so
 * repeated binds of a recycled row avoid tree searches. The setters go through getView and return
 * this, so calls can be chained. addOnClickListener forwards clicks on a child to a provider,
 * along with the row's IndexPath and the child id.
 */
package com.vivo.framework.widgets.rv.base.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.widgets.rv.base.model.IndexPath;
import com.vivo.framework.widgets.rv.base.provider.BaseItemProvider;

/**
 * Row holder with cached child lookups and setters for the common child properties.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A lookup that found nothing stores null, so an id that is missing is searched for again
        // on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong view type shows up as a ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        // A child id missing from the row gives null here and the call below throws a
        // NullPointerException.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextRes(int viewId, @StringRes int textRes) {
        TextView view = getView(viewId);
        view.setText(textRes);
        return this;
    }

    /** Shows the child, or removes it from the layout. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /** Clicks on the child go to the provider's onClick with this row and the child id. */
    public BaseViewHolder addOnClickListener(final int viewId, final BaseItemProvider<?> provider,
                                             final IndexPath indexPath) {
        View view = getView(viewId);
        // When the row has no such child, nothing is attached and no error is raised.
        if (view != null) {
            // The listener keeps the IndexPath passed in; calling this again for the same child
            // replaces it, so calling it on every bind keeps a recycled row's clicks current.
            view.setOnClickListener(v -> provider.onClick(this, indexPath, viewId));
        }
        return this;
    }
}
