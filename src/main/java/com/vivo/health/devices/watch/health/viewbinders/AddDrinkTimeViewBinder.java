/*
 * Binds the add-drink-time row in a multi-type RecyclerView list. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder casts the item to AddDrinkTime and installs a click listener on
 * the whole row. A click reads the holder's position and posts a DrinkNotifyEvent with action 1
 * and that position on the default EventBus, leaving any list change to the event's handler.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.eventbus.DrinkNotifyEvent;
import com.vivo.health.devices.watch.health.model.AddDrinkTime;

import org.greenrobot.eventbus.EventBus;

public class AddDrinkTimeViewBinder extends ItemViewBinder {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts assume the adapter registered this binder for AddDrinkTime items; any other
        // item type throws ClassCastException.
        bindItem((ViewHolder) holder, (AddDrinkTime) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_add_drink_time, parent, false));
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull AddDrinkTime item) {
        // The listener is set again on every bind, so a recycled holder reports its own position
        // when clicked.
        holder.itemView.setOnClickListener(v -> onItemClick(holder,v));
    }

    private void onItemClick(ViewHolder holder, View v) {
        // The position is read when the row is clicked, not when it is bound.
        int position = getPosition(holder);
        // action 1: add a new drink time
        EventBus.getDefault().post(new DrinkNotifyEvent(1,position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }
}
