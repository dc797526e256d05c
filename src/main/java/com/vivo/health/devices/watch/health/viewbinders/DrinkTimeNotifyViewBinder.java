/*
 * Binds each DrinkTimeNotify item to a row that shows its time as HH:mm, with a delete icon. A tap
 * on the icon removes the item from the adapter's list itself, refreshes the whole list and then
 * posts DeleteAlarm. A tap on the row posts DrinkNotifyEvent with action 0 and the item's index,
 * so a listener can edit that time. Both handlers find the item with indexOf on the adapter's
 * current items rather than through the holder.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.eventbus.DeleteAlarm;
import com.vivo.health.devices.watch.health.eventbus.DrinkNotifyEvent;
import com.vivo.health.devices.watch.health.model.DrinkTimeNotify;

import org.greenrobot.eventbus.EventBus;

public class DrinkTimeNotifyViewBinder
        extends ItemViewBinder {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((ViewHolder) holder, (DrinkTimeNotify) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_drink_time_notify, parent, false));
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull DrinkTimeNotify item) {
        // %02d pads each field to two digits, so hour 7 and minute 5 show as 07:05; values are
        // shown as stored, without range checks.
        holder.tvTime.setText(String.format("%02d:%02d",item.hour,item.minute));
        // Listeners are set again on every bind, so a recycled holder acts on the item it now
        // shows, not the one it showed before.
        holder.ivDelete.setOnClickListener(v -> onDeleteClick(item,v));
        holder.itemView.setOnClickListener(v -> onItemClick(item,v));

    }

    private void onDeleteClick(DrinkTimeNotify item, View v) {
        // indexOf uses equals, which DrinkTimeNotify does not override, so it finds this exact
        // object, and two items with the same time are still told apart.
        int indexOf = getAdapter().getItems().indexOf(item);
        getAdapter().getItems().remove(indexOf);
        // The list is changed and refreshed before DeleteAlarm is posted, so the adapter's items
        // no longer contain the deleted time when the event goes out.
        getAdapter().notifyDataSetChanged();
        EventBus.getDefault().post(new DeleteAlarm());
    }
    private void onItemClick(DrinkTimeNotify item,View v) {
        // The index is looked up at click time, so it matches the current list after earlier
        // deletions.
        int indexOf = getAdapter().getItems().indexOf(item);
        // action 0: edit the drink time at this position
        EventBus.getDefault().post(new DrinkNotifyEvent(0,indexOf));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
