/*
 * Shows a HealthCommonTypeFour item as a single line of text: onCreateViewHolder inflates the
 * type-four row, and onBindViewHolder goes through bindItem, which copies item.text into the
 * title. The row has no click handling, and inflateViewHolder and bindItem are protected so a
 * subclass can swap the layout or the binding.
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
import com.vivo.health.devices.watch.health.model.HealthCommonTypeFour;

public class HealthCommonTypeFourViewBinder extends ItemViewBinder<HealthCommonTypeFour, HealthCommonTypeFourViewBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HealthCommonTypeFour item) {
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
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_health_common_type_four, parent, false));
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull HealthCommonTypeFour item) {
        holder.tvTitle.setText(item.text);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131493499)
        TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Fills tvTitle through HealthCommonTypeFourViewBinder$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
