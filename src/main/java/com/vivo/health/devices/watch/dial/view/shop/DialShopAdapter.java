/*
 * Feeds the dial shop grid from a flat list in which each group's name item is followed by that
 * group's dials. flattenGroups builds that list, isGroupHeader and getItemViewType tell the two
 * kinds apart, and each kind is inflated from its own layout. A dial row shows its icon, its name
 * and an action button whose state is set by a shared controller. The same controller holds the
 * blocking dialog, which is attached in the constructor and released in releaseResources.
 */
package com.vivo.health.devices.watch.dial.view.shop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.framework.imageloader.DisplayImageConfig;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfoStoreGroup;
import com.vivo.health.devices.watch.dial.view.DialBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DialShopAdapter extends DialBaseAdapter<DialShopAdapter.ShopDialMixInfo> {

    private static final int itemDetailLayoutId = R.layout.recycle_item_dial_shop_detail;
    private static final int groupLayoutId = R.layout.recycle_item_dial_shop_group;

    /**
     * One controller serves every row's button and holds the blocking dialog from construction
     * until releaseResources.
     */
    private DialShopBtnStateControl btnStateControl = new DialShopBtnStateControl();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
        bindItem((ViewHolder) viewHolder, index);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    DialShopAdapter(Context ctx) {
        // Starts empty; the list arrives later through setItems.
        super(ctx, itemDetailLayoutId, null);
        btnStateControl.attach(new DialBlockDialog(ctx));
    }

    @NonNull
    @Override
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int itemType) {
        // View type 2 is a group header and gets the group layout; every other type gets the dial
        // detail layout.
        int layoutId = itemType == 2 ? groupLayoutId : itemDetailLayoutId;
        return new ViewHolder(LayoutInflater.from(appContext).inflate(layoutId, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are type 2 and dials type 1, matching the layout choice in createItemViewHolder.
        return isGroupHeader(position) ? 2 : 1;
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, int index) {
        ShopDialMixInfo mixInfo = getItem(index);
        if (mixInfo == null) {
            return;
        }

        // Header rows only show the group name and take no icon or button.
        if (isGroupHeader(index)) {
            TextView groupCell = holder.findView(R.id.dial_show_group_name_tv);
            groupCell.setText(mixInfo.groupName);
            return;
        }

        DialInfo item = mixInfo.dialInfo;
        ImageView dialIcon = holder.findView(R.id.dial_home_item_icon_iv);
        // The default dial image is shown while the icon loads and also when the load fails.
        DisplayImageConfig iconConfig = new DisplayImageConfig.Builder()
                .placeholder(R.drawable.device_default_dial_content)
                .error(R.drawable.device_default_dial_content)
                .build();
        ImageLoaderManager.getImageLoader().displayImage(appContext, item.iconUrl, dialIcon, iconConfig);

        TextView dialName = holder.findView(R.id.dial_home_item_name_tv);
        dialName.setText(item.name);

        TextView operationBtn = holder.findView(R.id.dial_home_item_button_tv);
        // Button text and action depend on the dial's state, which the controller works out per
        // dial on each bind.
        btnStateControl.refreshState(operationBtn, item);
    }

    void releaseResources() {
        btnStateControl.detach();
    }

    boolean isGroupHeader(int index) {
        ShopDialMixInfo mixInfo = getItem(index);
        // Null-safe, so a position with no item counts as a dial, not a header.
        return mixInfo != null && mixInfo.isGroup;
    }

    /**
     * A grid entry that is either a group name or a dial: a header has only groupName set, a dial
     * has only dialInfo set, and isGroup records which.
     */
    static class ShopDialMixInfo {
        private final String groupName;
        private final DialInfo dialInfo;
        private final boolean isGroup;

        /**
         * Private, so only flattenGroups in this class creates headers.
         */
        private ShopDialMixInfo(String groupName) {
            this.groupName = groupName;
            isGroup = true;
            dialInfo = null;
        }

        ShopDialMixInfo(DialInfo dialInfo) {
            this.groupName = null;
            this.dialInfo = dialInfo;
            isGroup = false;
        }
    }


    /**
     * Builds the flat list, giving each non-empty group a header item followed by one item per
     * dial in its original order. For groups A with [d1, d2], B empty and C with [d3], the result
     * is A, d1, d2, C, d3. Null or empty groups are skipped, so no header appears without dials. A
     * null or empty input gives an empty list.
     */
    static List<ShopDialMixInfo> flattenGroups(List<DialInfoStoreGroup> groups) {
        if (groups == null || groups.isEmpty()) {
            return Collections.emptyList();
        }

        List<ShopDialMixInfo> items = new ArrayList<>();
        for (DialInfoStoreGroup group : groups) {
            if (group == null || group.infos == null || group.infos.isEmpty()) {
                continue;
            }
            items.add(new ShopDialMixInfo(group.name));
            for (DialInfo info : group.infos) {
                items.add(new ShopDialMixInfo(info));
            }
        }

        return items;
    }
}
