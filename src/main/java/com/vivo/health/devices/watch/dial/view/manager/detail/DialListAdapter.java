/*
 * Feeds DialInfo items to a horizontally paged grid of two rows by three columns, and pads the
 * cell count up to whole pages of six with blank cells. Each screen position is mapped to a data
 * position through the optional PageIndexTransform before any lookup, so binding, view types and
 * deletion all work in data order. Clicking a cell selects its dial and reports it to the
 * FocusListener. In edit mode 2 a remove button opens a confirm dialog; on confirm, a selected
 * dial hands its selection to a neighbour before the DeleteListener is told. Cell width is fixed
 * in the constructor from the given height.
 */
package com.vivo.health.devices.watch.dial.view.manager.detail;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vivo.framework.imageloader.glide.transform.GlideCircleTransform;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.view.DialBaseAdapter;

import java.util.List;

/**
 * @ClassName DialListAdapter
 */
class DialListAdapter extends DialBaseAdapter {
    private static final int ITEM_LAYOUT = R.layout.recycle_item_user_dial_list;
    /**
     * Told about the dial on every item click and on every setFocusedDial call, including calls
     * made from outside the adapter.
     */
    private FocusListener<DialInfo> focusListener;
    // 1: 浏览模式, 2: 编辑模式
    private int editMode = 1;
    /**
     * deleteDial only reselects and reports, so removing the dial from the list is left to this
     * listener.
     */
    private DeleteListener deleteListener;
    /**
     * May be null, in which case screen and data positions are the same.
     */
    private PageIndexTransform pageIndexTransform;
    private int itemWidth;
    private int sideMargin;
    private boolean itemsShrunk;
    /**
     * Built on the first delete click and reused after that.
     */
    private DialUninstallConfirmDialog uninstallConfirmDialog;
    /**
     * Kept because the dialog is shown on the Activity, while the base adapter gets only the
     * application context.
     */
    private Activity activity;

    /**
     * height is the list height in pixels. Cell size is computed once here, so a later change in
     * height is not picked up.
     */
    DialListAdapter(Activity activity, List<DialInfo> items, int height, PageIndexTransform transform) {
        super(activity.getApplicationContext(), ITEM_LAYOUT, items);
        this.activity = activity;
        this.pageIndexTransform = transform;
        updateLayoutSize(height);
    }

    /**
     * Fits a page of two rows by three columns. A column is a third of the screen width. When half
     * the height is too short for that width at minRatio, items shrink to keep the ratio, and
     * sideMargin becomes the side margin. Example: height 800 and screen 1080 give row 400 and column 360, a
     * ratio of 1.11, so itemWidth = 309 and sideMargin = 25.
     */
    private void updateLayoutSize(int height) {
        int singleRowHeight = height / 2;
        int screenWith = DensityUtils.getScreenWidth() / 3;

        double ratio = singleRowHeight * 1.0 / screenWith;
        double minRatio = 1.293103448275862;
        this.itemsShrunk = ratio < minRatio;
        if (this.itemsShrunk) {
            this.itemWidth = (int) (singleRowHeight * 1.0 / minRatio);
        } else {
            this.itemWidth = screenWith;
        }
        // sideMargin is 0 when items take the full column width.
        this.sideMargin = (screenWith - this.itemWidth) / 2;
    }

    /**
     * Applied to both sides of every item, so itemWidth plus twice this offset fills the column.
     */
    int getHorizontalOffset() {
        return this.itemsShrunk ? sideMargin : 0;
    }

    void setFocusListener(FocusListener<DialInfo> listener) {
        focusListener = listener;
    }

