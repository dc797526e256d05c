/*
 * Binds CommonBlankSpace items as spacer rows whose height comes from the item. onCreateViewHolder
 * inflates recycle_item_blank, and the ViewHolder constructor runs ButterKnife to fill blankView.
 * onBindViewHolder then writes the item's height into that view's layout params.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.model.CommonBlankSpace;

public class CommonBlankSpaceViewBinder extends ItemViewBinder {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((ViewHolder) holder, (CommonBlankSpace) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_blank, parent, false));
    }

    /**
     * The existing params are changed and set back because setLayoutParams is the call that asks
     * the view to lay out again; changing the height field alone does not. Holders are recycled,
     * so the height is set on every bind. Example: height 24 makes the spacer 24 pixels tall.
     */
    protected void bindItem(@NonNull ViewHolder holder, @NonNull CommonBlankSpace item) {
        ViewGroup.LayoutParams layoutParams = holder.blankView.getLayoutParams();
        layoutParams.height = item.height;
        holder.blankView.setLayoutParams(layoutParams);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.blank_view)
        View blankView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
