/*
 * Shows one row per shortcut slot, each titled with the slot label plus a 1-based number and
 * showing the current shortcut's name. A tap reports the row index to the chosen listener, and
 * replaceShortcut swaps a single row's shortcut and redraws only that row.
 */
package com.vivo.health.devices.watch.dial.view.manager.self;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialDefaultSelfConfig;
import com.vivo.health.devices.watch.dial.view.DialBaseAdapter;

import java.util.List;

class DialSettingShortcutAdapter extends DialBaseAdapter<DialDefaultSelfConfig.DialShortcut> {

    private static final int itemLayoutId = R.layout.recycle_item_user_dial_self_shortcut;
    private ItemChosenListener<Integer> chosenListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
        bindItem((ViewHolder) viewHolder, index);
    }

    DialSettingShortcutAdapter(Context ctx, List<DialDefaultSelfConfig.DialShortcut> shortcuts) {
        super(ctx, itemLayoutId, shortcuts);
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, int index) {
        TextView slotTitle = holder.findView(R.id.dial_home_self_title_tv);
        // Slot numbers start at 1 for display, so index 0 shows the label followed by 1.
        slotTitle.setText(appContext.getString(R.string.device_watch_dial_setting_shortcut) + (1 + index));
        DialDefaultSelfConfig.DialShortcut shortcut = getItem(index);
        // A null item keeps only the title; no name is set and no click listener is attached.
        if (shortcut == null) {
            return;
        }
        TextView shortcutLabel = holder.findView(R.id.dial_home_self_item_tv);
        shortcutLabel.setText(shortcut.name);
        holder.itemView.setOnClickListener(v -> onItemClick(index, v));
    }

    private void onItemClick(int currSlot, View v) {
        if (chosenListener == null) {
            return;
        }
        chosenListener.onChosen(currSlot);
    }

    void setOnItemChosenListener(ItemChosenListener<Integer> chosenListener) {
        this.chosenListener = chosenListener;
    }

    /**
     * Does nothing when the slot holds no item; otherwise it replaces the item at the same
     * position, keeping the list size.
     */
    void replaceShortcut(int dstSlot, DialDefaultSelfConfig.DialShortcut newShortcut) {
        DialDefaultSelfConfig.DialShortcut oldShortcut = getItem(dstSlot);
        if (oldShortcut == null) {
            return;
        }
        items.remove(dstSlot);
        items.add(dstSlot, newShortcut);
        notifyItemChanged(dstSlot);
    }
}
