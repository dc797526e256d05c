/*
 * Shows a list row with title and state text. On tap it either opens a screen through an ARouter
 * path or posts the item to the default EventBus, choosing by item.type. onCreateViewHolder
 * inflates the row via createViewHolder, and onBindViewHolder fills it via bindViewData, which
 * sets the click listener on every bind.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeTwo;

import org.greenrobot.eventbus.EventBus;

public class HealthCommonTypeTwoViewBinder extends ItemViewBinder {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        // The casts assume this binder only ever receives HealthCommonTypeTwo items and its own
        // ViewHolder.
        bindViewData((ViewHolder) viewHolder, (HealthCommonTypeTwo) item);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.recycle_item_health_common_type_two, parent, false);
        return new ViewHolder(root);
    }

    protected void bindViewData(@NonNull ViewHolder viewHolder, @NonNull HealthCommonTypeTwo item) {

        viewHolder.tvTitle.setText(item.title);
        viewHolder.tvState.setText(item.state);
        // Every row gets a listener, even for types onItemClick ignores, and resetting it on each
        // bind keeps recycled rows tied to their current item.
        viewHolder.itemView.setOnClickListener(view -> onItemClick(item, view));
    }


    private static void onItemClick(HealthCommonTypeTwo item, View view) {

        // Example: type 3 posts the item for a subscriber to handle, type 5 opens
        // /devices/heart/rate, and type 0 or 9 falls to default and does nothing. Types 1 and 5 to
        // 8 each open one route with no extras.
        switch (item.type){
            case 5:
                ARouter.getInstance().build("/devices/heart/rate")
                        .navigation();
                break;
            case 2:
            case 3:
            case 4:
                EventBus.getDefault().post(item);
                break;

            case 6:
                ARouter.getInstance().build("/devices/sleep")
                        .navigation();
                break;
            case 7:
                ARouter.getInstance().build("/devices/pressure")
                        .navigation();
                break;
            case 8:
                ARouter.getInstance().build("/devices/sedentary")
                        .navigation();
                break;
            case 1:
                ARouter.getInstance().build("/devices/drinking/notify")
                        .navigation();
                break;

            default:
                break;
        }

    }


    /**
     * The fields are filled by ButterKnife.bind in the constructor and left package-private so the
     * binding class can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_state)
        TextView tvState;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }
}
