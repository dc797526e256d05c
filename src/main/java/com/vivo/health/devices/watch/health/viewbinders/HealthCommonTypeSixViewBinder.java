/*
 * Shows a list row of title, description and state text. The row is dimmed and inert when its item
 * is disabled, and an enabled row posts the item to the default EventBus when tapped. RecyclerView
 * creation goes from onCreateViewHolder to createViewHolder, which inflates the row and binds its
 * views; binding goes from onBindViewHolder to bindViewData.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeSix;

import org.greenrobot.eventbus.EventBus;

public class HealthCommonTypeSixViewBinder extends ItemViewBinder {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        // The casts assume this binder is registered only for HealthCommonTypeSix items and its
        // own ViewHolder; anything else throws ClassCastException.
        bindViewData((ViewHolder) viewHolder, (HealthCommonTypeSix) item);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so layout params resolve against it.
        View root = inflater.inflate(R.layout.recycle_item_health_common_type_six, parent, false);
        return new ViewHolder(root);
    }

    protected void bindViewData(@NonNull ViewHolder viewHolder, @NonNull HealthCommonTypeSix item) {

        // Both branches set the listener because holders are recycled: without the null, a
        // disabled row could keep the click handler of an earlier enabled item.
        if(item.enabled){
            viewHolder.itemView.setAlpha(1f);
            viewHolder.itemView.setOnClickListener(view -> onItemClick(item, view));
        }else{
            viewHolder.itemView.setAlpha(0.3f);
            viewHolder.itemView.setOnClickListener(null);
        }
        viewHolder.tvTitle.setText(item.title);
        viewHolder.tvDesc.setText(item.desc);
        viewHolder.tvState.setText(item.state);
    }


    /**
     * Subscribers receive the item object itself, so they tell rows apart by its fields.
     */
    private static void onItemClick(HealthCommonTypeSix item, View view) {
        EventBus.getDefault().post(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }
}
