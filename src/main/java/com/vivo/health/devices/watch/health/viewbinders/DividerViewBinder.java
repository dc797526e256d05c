/*
 * Binds Divider items to rows inflated from recycle_item_divider. The rows carry no data, and
 * bindItem does nothing, so every divider looks the same and its whole appearance comes from the
 * layout file.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.model.Divider;

public class DividerViewBinder extends ItemViewBinder {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast still checks that the item is a Divider even though nothing is read from it;
        // another type throws ClassCastException.
        bindItem((ViewHolder) holder, (Divider) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_divider, parent, false));
    }

    /**
     * Empty because Divider has no fields to show.
     */
    protected void bindItem(@NonNull ViewHolder holder, @NonNull Divider item) {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
