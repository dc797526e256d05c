/*
 * Shows a modal drop-down list of VDropDownListItem rows through an ArrayAdapter that reads the
 * shared items list and the selection fields on every getView. A row counts as chosen when it
 * matches selectedPosition while a choice mode is set: it is coloured, marked selected and, with
 * UI type 1, gets a check drawable at its end. Setters that change row looks call
 * notifyDataSetChanged so shown rows redraw. show() reapplies the divider and the selection once
 * the ListView exists, then notifies the show listeners.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of {@link VDropDownListItem}s. With single choice mode on, the chosen row is
 * checked and marked in the selected colour; the default offsets place the list just under the
 * anchor's end edge.
 */
public class VListPopupWindow extends ListPopupWindow {
    /** Told each time the list shows. */
    public interface OnShowListener {
        /**
         * Empty by default.
         */
        default void onShow(VListPopupWindow window) {
        }
    }

    private final Context context;
    private final List<VDropDownListItem> items = new ArrayList<>();
    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<android.widget.PopupWindow.OnDismissListener> dismissListeners = new ArrayList<>();
    /**
     * The adapter is backed by the items list itself, so any change to items needs
     * notifyDataSetChanged to reach the rows.
     */
    private final ArrayAdapter<VDropDownListItem> adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private int itemTextColor = 0xDE000000;
    private ColorStateList itemNormalDividerColor = ColorStateList.valueOf(0x1F000000);
    private boolean highlightSelected = true;
    private int choiceMode = ListView.CHOICE_MODE_NONE;
    private int choiceUiType;
    /**
     * -1 means no row is chosen, since no position equals it in getView.
     */
    private int selectedPosition = -1;
    private int horizontalOffset;
    private int verticalOffset;

    public VListPopupWindow(@NonNull Context context) {
        super(context);
        this.context = context;
        adapter = new ArrayAdapter<VDropDownListItem>(context, android.R.layout.simple_list_item_1, items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // simple_list_item_1 has a TextView as its root, so the cast holds; the text is
                // set from items directly.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(items.get(position).getText());
                // A row is chosen only when a choice mode is set; e.g. selectedPosition 2 with
                // CHOICE_MODE_NONE highlights nothing.
                boolean selected = position == selectedPosition && choiceMode != ListView.CHOICE_MODE_NONE;
                view.setTextColor(selected && highlightSelected ? 0xFF3A7BFF : itemTextColor);
                view.setSelected(selected);
                // Every row sets its end drawable, with 0 clearing it, so a recycled convertView
                // does not keep a check mark from another position.
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        selected && choiceUiType == 1 ? android.R.drawable.checkbox_on_background : 0, 0);
                return view;
            }
        };
        setAdapter(adapter);
        setModal(true);
        // This one listener stays on the parent and forwards to whatever itemClickListener holds
        // at click time, which may be null.
        super.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * Replaces the rows with a copy of data; null leaves the list empty.
     */
    public void setItemDataInfos(List<VDropDownListItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public Drawable getBackgroundDrawable() {
        return getBackground();
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public ColorStateList getItemNormalDividerColor() {
        return itemNormalDividerColor;
    }

    /** Colour of the lines between rows. */
    public void setItemNormalDividerColor(ColorStateList color) {
        itemNormalDividerColor = color;
        applyDivider();
    }

    private void applyDivider() {
        // getListView is null until the popup has been shown, so before show() the colour is only
        // stored and show() applies it.
        ListView list = getListView();
        if (list != null && itemNormalDividerColor != null) {
            // Only the state list's default colour is used, drawn as a 1 px line.
            list.setDivider(new ColorDrawable(itemNormalDividerColor.getDefaultColor()));
            list.setDividerHeight(1);
        }
    }

    /** Whether the chosen row is drawn in the selected colour. */
    public void setNeedHighlightColorStateList(boolean need) {
        highlightSelected = need;
        adapter.notifyDataSetChanged();
    }

    /** ListView choice mode (single choice marks the chosen row). */
    public void setItemSelectedChoiceMode(int mode) {
        // No refresh here; the mode takes effect on the next updateItemSelected or row redraw.
        choiceMode = mode;
    }

    /** How a chosen row looks: 1 adds a check mark at its end, 0 only the colour. */
    public void setItemSelectedChoiceModeUIType(int type) {
        choiceUiType = type;
        adapter.notifyDataSetChanged();
    }

    /** Marks position as chosen (refreshing the shown rows when refresh is set). */
    public void updateItemSelected(int position, boolean refresh) {
        selectedPosition = position;
        ListView list = getListView();
        // selectedPosition is stored even when this block is skipped, so show() can apply it
        // later.
        if (list != null && choiceMode != ListView.CHOICE_MODE_NONE) {
            list.setChoiceMode(choiceMode);
            list.setItemChecked(position, true);
        }
        if (refresh) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 1 animates the list in and out, 0 shows it at once. */
    public void setAnimation(int type) {
        // Any non-zero type uses the platform dialog animation.
        setAnimationStyle(type == 0 ? 0 : android.R.style.Animation_Dialog);
    }

    /** Under the anchor, aligned to its end edge. */
    public void setDefaultDropDownOffset() {
        horizontalOffset = 0;
        verticalOffset = 0;
        // Offsets return to 0 and END gravity aligns the list with the anchor's end edge.
        setDropDownGravity(android.view.Gravity.END);
        applyOffsets();
    }

    public void setDefaultDropDownOffsetHorPlusOffset(int offset) {
        horizontalOffset = offset;
        applyOffsets();
    }

    public void setDefaultDropDownOffsetVerPlusOffset(int offset) {
        verticalOffset = offset;
        applyOffsets();
    }

    /**
     * Pushes both stored offsets each time, so setting one keeps the other.
     */
    private void applyOffsets() {
        setHorizontalOffset(horizontalOffset);
        setVerticalOffset(verticalOffset);
    }

    public void addOnShowlistener(OnShowListener listener) {
        showListeners.add(listener);
    }

    public void addOnDimisslistener(android.widget.PopupWindow.OnDismissListener listener) {
        dismissListeners.add(listener);
        // Each add replaces the parent's dismiss listener with one that calls every registered
        // listener in order; adding the same listener twice calls it twice.
        setOnDismissListener(() -> {
            for (android.widget.PopupWindow.OnDismissListener l : new ArrayList<>(dismissListeners)) {
                l.onDismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because the ListView only exists from then on.
        applyDivider();
        if (selectedPosition >= 0) {
            // Reapplies a stored selection to the new ListView without notifying the adapter.
            updateItemSelected(selectedPosition, false);
        }
        for (OnShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShow(this);
        }
    }

    /** Closes the list after an item click. */
    public void dimissByItemClick() {
        dismiss();
    }

    /** Closes the list without its exit animation. */
    public void dismissImmediate() {
        // Saves the animation style and clears it so that dismissal is instant, then restores it
        // for the next show.
        int style = getAnimationStyle();
        setAnimationStyle(0);
        dismiss();
        setAnimationStyle(style);
    }
}
