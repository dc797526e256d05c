/*
 * Shows a bottom popup listing shortcut choices grouped under titles, in a four-column grid where
 * each title spans a full row. The constructor first builds the popup, the grid, its spacing and
 * the adapter. It then flattens the given groups into title and shortcut rows for that adapter, so
 * the adapter exists before data is submitted. Tapping a shortcut hands it to the
 * ItemChosenListener, and the back icon dismisses the popup.
 */
package com.vivo.health.devices.watch.dial.view.manager.self;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.framework.utils.DensityUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialDefaultSelfConfig;
import com.vivo.health.devices.watch.dial.view.DialBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DialSettingDefaultConfigList {
    private Context context;
    private PopupWindow popup;
    private View anchorView;
    private DialSettingDefaultConfigList.ConfigAdapter adapter;

    DialSettingDefaultConfigList(Context context, View anchor, List<DialDefaultSelfConfig.DialShortcutGroup> infos) {
        this.context = context;
        anchorView = anchor;
        initPopup();
        submitData(infos);
    }

    /**
     * Inflates without a parent because the PopupWindow holds the content; the popup fills the
     * width and wraps its height.
     */
    @SuppressLint("InflateParams")
    private void initPopup() {
        View content = LayoutInflater.from(context).inflate(R.layout.view_dial_default_self_config, null);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.DialSelfConfigList);

        content.findViewById(R.id.dial_default_config_back_iv).setOnClickListener(v -> onBackClicked(v));
        RecyclerView rv = (RecyclerView) content.findViewById(R.id.dial_default_config_list_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        // Titles take all 4 spans, so each group starts on a new row; shortcuts take 1 span each,
        // giving 4 per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) {
                    return 0;
                }
                return adapter.isTitleAt(position) ? 4 : 1;
            }
        });
        // Titles get 7dp above, 3dp below and no side inset. Shortcuts get 6dp on each side and
        // 12dp above and below, so neighbouring shortcuts sit 12dp apart across and 24dp apart
        // down.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int sideSpacing = DensityUtils.dp2px(6);
            private int verticalSpacing = DensityUtils.dp2px(12);
            private int topSpacing = DensityUtils.dp2px(7);
            private int bottomSpacing = DensityUtils.dp2px(3);

            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                if (adapter.isTitleAt(index)) {
                    outRect.set(0, topSpacing, 0, bottomSpacing);
                } else {
                    outRect.set(sideSpacing, verticalSpacing, sideSpacing, verticalSpacing);
                }
            }
        });
        rv.setLayoutManager(layoutManager);
        // The span lookup and decoration above read this field, and both run during layout, after
        // the adapter is attached.
        adapter = new ConfigAdapter(context);
        rv.setAdapter(adapter);
    }

    private void onBackClicked(View view) {
        if (isShowing()) {
            popup.dismiss();
        }
    }

    void setItemChosenListener(ItemChosenListener<DialDefaultSelfConfig.DialShortcut> listener) {
        if (adapter == null) {
            return;
        }
        adapter.setItemChosenListener(listener);
    }

    /**
     * Does nothing without an anchor. The anchor only supplies the window, and the popup is placed
     * at the bottom of it.
     */
    void show() {
        if (anchorView == null) {
            return;
        }
        popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Replaces the adapter's items with the flattened rows; does nothing if the adapter was never
     * created.
     */
    private void submitData(List<DialDefaultSelfConfig.DialShortcutGroup> data) {
        if (adapter == null) {
            return;
        }
        adapter.setItems(buildMixInfos(data));
    }

    // Flattens the groups into a list of title rows, each followed by its shortcuts.
    private List<ShortcutMixInfo> buildMixInfos(List<DialDefaultSelfConfig.DialShortcutGroup> data) {
        // Null or empty input gives an empty list. Groups without shortcuts are skipped entirely
        // and null shortcuts are dropped, so group A with [x, null, y] and group B with [] give
        // [title A, x, y].
        if (data == null || data.isEmpty()) {
            return Collections.emptyList();
        }
        // The capacity is only a starting size; titles plus shortcuts can outgrow it.
        List<ShortcutMixInfo> infos = new ArrayList<>(data.size());
        for (DialDefaultSelfConfig.DialShortcutGroup group : data) {
            if (group == null || group.shortcutList == null || group.shortcutList.isEmpty()) {
                continue;
            }

            infos.add(new ShortcutMixInfo(group.groupName));
            for (DialDefaultSelfConfig.DialShortcut item : group.shortcutList) {
                if (item == null) {
                    continue;
                }
                infos.add(new ShortcutMixInfo(item));
            }
        }
        return infos;
    }

    /**
     * One grid row, which is either a title (isTitle true, title set) or a shortcut (shortcut
     * set), depending on the constructor used.
     */
    static class ShortcutMixInfo {
        String title;
        boolean isTitle = false;
        DialDefaultSelfConfig.DialShortcut shortcut;

        ShortcutMixInfo(DialDefaultSelfConfig.DialShortcut shortcut) {
            this.shortcut = shortcut;
        }

        ShortcutMixInfo(String title) {
            this.title = title;
            isTitle = true;
        }
    }

    /**
     * Binds the flattened rows, using view type 1 with the title layout and view type 2 with the
     * shortcut layout.
     */
    static class ConfigAdapter extends DialBaseAdapter {
        private ItemChosenListener<DialDefaultSelfConfig.DialShortcut> itemChosenListener;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        private static final int itemLayoutRes = R.layout.recycle_item_dial_default_config;
        private static final int titleLayoutRes = R.layout.recycle_item_dial_default_config_title;

        ConfigAdapter(Context context) {
            super(context, -1, Collections.emptyList());
        }

        @Override
        public int getItemViewType(int position) {
            return isTitleAt(position) ? 1 : 2;
        }

        /**
         * False for a null item, so such a row is laid out as a shortcut.
         */
        boolean isTitleAt(int position) {
            ShortcutMixInfo item = (ShortcutMixInfo) getItem(position);
            return item != null && item.isTitle;
        }

        @NonNull
        @Override
        public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than 1 gets the shortcut layout.
            int layout = viewType == 1 ? titleLayoutRes : itemLayoutRes;
            return new ViewHolder(LayoutInflater.from(appContext)
                    .inflate(layout, parent, false));
        }

        @Override
        public void bindItem(@NonNull ViewHolder viewHolder, int position) {
            ShortcutMixInfo item = (ShortcutMixInfo) getItem(position);
            if (item == null) {
                return;
            }
            if (item.isTitle) {
                TextView title = (TextView) viewHolder.findView(R.id.dial_default_config_title_tv);
                title.setText(item.title);
            } else {
                if (item.shortcut == null) {
                    return;
                }
                TextView shortcut = (TextView) viewHolder.findView(R.id.dial_default_config_item_tv);
                shortcut.setText(item.shortcut.name);
                // Only the TextView takes clicks. The listener is set again on every bind, so it
                // carries the row currently shown.
                shortcut.setOnClickListener((v) -> {
                    onItemClicked(item, v);
                });
            }
        }

        /**
         * The popup is not dismissed here; only the chosen shortcut is passed on.
         */
        private void onItemClicked(ShortcutMixInfo item, View v) {
            if (itemChosenListener != null) {
                itemChosenListener.onChosen(item.shortcut);
            }
        }

        void setItemChosenListener(ItemChosenListener<DialDefaultSelfConfig.DialShortcut> listener) {
            itemChosenListener = listener;
        }
    }
}
