/*
 * Shows the dials listed for the online device in a paged two-row grid and lets the user pick one.
 * In edit mode 2 the user can also reorder dials by long-press drag or remove them, and the new
 * order is saved when interceptForward runs. The list is fetched in onCreateView, while the
 * RecyclerView and adapter are built in a post() after layout, so the fetch result and the adapter
 * setup each check for the other. dials is the working list that drags and removals change;
 * originalDials is the baseline that revertDials restores on back or on a failed save. A row of
 * page dots follows the adapter's padded cell count and the page scrolled to.
 */
package com.vivo.health.devices.watch.dial.view.manager.detail;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.business.DialControlBusiness;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.view.manager.DialBaseFragment;
import com.vivo.health.devices.watch.dial.view.manager.DialFragmentActor;
import com.vivo.health.devices.watch.dial.view.manager.DialTitleActor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceSingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName DialManagerFragment
 */
public class DialManagerFragment extends DialBaseFragment implements DialFragmentActor, DialTitleActor {
    private static final String TAG = "DialManagerFragment";
    private DialListAdapter listAdapter;
    /**
     * 1 is browse and 2 is edit, as in the adapter. The value is kept here so a mode set before
     * the adapter exists is applied when the adapter is created.
     */
    private int editMode;
    /**
     * True once setupRecycler has built the adapter. setMode checks this flag, while other methods
     * check listAdapter for null.
     */
    private boolean adapterCreated = false;
    /**
     * Latest focused dial, set from setDialInfo or from clicks. Its dialId is sent when the order
     * is saved.
     */
    private DialInfo selectedDial;
    /**
     * Baseline that revertDials restores: the last fetched list, or the working list after a
     * successful save.
     */
    private List<DialInfo> originalDials;
    /**
     * Working list, edited in place by drag swaps and removeDial and sent whole when the order is
     * saved.
     */
    private List<DialInfo> dials;
    private int currentPage = 0;
    /**
     * Page count from the last dot rebuild, so a non-forced update can skip when it is unchanged.
     */
    private int pageCount = 0;
    private LinearLayout pagerDots;
    /**
     * Holds the fetch and save requests; cleared in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fetch starts before the view exists, and the adapter is built later in a post(), so
        // the result may arrive before or after the adapter is created.
        showLoadingDialog();
        loadDials();
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            return null;
        }
        setupViews(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // clear disposes every pending request, so their callbacks no longer run on a destroyed
        // fragment.
        disposables.clear();
        super.onDestroy();
    }

    private void loadDials() {
        disposables.add(DialControlBusiness.getInstance().getDialList(OnlineDeviceManager.getDeviceId())
                .subscribeWith(new ResourceSingleObserver<List<DialInfo>>() {
                    @Override
                    public void onSuccess(List<DialInfo> dialInfos) {
                        hideLoadingDialog();
                        // The baseline keeps the fetched list while the working list is a copy, so
                        // edits do not touch the baseline. A null result leaves dials unchanged.
                        originalDials = dialInfos;
                        if (dialInfos != null) {
                            dials = new ArrayList<>(dialInfos);
                        }
                        trackInstalledDials(dialInfos);
                        // If the adapter does not exist yet, createAdapter picks up dials when it
                        // runs.
                        if (listAdapter == null) {
                            return;
                        }
                        listAdapter.setItems(dials);
                        // Forced, so the dots are rebuilt and reset to page 0 even when the page
                        // count is the same.
                        updatePageDots(pagerDots, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        // Nothing is cleared on failure, so the working list and the adapter keep
                        // their previous content.
                        ToastUtil.showToast(R.string.network_error);
                    }
                }));
    }

    /**
     * Reports the installed dial ids, plus the id of the dial in use, as one tracker event.
     */
    private void trackInstalledDials(List<DialInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            LogUtils.d(TAG, "Dial installed list is empty");
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Stays empty when no dial is in use. If several are in use, the last one wins.
        String dialId = "";
        for (Iterator<DialInfo> it = infoList.iterator(); it.hasNext(); ) {
            DialInfo dialInfo = it.next();
            if (dialInfo == null) {
                continue;
            }
            if (dialInfo.inUsing) {
                // 设置了当前表盘
                dialId = String.valueOf(dialInfo.dialId);
            }
            // Example: ids 3, 7 and 9 with 7 in use give dial_id "7" and dial_detail "3_7_9".
            sb.append(dialInfo.dialId);
            if (it.hasNext()) {
                sb.append("_");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("dial_id", dialId);
        params.put("dial_detail", sb.toString());
        TrackerUtil.onSingleEvent("A89|10076", params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_dial_list;
    }

    /**
     * Through the adapter this also reaches setFocus, and so callBack.onDialChosen.
     */
    @Override
    public void setDialInfo(DialInfo dial) {
        selectedDial = dial;
        if (listAdapter != null) {
            listAdapter.setFocusedDial(dial);
        }
    }

    @Override
    public boolean interceptBack(int addType, Runnable runnable) {
        // Back discards unsaved drags and removals by restoring the baseline.
        setMode(addType);
        // 取消当前编辑状态，所有调整被重置
        revertDials();
        return false;
    }

    /**
     * In edit mode this returns true and runs callback itself: at once when nothing is selected,
     * or after a successful save. On a failed save the list is reverted, the mode stays as it was
     * and callback does not run.
     */
    @Override
    public boolean interceptForward(int controlMode, Runnable callback) {
        if (editMode == 2) {
            if (selectedDial == null) {
                // 没有选中的表盘，直接回调
                if (callback != null) {
                    callback.run();
                }
                return true;
            }
            // Sends the selected dial's id and the full working order. Results are observed on the
            // main thread because they change views.
            disposables.add(DialControlBusiness.getInstance().updateDialListSort(OnlineDeviceManager.getDeviceId(),
                    selectedDial.dialId, dials)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResourceSingleObserver<DialBusinessComResp>() {
                        @Override
                        public void onSuccess(DialBusinessComResp resp) {
                            if (resp.getResult()) {
                                // A copy, so later edits to dials leave the new baseline alone.
                                originalDials = new ArrayList<>(dials);
                                setMode(controlMode);
                                if (callback != null) {
                                    callback.run();
                                }
                            } else {
                                revertDials();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            revertDials();
                        }
                    }));
            return true;
        }
        // Outside edit mode there is nothing to save, so only the mode changes and false is
        // returned.
        setMode(controlMode);
        return false;
    }

    private void revertDials() {
        if (originalDials == null) {
            return;
        }
        // Another copy, so the baseline survives the next round of edits. The adapter is refreshed
        // only while the fragment is visible and attached.
        dials = new ArrayList<>(originalDials);
        if (listAdapter != null && isVisible() && !isDetached()) {
            listAdapter.setItems(dials);
        }
    }

    private void setMode(int mode) {
        editMode = mode;
        if (adapterCreated) {
            listAdapter.setEditMode(mode);
        }
    }

    /**
     * 2 enters edit mode, 1 returns to browse and 3 refetches the list; other values do nothing.
     * Unlike interceptBack, this reverts no edits.
     */
    @Override
    public void setPageState(int modeControl) {
        if (modeControl == 2) {
            // 进入编辑模式
            editMode = 2;
            if (listAdapter != null) {
                listAdapter.setEditMode(2);
            }
        } else if (modeControl == 1) {
            // 回到浏览模式
            editMode = 1;
            if (listAdapter != null) {
                listAdapter.setEditMode(1);
            }
        } else if (modeControl == 3) {
            // 重新加载表盘列表
            loadDials();
        }
    }

    private void setupViews(View contentView) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dial_home_list_rv);
        LinearLayout pagerDotLL = (LinearLayout) contentView.findViewById(R.id.dial_home_pager_dot_ll);
        // Deferred until after layout so that listView.getHeight() gives the real height for the
        // cell size.
        recyclerView.post(() -> {
            this.onLayoutReady(recyclerView, pagerDotLL);
        });
    }

    private void onLayoutReady(RecyclerView listView, LinearLayout pagerDotLL) {
        setupRecycler(listView, pagerDotLL);
    }

    private void setupRecycler(RecyclerView listView, LinearLayout pagerDotLL) {
        pagerDots = pagerDotLL;
        // Built first because updatePageDots reads listAdapter and the item decoration reads the
        // adapter's offset.
        listAdapter = createAdapter(listView, pagerDotLL);

        adapterCreated = true;

        listView.addItemDecoration(createItemDecoration(listAdapter));

        listView.setLayoutManager(createLayoutManager());

        // Two rows and three columns, matching the six cells a page holds.
        createSnapHelper(listView).attach();

        createDragHelper(listAdapter).attachToRecyclerView(listView);

        listView.setAdapter(listAdapter);

        // Builds dots for whatever dials are present now; onSuccess rebuilds them if the fetch
        // lands later.
        updatePageDots(pagerDotLL, true);

        listView.addOnScrollListener(createScrollListener(pagerDotLL));
    }

    private DialListAdapter createAdapter(RecyclerView listView, LinearLayout pagerDotLL) {
        DialListAdapter adapter = new DialListAdapter(getHoldingActivity(),
                dials, listView.getHeight(), createPageIndexTransform());
        // Mode and selection may have been set before the adapter existed, so they are copied in
        // here.
        adapter.setEditMode(editMode);
        adapter.setFocusedDial(selectedDial);
        adapter.setFocusListener((dial) -> this.setFocus(dial));
        adapter.setDeleteListener((dial) -> this.removeDial(pagerDotLL, adapter, dial));
        return adapter;
    }

    private void setFocus(DialInfo dial) {
        selectedDial = dial;
        if (callBack != null) {
            callBack.onDialChosen(selectedDial);
        }
    }

    private void removeDial(LinearLayout pagerDotLL, DialListAdapter adapter, DialInfo dial) {
        // Only the working list changes: back restores the dial, and forward sends the list
        // without it.
        dials.remove(dial);
        // Not forced. Example: going from 7 dials (12 cells, two pages) to 6 (one page) rebuilds
        // the dots, while going from 8 to 7 leaves them alone.
        updatePageDots(pagerDotLL, false);
        adapter.notifyDataSetChanged();
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        // In a horizontal orientation the span count of 2 is the number of rows, so cells fill
        // each column top to bottom before moving right.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2,
                GridLayoutManager.HORIZONTAL, false);
        return layoutManager;
    }

