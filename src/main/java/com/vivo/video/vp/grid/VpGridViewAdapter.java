/*
 * Binds a list of item records to VpGridItemView cells, one per position, and attaches the
 * listener found at the same index in itemClickListeners. context, items and itemClickListeners
 * are public fields that must be assigned before use: context to create cells, items to bind them.
 * Because cells are reused, each bind pushes the record's id, label, icons, state and colors into
 * the view and either attaches or clears the click listener.
 */
package com.vivo.video.vp.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.video.vp.base.VpOnSingleClickListener;

import java.util.List;

public class VpGridViewAdapter extends RecyclerView.Adapter<VpGridViewAdapter.ViewHolder> {
    public Context context;

    public List<VpGridViewItemVo> items;

    public List<VpOnSingleClickListener> itemClickListeners;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public VpGridItemView gridItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gridItemView = (VpGridItemView) itemView;
        }

        public static VpGridItemView getItemView(ViewHolder holder) {
            return holder.gridItemView;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored; every cell is a VpGridItemView, which ViewHolder casts back.
        return new ViewHolder(new VpGridItemView(context));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 设置itemId
        VpGridViewItemVo itemVo = items.get(position);
        holder.gridItemView.setItemId(itemVo.itemId);
        holder.gridItemView.setDesc(itemVo.desc);
        // A non-empty normal URL selects URL icons. The selected URL is only checked inside
        // setIconUrls, which logs and keeps the old URLs if that URL is empty. Drawables are used
        // only when both exist; otherwise the resource ids are passed.
        if (itemVo.normalIconUrl != null && !itemVo.normalIconUrl.isEmpty()) {
            holder.gridItemView.setIconUrls(itemVo.normalIconUrl, itemVo.selectedIconUrl);
        } else if (itemVo.normalIconDrawable != null && itemVo.selectedIconDrawable != null) {
            holder.gridItemView.setIconDrawables(itemVo.normalIconDrawable, itemVo.selectedIconDrawable);
        } else {
            holder.gridItemView.setIconRes(itemVo.normalIconRes, itemVo.selectedIconRes);
        }
        // setDefaultState renders the record's chosen state. setBgColors right after redraws that
        // same state with the record's colors, since it passes the negated flag.
        holder.gridItemView.setDefaultState(itemVo.defaultState);
        holder.gridItemView.setBgColors(itemVo.normalBgColor, itemVo.selectedBgColor);
        // 设置点击监听
        if (itemClickListeners != null && position < itemClickListeners.size()
                && itemClickListeners.get(position) != null) {
            // A listener is attached only when one exists at this index. Otherwise the listener
            // from a previous binding is cleared.
            holder.gridItemView.setOnItemClickListener(itemClickListeners.get(position));
        } else if (holder.gridItemView.getIconLayout() != null) {
            holder.gridItemView.getIconLayout().setOnClickListener(null);
        }
        // 配置特殊view是否需要填充整个区域
        if (itemVo.fillIconLayout) {
            // Makes the icon fill its round background for records that set fillIconLayout.
            holder.gridItemView.fillIconLayoutParams();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }
}
