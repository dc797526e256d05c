/*
 * Shows a list dialog where the user picks one string and the choice is reported once through the
 * base dialog's listener. Rows are DialogItem objects in a MultiTypeAdapter built from items; a
 * tap in DialogItemViewBinder marks the row selected and posts that DialogItem on the default
 * EventBus, and onEventMainThread maps it back to its position to report it and dismiss. Each
 * dialog registers on the bus when constructed and unregisters in release, so release must be
 * called once the dialog is done. With the wrapper listener, values must run parallel to items,
 * one value per position.
 */
package com.vivo.framework.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter;
import com.vivo.health.framework.R;
import com.vivo.healthview.widget.dialog.BaseWrapper;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleChoiceDialog extends CommonBaseDialog {
    List<String> items;
    List<Integer> values;
    RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    /**
     * Text of the row shown as checked when the rows are built; set by show and not changed by
     * taps.
     */
    public String selectedValue;

    /**
     * @param items 仅仅需要显示的情况，即: dataChangeListener 回调类型为 DataInfoChange
     */
    public SingleChoiceDialog(DataInfoChange dataChangeListener, int titleResId, List<String> items) {
        super(dataChangeListener);
        this.titleResId = titleResId;
        this.items = items;
        EventBus.getDefault().register(this);
    }

    /**
     * @param items 需要获取 item 的 id 情况，即: dataChangeListener 回调类型为 DataInfoWrapperChange
     */
    public SingleChoiceDialog(DataInfoWrapperChange<BaseWrapper> dataChangeListener, int titleResId, List<String> items, List<Integer> values) {
        super(dataChangeListener);
        this.titleResId = titleResId;
        this.items = items;
        this.values = values;
        EventBus.getDefault().register(this);
    }

    public void addItems(List<String> newItems) {
        if (newItems != null && newItems.size() > 0) {
            // Both branches leave items as a new ArrayList, so the list passed in is never
            // modified.
            if (items != null && (items.size() > 0)) {
                // A copy, since callers pass fixed-size lists such as Arrays.asList.
                items = new ArrayList<>(items);
                items.addAll(newItems);
            } else {
                items = new ArrayList<>(newItems);
            }
            // Before createContentView there is no adapter and the new texts are only stored for
            // it to read; afterwards they are also appended as rows, each checked when it equals
            // selectedValue.
            if (adapter != null) {
                for (String s : newItems) {
                    adapter.add(new DialogItem(s, TextUtils.equals(s, selectedValue)));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void addValues(List<Integer> newValues) {
        if (newValues != null && newValues.size() > 0) {
            if (values != null && (values.size() > 0)) {
                values = new ArrayList<>(values);
                values.addAll(newValues);
            } else {
                values = new ArrayList<>(newValues);
            }
            // Only the adapter is refreshed: values are read at tap time, so appending them keeps
            // positions aligned as long as addItems added the matching texts.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void show(Context context, String defaultSelected) {
        // Set before show, since createContentView reads it when it builds the rows.
        this.selectedValue = defaultSelected;
        this.show(context);
    }

    @Override
    public View createContentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_single_choice_list, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_container);
        adapter = new MultiTypeAdapter();
        adapter.register(DialogItem.class, new DialogItemViewBinder());
        recyclerView.setAdapter(adapter);

        DialogItem item;
        // Every string equal to selectedValue is checked, so duplicates of it are all checked; an
        // empty items gives an empty list.
        for (String s : items) {
            item  = new DialogItem(s, TextUtils.equals(s, selectedValue));
            adapter.add(item);
        }

        adapter.notifyDataSetChanged();

        return view;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogItem item) {
        if (adapter == null) {
            return;
        }
        // DialogItem keeps Object equality, so indexOf finds the exact instance; every registered
        // dialog receives each posted item, and one from another dialog's list gives -1 and is
        // ignored.
        int index = adapter.getItems().indexOf(item);
        if (index < 0) {
            return;
        }
        if (dataChangeListener != null) {
            if (dataChangeListener instanceof DataInfoWrapperChange) {
                // Example: with items [A, B, C], values [10, 20, 30] and show(context, "A"),
                // tapping C sends a wrapper of 30, "C" and "A".
                BaseWrapper aWrapper = new BaseWrapper(values.get(index), item.text, selectedValue);
                dataChangeListener.onChanged(aWrapper);
            } else {
                dataChangeListener.onChanged(item.text);
            }
            // Dismisses only when a listener is set; without one the tap only moves the check
            // mark.
            dismissDialog();
        }
    }

    @Override
    public boolean shouldHideButtons() {
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //do nothing now
    }

    @Override
    public void release() {
        super.release();
        items = null;
        values = null;
        EventBus.getDefault().unregister(this);
    }

    public static class DialogItem {
        public DialogItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }

        public String text;
        public boolean selected;
    }

    public static class DialogItemViewBinder extends ItemViewBinder<DialogItem, DialogItemViewBinder.ViewHolder> {
        protected DialogItemViewBinder() {}

        @Override
        public void onBindViewHolder(@NonNull DialogItemViewBinder.ViewHolder holder, @NonNull DialogItem item) {
            bindItem(holder, item);
        }

        @Override
        @NonNull
        public DialogItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return createItemViewHolder(inflater, parent);
        }

        @NonNull
        protected DialogItemViewBinder.ViewHolder createItemViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new ViewHolder(inflater.inflate(R.layout.recycle_dialog_single_choice_item, parent, false));
        }

        protected void bindItem(@NonNull ViewHolder holder, @NonNull DialogItem item) {
            holder.tvTitle.setText(item.text);
            holder.ivChoice.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            // The last row hides its divider as INVISIBLE, which still keeps its space.
            boolean isLast = getPosition(holder) == (getAdapter().getItemCount() - 1);
            holder.dividerLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
            holder.itemView.setOnClickListener((view) -> onItemClick(item, view));
        }

        private void onItemClick(DialogItem item, View view) {

            // Tapping the already checked row returns here, so nothing is posted and the dialog
            // neither reports nor closes.
            if (item.selected) {

                return;
            }
            // Unchecks every row in the shared adapter before checking this one, so exactly one
            // row is checked afterwards.
            for (Object d : getAdapter().getItems()) {

                ((DialogItem) d).selected = false;
            }
            item.selected = true;
            getAdapter().notifyDataSetChanged();

            // Posts the tapped item itself, so the dialog can find it by identity in its adapter.
            EventBus.getDefault().post(item);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(com.vivo.health.R.layout.layout_view_empty)
            TextView tvTitle;

            @BindView(com.vivo.health.R.layout.common_activity_cashier)
            ImageView ivChoice;

            @BindView(com.vivo.health.R.layout.activity_real_name)
            View dividerLine;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