    private SelfGridSnapHelper createSnapHelper(RecyclerView listView) {
        SelfGridSnapHelper itemSnap = new SelfGridSnapHelper(listView)
                .setRows(2).setColumns(3);
        return itemSnap;
    }

    private ItemTouchHelper createDragHelper(DialListAdapter adapter) {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new ItemTouchHelper.Callback() {
                    @Override
                    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                                @NonNull RecyclerView.ViewHolder viewHolder) {
                        // Dragging is allowed in any direction, but only in edit mode; swipe flags
                        // are always 0.
                        final int dragFlag = editMode == 2
                                ? ItemTouchHelper.DOWN | ItemTouchHelper.UP
                                | ItemTouchHelper.START | ItemTouchHelper.END : 0;
                        return makeMovementFlags(dragFlag, 0);
                    }

                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView,
                                          @NonNull RecyclerView.ViewHolder source,
                                          @NonNull RecyclerView.ViewHolder target) {
                        // Screen order and data order differ, so each adjacent screen step is
                        // mapped to data indices and swapped in dials. Indices are clamped to the
                        // last dial so padding cells never index past the list.
                        int sourcePosition = source.getAdapterPosition();
                        int targetPosition = target.getAdapterPosition();

                        if (sourcePosition < targetPosition) {
                            // Example: dragging screen 0 to screen 2 swaps data 0 with 3, then 3
                            // with 1, so the dragged dial ends at data 1, which is what screen 2
                            // shows.
                            for (int i = sourcePosition; i < targetPosition; i++) {
                                int ds = adapter.toDataPosition(i);
                                int dt = adapter.toDataPosition(i + 1);
                                Collections.swap(dials, Math.min(ds, dials.size() - 1),
                                        Math.min(dt, dials.size() - 1));
                            }
                        } else if (sourcePosition > targetPosition) {
                            for (int i = sourcePosition; i > targetPosition; i--) {
                                int ds = adapter.toDataPosition(i);
                                int dt = adapter.toDataPosition(i - 1);
                                Collections.swap(dials, Math.min(ds, dials.size() - 1),
                                        Math.min(dt, dials.size() - 1));
                            }
                        }

                        // The adapter is told about the move in screen positions, the order it
                        // lays cells out in.
                        adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                        return true;
                    }