    void setDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Full rebind, so every bound cell shows or hides its remove button for the new mode.
     */
    void setEditMode(int mode) {
        editMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Type 2 cells are blank views for padding slots. Every cell gets width itemWidth so each page
     * keeps its grid.
     */
    @Override
    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 1) {
            itemView = LayoutInflater.from(this.appContext).inflate(this.layoutId, parent, false);
        } else {
            itemView = new View(this.appContext);
        }
        // A blank View has no params yet and takes the first branch. An inflated view already has
        // params from the parent, and those are changed in place.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            lp = new GridLayoutManager.LayoutParams(itemWidth, GridLayoutManager.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = itemWidth;
            lp.height = GridLayoutManager.LayoutParams.WRAP_CONTENT;
        }
        itemView.setLayoutParams(lp);
        return new DialBaseAdapter.ViewHolder(itemView);
    }

    @Override
    public void bindItem(@NonNull ViewHolder holder, int position) {
        final DialInfo dial = getDialAt(position);
        // Padding cells map past the data and lack the item views looked up below, so binding
        // stops here for them.
        if (dial == null) {
            return;
        }
        ImageView imgView = (ImageView) holder.findView(R.id.dial_home_item_icon_iv);

        Glide.with(appContext).load(dial.iconUrl).transform(new GlideCircleTransform(appContext))
                .placeholder(R.drawable.device_default_dial_content).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);
        TextView titleTv = (TextView) holder.findView(R.id.dial_home_item_name_tv);
        View ringView = holder.findView(R.id.dial_home_item_ring);
        View removeView = holder.findView(R.id.dial_home_item_remove);

        titleTv.setText(dial.name);
        // Compared by dialId rather than by identity, so a freshly loaded list with new objects
        // still shows the ring on the selected dial.
        if (super.getSelected() != null
                && (((DialInfo) super.getSelected()).dialId == dial.dialId)) {
            ringView.setBackgroundResource(R.drawable.watch_dial_item_chosen);
        } else {
            ringView.setBackgroundResource(R.drawable.watch_dial_item_unchosen);
        }

        // Listeners are set again on each bind because holders are reused for other positions.
        holder.itemView.setOnClickListener(v -> onItemClicked(dial, v));

        // super.getItemCount() skips the padding this class adds, so the button needs at least two
        // real dials. Internal dials never get the remove button.
        if (editMode == 2 && super.getItemCount() > 1
                && !dial.internal) {
            removeView.setVisibility(View.VISIBLE);
            // position is the screen position here, and deleteDial maps it to data order itself.
            removeView.setOnClickListener(v -> onDeleteClicked(dial, position, v));
        } else {
            removeView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for padding cells, whose mapped position falls outside the data.
     */
    public DialInfo getDialAt(int position) {
        position = toDataPosition(position);
        if (!isValidPosition(position)) {
            return null;
        }
        return (DialInfo) super.getItem(position);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Example: 7 dials give 7 % 6 = 1, then 13 - 13 % 6 = 12 cells, which is two full pages.
        // 12 or 0 dials stay as they are.
        int emptyItemCount = count % 6;
        if (emptyItemCount != 0) {
            // 数据不足一页（6个）的倍数的时候，补齐空位保持布局
            count += 6;
            count -= count % 6;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 holds a dial and type 2 is a blank padding cell.
        return isValidPosition(toDataPosition(position)) ? 1 : 2;
    }

    @Override
    public Object getItem(int position) {
        // Takes a screen position and maps it, the same as getDialAt.
        return getDialAt(position);
    }

    /**
     * Routed through setFocusedDial so the focus listener hears about it too.
     */
    @Override
    public void setFocused(Object obj) {
        setFocusedDial((DialInfo) obj);
    }

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ViewHolder) holder, position);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    private void onItemClicked(DialInfo dial, View v) {
        // A click sets the base adapter's selection, which drives the ring in bindItem, while
        // setFocusedDial sets focus instead. Both notify focusListener.
        super.setSelected(dial);
        if (focusListener != null) {
            focusListener.onChangeFocus(dial);
        }
    }

    private void onDeleteClicked(DialInfo dialInfo, int position, View v) {
        if (uninstallConfirmDialog == null) {
            uninstallConfirmDialog = new DialUninstallConfirmDialog();
        }
        // Replaced on each click so that a confirm acts on the dial and position of the latest
        // click.
        uninstallConfirmDialog.setOnConfirmListener(o -> onDeleteConfirmed(dialInfo, position, o));
        uninstallConfirmDialog.show(activity);
    }

    private void onDeleteConfirmed(DialInfo dialInfo, int position, Object o) {
        deleteDial(dialInfo, position);
    }

    private void deleteDial(DialInfo dialInfo, int position) {
        DialInfo selected = (DialInfo) super.getSelected();
        // Only deleting the selected dial moves the selection.
        if (selected != null && dialInfo.dialId == selected.dialId) {
            // 删除被选中的，重新选中当前位置的下一个（没有下一个，选择上一个）
            DialInfo next = (DialInfo) super.getItem(toDataPosition(position) + 1);
            if (next == null) {
                next = (DialInfo) super.getItem(toDataPosition(position) - 1);
            }
            // 删除之后，重新选中
            setFocusedDial(next);
        }
        if (deleteListener != null) {
            // Called only after any reselection is done.
            deleteListener.onDelete(dialInfo);
        }
    }

    public void setFocusedDial(DialInfo dial) {
        super.setFocused(dial);
        if (focusListener != null) {
            focusListener.onChangeFocus(dial);
        }
    }

    /**
     * The fragment's drag code uses this too, so both agree on data order.
     */
    int toDataPosition(int originalPosition) {
        if (pageIndexTransform != null) {
            return pageIndexTransform.transform(originalPosition);
        }
        return originalPosition;
    }

    interface DeleteListener {
        void onDelete(DialInfo dial);
    }

    interface PageIndexTransform {
        int transform(int originalIndex);
    }
}
