/*
 * Displays a HealthCommonTypeContent item with whatever layout the caller passes to the
 * constructor, so one class can serve several fixed rows. onCreateViewHolder inflates that layout
 * into a holder with no view fields, and bindItem does nothing unless a subclass overrides it, so
 * the inflated layout shows exactly as it is written.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeContent;

public class HealthCommonTypeContentViewBinder extends ItemViewBinder<HealthCommonTypeContent, HealthCommonTypeContentViewBinder.ViewHolder> {
    @LayoutRes
    private int layoutRes;

    public HealthCommonTypeContentViewBinder(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void onBindViewHolder(@NonNull HealthCommonTypeContentViewBinder.ViewHolder holder, @NonNull HealthCommonTypeContent item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    public HealthCommonTypeContentViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected HealthCommonTypeContentViewBinder.ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Uses the layout given at construction; every holder made by one binder instance shares
        // it, and attachToRoot is false because RecyclerView attaches the row.
        return new HealthCommonTypeContentViewBinder.ViewHolder(inflater.inflate(layoutRes, parent, false));
    }

    /**
     * Empty hook: a subclass fills the row from item here.
     */
    protected void bindItem(@NonNull HealthCommonTypeContentViewBinder.ViewHolder holder, @NonNull HealthCommonTypeContent item) {}

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