                    @Override
                    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                            @NonNull RecyclerView.ViewHolder viewHolder,
                                            float dX, float dY, int actionState,
                                            boolean isCurrentlyActive) {
                        // The vertical offset goes through mapDragY, which returns it unchanged.
                        super.onChildDraw(c, recyclerView, viewHolder, dX, mapDragY(dY), actionState, isCurrentlyActive);
                    }

                    @Override
                    public boolean canDropOver(@NonNull RecyclerView recyclerView,
                                               @NonNull RecyclerView.ViewHolder current,
                                               @NonNull RecyclerView.ViewHolder target) {
                        // Padding cells map outside the data, so nothing can be dropped on them.
                        int dataPosition = adapter.toDataPosition(target.getAdapterPosition());

                        return adapter.isValidPosition(dataPosition);
                    }

                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    }

                    @Override
                    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                        // The dragged cell turns slightly translucent, and clearView restores full
                        // opacity when the drag ends.
                        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                            viewHolder.itemView.setAlpha(0.9f);
                        }
                        super.onSelectedChanged(viewHolder, actionState);
                    }

                    @Override
                    public void clearView(@NonNull RecyclerView recyclerView,
                                          @NonNull RecyclerView.ViewHolder viewHolder) {
                        super.clearView(recyclerView, viewHolder);
                        viewHolder.itemView.setAlpha(1f);
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        // A long press always starts the gesture, and getMovementFlags decides
                        // whether the cell moves.
                        return true;
                    }
                });
        return itemTouchHelper;
    }

    private float mapDragY(float currentDragY) {
        return currentDragY;
    }

    private DialListAdapter.PageIndexTransform createPageIndexTransform() {
        return new DialListAdapter.PageIndexTransform() {
            private SparseIntArray cache = new SparseIntArray();
            @Override
            public int transform(int originalIndex) {
                // Results are memoised per screen position, with -1 marking a miss since mapped
                // indices are never negative. Within a page, screens 0 to 5 map to data 0, 3, 1,
                // 4, 2, 5, which puts data 0 to 2 on the top row. Screen 9 maps to 6 + 3 + 1 = 10.
                int ci = cache.get(originalIndex, -1);
                if (ci >= 0) {
                    return ci;
                }
                // 横向两行布局：把屏幕上的位置映射为按行排列的数据位置
                int dataIndex = originalIndex / 6 * 6
                        + (originalIndex % 6 % 2 == 0 ? originalIndex % 6 / 2 : 3 + originalIndex % 6 / 2);
                cache.put(originalIndex, dataIndex);
                return dataIndex;
            }
        };
    }

    private RecyclerView.ItemDecoration createItemDecoration(DialListAdapter adapter) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Using the same offset on both sides centres a shrunk cell in its column.
                int offset = adapter.getHorizontalOffset();
                outRect.set(offset, 0, offset, 0);
            }
        };
    }

    private void updatePageDots(LinearLayout pagerDotLL, boolean force) {
        // Counts the adapter's padded cells, so any dial count rounds up to whole pages. Example:
        // 13 dials give 18 cells and three dots.
        int count = listAdapter.getItemCount() / 6;
        if (!force && count == pageCount) {
            // 页数没有变化，不需要重置状态
            return;
        }
        if (count < 1) {
            pagerDotLL.removeAllViews();
        } else {
            pageCount = count;
            pagerDotLL.removeAllViews();
            for (int i = 0; i < count; i++) {
                View dotView = createPageDot();
                pagerDotLL.addView(dotView);
            }
            // A rebuild marks page 0 as the current page.
            setDotEnabled(pagerDotLL, 0, true);
            currentPage = 0;
        }
    }

    private RecyclerView.OnScrollListener createScrollListener(ViewGroup dotGroup) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the resting position decides the page, not the frames in between.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
                if (lm == null) {
                    return;
                }
                int firstVisiblePosition = lm.findFirstCompletelyVisibleItemPosition();
                // Example: a first fully visible cell of 12 gives page 2. NO_POSITION (-1) gives
                // page 0 through integer division.
                int newPage = firstVisiblePosition / 6;
                setDotEnabled(dotGroup, currentPage, false);
                setDotEnabled(dotGroup, newPage, true);
                currentPage = newPage;
            }
        };
    }

    private void setDotEnabled(ViewGroup dotGroup, int dotPage, boolean enabled) {
        // Ignores page indices beyond the dots that have been drawn.
        if (dotGroup.getChildCount() <= dotPage) {
            return;
        }
        View dot = dotGroup.getChildAt(dotPage);
        if (dot != null) {
            dot.setEnabled(enabled);
        }
    }

    private View createPageDot() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.watch_dial_pager_dot_selector);
        // Dots start disabled; only the current page's dot is enabled.
        imageView.setEnabled(false);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 5dp on each side, so neighbouring dots sit 10dp apart.
        lp.rightMargin = DensityUtils.dp2px(5);
        lp.leftMargin = DensityUtils.dp2px(5);
        imageView.setLayoutParams(lp);
        return imageView;
    }

}
