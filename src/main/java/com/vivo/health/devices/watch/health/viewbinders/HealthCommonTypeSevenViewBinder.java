/*
 * Shows a HealthCommonTypeSeven item as a block of text: onCreateViewHolder inflates the
 * type-seven row, and onBindViewHolder goes through bindItem, which copies item.text into
 * tvContent. The row has no click handling, and the protected inflateViewHolder and bindItem let a
 * subclass change the layout or the binding.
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
import com.vivo.health.devices.watch.health.model.HealthCommonTypeSeven;

public class HealthCommonTypeSevenViewBinder extends ItemViewBinder<HealthCommonTypeSeven, HealthCommonTypeSevenViewBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HealthCommonTypeSeven item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_health_common_type_seven, parent, false));
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull HealthCommonTypeSeven item) {
        holder.tvContent.setText(item.text);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131493446)
        TextView tvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Fills tvContent through HealthCommonTypeSevenViewBinder$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
