/*
 * Backs a two-section widget list, flattened in items as: stickTitleWidget title, active bodies,
 * optionalTitleWidget title, optional bodies. Titles have type 1 and bodies type 2; groups 1 and 2
 * are active and optional. Option buttons call moveToActive or moveToOptional, which move an item
 * across the optional title and refresh canAdd through updateTitleState. A handle drag runs
 * through TouchCallback, which swaps rows inside one section, and getGroupedIndexes reads items
 * back for saving.
 */
package com.vivo.health.devices.watch.widget.adapter;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.recycleview.RecyclerAdapter;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.widget.model.Widget;
import com.vivo.health.devices.watch.widget.model.WidgetBody;
import com.vivo.health.devices.watch.widget.model.WidgetTitle;
import com.vivo.health.devices.watch.widget.recycler.AdapterDragCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WidgetRecyclerAdapter extends RecyclerAdapter<Widget> implements AdapterMoveItemListener<WidgetBody>, MoveCallback, AdapterDragCallback<WidgetBody> {
    /**
     * Static, so one value is shared by every adapter instance and read by BodyHolder;
     * updateTitleState recomputes it.
     */
    private static boolean canAdd = true;
    private ArrayMap<WidgetTitle, List<WidgetBody>> widgetMap;
    /**
     * These are the map's own lists, so moves between sections also change the lists passed to
     * setData.
     */
    private List<WidgetBody> activeList;
    private List<WidgetBody> optionalList;
    private ItemTouchHelper touchHelper;
    /**
     * A new limit from setMaxCount only affects canAdd at the next updateTitleState.
     */
    private int maxCount = 5;


    public WidgetRecyclerAdapter() {
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void attachTouchHelper(RecyclerView recyclerView) {
        // The callback keeps a reference to items as it is now and reads it in canDropOver.
        touchHelper = new ItemTouchHelper(new TouchCallback(this.items, this));
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public void setData(ArrayMap<WidgetTitle, List<WidgetBody>> widgetMap) {
        this.widgetMap = widgetMap;
        rebuildList(widgetMap);
    }


    /**
     * Each title starts a new id list and each following body's id is appended; bodies before any
     * title are skipped. Example: [stick, A id 3, B id 7, optional, C id 2] gives {stick: [3, 7],
     * optional: [2]}.
     */
    public ArrayMap<Widget, List<Integer>> getGroupedIndexes() {
        ArrayMap<Widget, List<Integer>> groupedIndexes = new ArrayMap<>();
        List<Integer> keys = null;
        for (Widget item : this.items) {
            if (item.getType() == 1) {
                keys = new ArrayList<>();
                groupedIndexes.put(item, keys);
            } else if (keys != null) {
                keys.add(item.getId());
            }
        }
        return groupedIndexes;
    }


    /**
     * Lookups use the instances from stickTitleWidget and optionalTitleWidget, so the map's keys
     * must equal them; a missing list leaves that section with only its title.
     */
    private synchronized void rebuildList(ArrayMap<WidgetTitle, List<WidgetBody>> widgetMap) {
        List<Widget> newList = new ArrayList<>();
        newList.add(WidgetTitle.stickTitleWidget());
        activeList = widgetMap.get(WidgetTitle.stickTitleWidget());
        if (activeList != null) {
            newList.addAll(activeList);
        }
        newList.add(WidgetTitle.optionalTitleWidget());
        optionalList = widgetMap.get(WidgetTitle.optionalTitleWidget());
        if (optionalList != null) {
            newList.addAll(optionalList);
        }
        replaceData(newList);
        updateTitleState();
    }

    private void updateTitleState() {
        // With n active bodies at 1..n this index is n + 1; with maxCount 5, four active give 5
        // and canAdd true, five give 6 and false.
        int optionalTitleIndex = this.items.indexOf(WidgetTitle.optionalTitleWidget());
        canAdd = optionalTitleIndex <= maxCount;
        // Rebinds rows from the optional title down so their add icons follow the new canAdd.
        notifyItemRangeChanged(optionalTitleIndex, this.items.size());
    }


    @Override
    public int getLayoutId(int viewType) {
        // View types equal Widget.getType(); any type other than 1 or 2 gets layout 0 and no
        // holder.
        switch (viewType) {
            case 1:
                return R.layout.recycle_item_watch_widget_title;
            case 2:
                return R.layout.recycle_item_watch_widget_body;
            default:
                return 0;
        }
    }

    @Override
    public ViewHolder initViewHolder(@NonNull View view, int viewType) {
        switch (viewType) {
            case 1:
                return new TitleHolder(view);
            case 2:
                BodyHolder holder = new BodyHolder(view);
                holder.dragCallback = this;
                holder.moveListener = this;
                return holder;
        }
        return null;
    }

    @Override
    protected int getItemLayoutId(int viewType, Widget model) {
        return model.getType();
    }

    @Override
    public void onDragItem(WidgetBody data, ViewHolder<WidgetBody> holder) {
        // TouchCallback disables long-press dragging, so this is how a drag begins.
        touchHelper.startDrag(holder);

    }

    @Override
    public synchronized boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        int src = srcHolder.getAdapterPosition();
        int target = targetHolder.getAdapterPosition();
        // Only items is reordered, not activeList or optionalList; getGroupedIndexes reads items,
        // so the saved order follows the drag.
        Collections.swap(this.items, src, target);
        return false;
    }


    @Override
    public void onDragWidget(Widget data, int adapterIndex) {
        int currentGroupFlags = computeGroupFlags(adapterIndex);
        data.setStatus(currentGroupFlags);
    }

    // bit flags describing the item's place inside its group, derived from its neighbours
    private synchronized int computeGroupFlags(int adapterPosition) {
        Widget lastWidget = null;
        Widget nextWidget = null;
        if (adapterPosition > 0) {
            lastWidget = this.items.get(adapterPosition - 1);
        }
        if (adapterPosition < this.items.size() - 1) {
            nextWidget = this.items.get(adapterPosition + 1);
        }
        // Bit 2 is cleared when the next row is a title or the end, bit 1 when the previous row is
        // a title: a middle body gets 3, a first body 2, a last body 1, a sole body 0.
        int groupFlags = 3;
        if (nextWidget == null || nextWidget.getType() == 1) {
            groupFlags = 1;
        }
        if (lastWidget != null && lastWidget.getType() == 1) {
            groupFlags &= ~1;
        }
        return groupFlags;
    }

    @Override
    public synchronized void moveToOptional(ViewHolder<WidgetBody> holder, WidgetBody data) {
        // Keeps at least one active widget; removing the last one only shows a tip.
        if (activeList.size() <= 1) {
            Toast.makeText(BaseApplication.getInstance(), R.string.device_watch_widget_remove_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        this.items.remove(data);
        this.items.add(data);
        activeList.remove(data);
        data.setGroup(2);
        // The holder's adapter position is read before RecyclerView hears of the move, so it still
        // gives the old row.
        notifyItemMoved(holder.getAdapterPosition(), this.items.size() - 1);
        notifyItemChanged(this.items.size() - 1);
        updateTitleState();
    }

    @Override
    public synchronized void moveToActive(ViewHolder<WidgetBody> holder, WidgetBody data) {
        // Matches canAdd; with maxCount 5 a sixth active widget is refused with the formatted tip.
        if (activeList.size() >= maxCount) {
            String text = String.format(ResourcesUtils.getString(R.string.device_watch_widget_add_tip), maxCount);
            Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
            return;
        }
        optionalList.remove(data);
        this.items.remove(data);
        activeList.add(data);
        // After the add, activeList.size() is the slot just before the optional title: with three
        // active at 1..3 the item goes to 4 and the title shifts to 5.
        this.items.add(activeList.size(), data);
        data.setGroup(1);
        notifyItemMoved(holder.getAdapterPosition(), activeList.size());
        notifyItemChanged(activeList.size());
        updateTitleState();
    }

    public static class TitleHolder extends ViewHolder<Widget> {
        @BindView(R2.id.tv_widget_title)
        TextView mTitle;

        TitleHolder(@NonNull View itemView) {
            super(itemView);
        }


        @Override
        protected void onBindData(Widget data) {
            mTitle.setText(data.getName());
        }
    }

    public static class BodyHolder extends ViewHolder<WidgetBody> {
        @BindView(R2.id.tv_widget_name)
        TextView mName;
        @BindView(R2.id.iv_watch_widget_option)
        ImageView mOption;
        private AdapterDragCallback<WidgetBody> dragCallback;
        private AdapterMoveItemListener<WidgetBody> moveListener;

        BodyHolder(@NonNull View itemView) {
            super(itemView);
        }

        @OnTouch(R2.id.iv_watch_widget_drag)
        boolean startDrag() {
            // The adapter starts an ItemTouchHelper drag for this row; true consumes the touch.
            dragCallback.onDragItem(this.data, this);
            return true;
        }

        @Override
        protected void onBindData(WidgetBody data) {
            mName.setText(data.getName());
            // Active rows show a remove icon; optional rows show the add icon, enabled or disabled
            // by the shared canAdd.
            mOption.setImageResource(data.getGroup() == 1 ? R.drawable.watch_dial_remove
                    : data.getGroup() != 1 && !canAdd ? R.drawable.watch_widget_add_disable : R.drawable.watch_widget_add_enable);
            // Stores the row's position-in-section flags in its status on every bind, from its
            // neighbours at the current position.
            dragCallback.onDragWidget(this.data, getAdapterPosition());
        }

        @OnClick(R2.id.iv_watch_widget_option)
        void option(View view) {
            if (moveListener == null)
                return;
            // Group 2 rows are added when canAdd allows or else get the limit tip; rows of any
            // other group are removed to optional.
            if (data.getGroup() == 2) {
                if (canAdd) {
                    moveListener.moveToActive(this, data);
                } else {
                    // Reads the limit from the adapter itself, so moveListener must be a
                    // WidgetRecyclerAdapter here.
                    String text = String.format(ResourcesUtils.getString(R.string.device_watch_widget_add_tip), ((WidgetRecyclerAdapter) moveListener).maxCount);
                    Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
                }
            } else {
                moveListener.moveToOptional(this, data);
            }
        }
    }

    public static class TouchCallback extends ItemTouchHelper.Callback {
        private List<Widget> widgets;
        private MoveCallback moveCallback;

        public TouchCallback(List<Widget> widgets, MoveCallback moveCallback) {
            this.widgets = widgets;
            this.moveCallback = moveCallback;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // No swipe directions are given, so onSwiped is never reached.
            int swipeFlag = 0;
            return makeMovementFlags(dragFlag, swipeFlag);
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder srcHolder, @NonNull RecyclerView.ViewHolder targetHolder) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                // RecyclerView is told of the move before items is swapped; returning false tells
                // ItemTouchHelper no move took place, so onMoved is not called.
                adapter.notifyItemMoved(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
                moveCallback.onItemMove(srcHolder, targetHolder);
            }
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
            Widget srcWidget = widgets.get(current.getAdapterPosition());
            Widget targetWidget = widgets.get(target.getAdapterPosition());
            // A body cannot drop on a title, which has another type, nor on a row of the other
            // group, so drags never cross the optional title.
            if (srcWidget.getType() != targetWidget.getType()) {
                return false;
            }
            if (srcWidget.getGroup() != targetWidget.getGroup()) {
                return false;
            }
            return super.canDropOver(recyclerView, current, target);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
