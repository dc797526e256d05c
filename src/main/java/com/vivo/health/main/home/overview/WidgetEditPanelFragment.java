/*
 * Shows a bottom-sheet panel that lists the widgets still available to add, and lets the user
 * long-press one to lift it and drag it out of the panel. The widget list is filtered once when
 * the fragment is constructed, and PanelWidgetAdapter binds each entry into a ViewHolder. A long
 * press runs a scale-up animation; when it reaches full scale and the delegate allows the widget,
 * a global drag is started carrying the widget key. A DetectDragMoveListener then watches the drag
 * and calls back into the holder, which hides the item and dismisses the panel once the drag
 * moves, or restores its scale when the drag ends.
 */
package com.vivo.health.main.home.overview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.FoldScreenUtils;
import com.vivo.framework.utils.NavigationUtils;
import com.vivo.frameworksupport.common.DimensionUtil;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.devices.IWatchBloodPressureService;
import com.vivo.health.main.R;
import com.vivo.health.sport.utils.DensityUtil;
import com.vivo.widget_loader.WidgetLoaderManager;
import com.vivo.widget_loader.manager.EditPanelDialog;
import com.vivo.widget_loader.metadata.WidgetInfo;
import com.vivo.widget_loader.metadata.WidgetLoadType;
import com.vivo.widget_loader.utils.BezierUtil;
import com.vivo.widget_loader.utils.DisplayUtils;
import com.vivo.widget_loader.utils.LogUtils;
import com.vivo.widget_loader.utils.ResourceUtils;
import com.vivo.widget_loader.utils.WidgetDragListener;
import com.vivo.widget_loader.utils.WidgetRecyclerDragListener;
import com.vivo.widget_loader.view.shadowlayout.ShadowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import utils.TypefaceUtils;

@Deprecated
public class WidgetEditPanelFragment extends BottomSheetDialogFragment {
    /**
     * Filled by the instance initializer when the fragment is constructed; the adapter reads
     * positions and the item count straight from it, so it must not change while the list is
     * shown.
     */
    public final List<WidgetInfo> widgetList = new ArrayList<>();

    /**
     * 编辑面板折叠态高度(dp)
     */
    public int foldedPanelHeight = 681;

    /**
     * 编辑面板展开态高度(dp)
     */
    public int unfoldedPanelHeight = 601;

    /**
     * Always looked up in onViewCreated, but it only gets a layout manager and an adapter when
     * widgetList is non-empty.
     */
    public RecyclerView recyclerView;
    /**
     * Stays null when the panel opens with no widgets; onConfigurationChanged checks for this
     * before notifying.
     */
    public PanelWidgetAdapter adapter;
    /**
     * Stays null in the empty case too; its span count follows the fold state (two folded, three
     * otherwise).
     */
    public GridLayoutManager layoutManager;

    /**
     * Thin alias for attachLongPressListeners, used by ViewHolder to wire its long press.
     */
    public static void bindLongPressDrag(View itemView, OnLongClickWithTouchEvent listener) {
        attachLongPressListeners(itemView, listener);
    }

    /**
     * 长按触发拖动状态
     *
     * @param itemView 长按的 view
     * @param listener 自定义的触摸事件处理逻辑
     */
    public static void attachLongPressListeners(View itemView, OnLongClickWithTouchEvent listener) {
        // One-element-per-axis array shared by both listeners, so the long-click callback, which
        // gets no MotionEvent, can report the last recorded touch position.
        float[] touchPoint = new float[2];
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event overwrites the stored point, so the long press reports the
                // finger position from the latest event before it fired.
                touchPoint[0] = event.getX();
                touchPoint[1] = event.getY();
                // Every ACTION_UP is reported, whether or not a long press happened, so onTouchUp
                // must tolerate being called with no lift in progress.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onTouchUp();
                }
                // Returning false leaves the event unconsumed, so the view's own click and
                // long-click detection still run.
                return false;
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongPressStart(touchPoint[0], touchPoint[1]);
                // Consuming the long click stops the normal click from also firing after the
                // press.
                return true;
            }
        });
    }
    /**
     * Adds the panel under a fixed tag; if a fragment with that tag already exists, the newly
     * built fragment is discarded, so repeated taps never stack two panels.
     */
    public static void showWidgetEditPanel(FragmentActivity activity, WidgetCountCheckDelegate delegate) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        WidgetEditPanelFragment fragment = new WidgetEditPanelFragment();
        fragment.setDelegate(delegate);
        if (fm.findFragmentByTag("WIDGET_PANEL_TAG") != null) {
            return;
        }
        transaction.add(fragment, "WIDGET_PANEL_TAG");
        // State-loss-tolerant commit lets this be called even after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Consulted before each drag starts; when null, no drag can ever begin.
     */
    public WidgetCountCheckDelegate delegate;
    /**
     * Set in onCreateDialog, which runs before onResume, so adjustDialogHeight can use it.
     */
    public EditPanelDialog editPanelDialog;

    {
        // Runs on every construction, before any constructor body, so the list is built from the
        // loader's sorted panel list at that moment.
        widgetList.clear();
        for (WidgetInfo item : WidgetLoaderManager.getInstance().getSortedPanelWidgetList()) {
            // Widgets already placed as many times as their maximum allows are left out.
            if (item.getCurrentLoadCount() >= item.getMaxLoadCount()) continue;
            //去掉血压侧边栏
            if (item.getNormalWidgetType() == 10 && !BusinessManager.getService(IWatchBloodPressureService.class).isBloodPressureWidgetSupported())
                continue;
            // Kept items stay in the loader's sorted order, which becomes the grid order.
            widgetList.add(item);
        }
    }

    public void setDelegate(WidgetCountCheckDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Lets the host decide whether a widget may still be added; the panel calls it with showToast
     * set to true right before starting a drag.
     */
    public interface WidgetCountCheckDelegate {
        boolean canAddWidget(@NonNull WidgetInfo info, boolean showToast);
    }

    /**
     * 根据折叠态调整弹窗高度
     */
    public final void adjustDialogHeight() {
        // Non-foldable devices keep the height given to the dialog in onCreateDialog.
        if (!FoldScreenUtils.isFoldableDevice()) {
            return;
        }
        if (!FoldScreenUtils.isFoldState(getContext())) {
            // Unfolded: the dp height minus the navigation bar; for example at density 3, 601 dp
            // converts to about 1803 px, and a 144 px bar leaves about 1659 px.
            editPanelDialog.setHeight(DimensionUtil.dip2px(CommonInit.INSTANCE.getContext(), unfoldedPanelHeight) - NavigationUtils.getNavigationBarHeight(CommonInit.INSTANCE.getContext()));
        } else {
            editPanelDialog.setHeight(DimensionUtil.dip2px(CommonInit.INSTANCE.getContext(), foldedPanelHeight));
        }
    }

    /**
     * 根据折叠态调整列表左右间距
     */
    public final void adjustPanelMargins() {
        if (!FoldScreenUtils.isFoldableDevice()) {
            return;
        }
        // Cast assumes the RecyclerView's parent supplies margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        if (!FoldScreenUtils.isFoldState(getContext())) {
            // Unfolded uses 2 dp side margins, folded uses 16 dp; the two branches go through
            // different dp conversion helpers.
            layoutParams.setMarginStart(DimensionUtil.dip2px(CommonInit.INSTANCE.getContext(), 2f));
            layoutParams.setMarginEnd(DimensionUtil.dip2px(CommonInit.INSTANCE.getContext(), 2f));
        } else {
            layoutParams.setMarginStart(DensityUtil.dip2px(CommonInit.INSTANCE.getContext(), 16f));
            layoutParams.setMarginEnd(DensityUtil.dip2px(CommonInit.INSTANCE.getContext(), 16f));
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public int getTheme() {
        // Used both by the fragment machinery and directly by onCreateDialog when building the
        // dialog.
        return R.style.EditWidgetPanelTheme;
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the column count in step with the fold state using the same rule as onViewCreated;
        // null when the list was empty and no grid was built.
        if (layoutManager != null) {
            if (FoldScreenUtils.isFoldState(getContext())) {
                layoutManager.setSpanCount(2);
            } else {
                layoutManager.setSpanCount(3);
            }
        }
        if (adapter != null) {
            // A full rebind is needed because every cell's width changes with the span count.
            adapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Initial height is foldedPanelHeight converted with the display density and truncated,
        // e.g. 681 dp at density 2.75 gives 1872.75, cast to 1872 px; adjustDialogHeight may later
        // replace it on foldable devices.
        Dialog dialog = editPanelDialog = new EditPanelDialog(requireContext(), getTheme(), (int) (foldedPanelHeight * getResources().getDisplayMetrics().density));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Replaces the window's enter and exit animation with the panel's own style.
        attr.windowAnimations = R.style.EditWidgetPanelAnimation;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_widget_panel, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so margins and height are reapplied after the fold state changes
        // while the panel was in the background.
        adjustPanelMargins();
        adjustDialogHeight();
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recyclerView = view.findViewById(R.id.widgetPanelRecycler);
        ViewGroup layoutWidgetEmpty = view.findViewById(R.id.addWidgetEmpty);
        ViewGroup layoutWidgetContainer = view.findViewById(R.id.widgetContainerWrapper);

        // An empty list shows the placeholder and hides the grid; no adapter is created in that
        // case.
        if (widgetList.size() <= 0) {
            layoutWidgetEmpty.setVisibility(View.VISIBLE);
            layoutWidgetContainer.setVisibility(View.GONE);
        } else {
            layoutWidgetEmpty.setVisibility(View.GONE);
            layoutWidgetContainer.setVisibility(View.VISIBLE);
            //折叠态两列，其余三列
            int columnCount = 3;
            if (FoldScreenUtils.isFoldState(getContext())) {
                columnCount = 2;
            }
            layoutManager = new GridLayoutManager(requireContext(), columnCount);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PanelWidgetAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Draws the dragged view enlarged by 10% and anchors the shadow at the given offset inside the
     * view.
     */
    public static class DragShadowBuilder extends View.DragShadowBuilder {

        /**
         * Weak reference so the shadow builder does not keep the item view alive after the drag.
         */
        public final WeakReference<View> viewRef;
        //按下点偏移
        public int touchX, touchY;

        public DragShadowBuilder(View view, int touchX, int touchY) {
            super(view);
            this.viewRef = new WeakReference<>(view);
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            View view = viewRef.get();
            // Scaling before drawing makes the shadow match the 1.1 size the lift animation ends
            // at.
            canvas.scale(1.1f, 1.1f);
            if (view != null) {
                view.draw(canvas);
            }
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            View view = viewRef.get();
            LogUtils.d("WidgetEditPanelFragment", "onProvideShadowMetrics");
            // With the view gone or a negative offset, the output points are left as they were
            // passed in.
            if (view != null && touchX >= 0 && touchY >= 0) {
                // Shadow size is the view size times 1.1, e.g. a 200 x 160 px view gives a 220 x
                // 176 px shadow.
                outShadowSize.set((int) (view.getWidth() * 1.1f), (int) (view.getHeight() * 1.1f));
                outShadowTouchPoint.set(touchX, touchY);
            }
        }
    }

    /**
     * Callbacks fed by attachLongPressListeners: the long press with the last touch point in the
     * item's coordinates, and every finger lift.
     */
    public interface OnLongClickWithTouchEvent {
        void onLongPressStart(float x, float y);

        void onTouchUp();
    }

    /**
     * Binds widgetList entries into ViewHolders; it reads the outer fragment's list and context,
     * so it only works while the fragment is attached.
     */
    public class PanelWidgetAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public WidgetEditPanelFragment.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(@NotNull WidgetEditPanelFragment.ViewHolder holder, int position) {
            WidgetInfo info = widgetList.get(position);
            // Holders are recycled, so every cover and shadow is hidden first and then only the
            // ones this item needs are shown again.
            holder.coverTop.setVisibility(View.GONE);
            holder.coverCenter.setVisibility(View.GONE);
            holder.coverBottom.setVisibility(View.GONE);
            holder.topShadow.setVisibility(View.GONE);
            holder.centerShadow.setVisibility(View.GONE);
            holder.bottomShadow.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.centerShadow.getLayoutParams();


            // The centre shadow size is reset on every bind, so a fixed height set for one item
            // never carries over to a recycled holder.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // These two load types get their previews from the widget provider's preview image at
            // the system screen density; other types use a named drawable from this app.
            if (info.getLoadType() == WidgetLoadType.OS_1 || info.getLoadType() == WidgetLoadType.OS_2) {
                AppWidgetProviderInfo providerInfo = info.getProviderInfo();
                // A grouped entry shows two stacked previews: this widget's in the top slot and
                // the next widget's in the bottom slot.
                if (info.isLoadGroup()) {
                    holder.topShadow.setVisibility(View.VISIBLE);
                    holder.bottomShadow.setVisibility(View.VISIBLE);

                    holder.coverTop.setVisibility(View.VISIBLE);
                    holder.coverBottom.setVisibility(View.VISIBLE);
                    holder.coverTop.setImageDrawable(providerInfo.loadPreviewImage(requireContext(), Resources.getSystem().getDisplayMetrics().densityDpi));

                    AppWidgetProviderInfo p = info.getNext().getProviderInfo();
                    holder.coverBottom.setImageDrawable(p.loadPreviewImage(requireContext(), Resources.getSystem().getDisplayMetrics().densityDpi));
                } else {
                    holder.centerShadow.setVisibility(View.VISIBLE);

                    holder.coverCenter.setVisibility(View.VISIBLE);
                    holder.coverCenter.setImageDrawable(providerInfo.loadPreviewImage(requireContext(), Resources.getSystem().getDisplayMetrics().densityDpi));

                    // Two specific provider components get a fixed centre height (125 dp and 90
                    // dp) instead of wrap-content.
                    if ("cn.com.omronhealthcare.omronplus.vivo.NewAppWidget".equals(info.getComponentName())) {
                        lp.height = DisplayUtils.dp2px(125);
                    } else if ("com.vivo.healthwidget.mark.HealthMarkWidget".equals(info.getComponentName())) {
                        lp.height = DisplayUtils.dp2px(90);
                    }
                }
            } else {
                holder.coverCenter.setVisibility(View.VISIBLE);
                holder.centerShadow.setVisibility(View.VISIBLE);
                // Looks up the cover drawable by its resource name in the drawable folder of this
                // app's package.
                int coverImageRes =
                        requireContext().getResources().getIdentifier(
                                info.getNormalCoverImage(),
                                "drawable",
                                WidgetEditPanelFragment.this.getContext().getPackageName()
                        );
                holder.coverCenter.setImageResource(coverImageRes);
            }
            // Applied in every branch, so the wrap/match reset above or the fixed height takes
            // effect.
            holder.centerShadow.setLayoutParams(lp);
            // Title and description are held as resource references and resolved to text here.
            holder.titleView.setText(ResourceUtils.INSTANCE.getString(requireContext(), info.getWidgetName()));
            holder.descView.setText(ResourceUtils.INSTANCE.getString(requireContext(), info.getDescription()));
        }

        @Override
        public int getItemCount() {
            return widgetList.size();
        }
    }

    /**
     * 监听拖拽行为
     */
    public interface WidgetDragCallback {
        void onDragEnded();

        void onDragMoved();
    }

    /**
     * 检测拖拽距离
     */
    public static class DetectDragMoveListener implements View.OnDragListener {
        public float startX, startY;
        public boolean dragMoved = false;
        public WidgetDragCallback callback;

        public DetectDragMoveListener(WidgetDragCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_STARTED:
                    LogUtils.d("WidgetEditPanelFragment", "ACTION_DRAG_STARTED");
                    // The drag start position is the reference point for detecting the first
                    // movement.
                    startX = event.getX();
                    startY = event.getY();
                    dragMoved = false;
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    LogUtils.d("WidgetEditPanelFragment", "ACTION_DRAG_ENDED");
                    if (callback != null) {
                        callback.onDragEnded();
                    }
                    // Clearing the callback after the end makes any later location events do
                    // nothing.
                    callback = null;
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    // The callback fires once per drag: after the first movement, further location
                    // events return at once.
                    if (dragMoved) {
                        return true;
                    }
                    if (callback == null) {
                        return true;
                    }
                    float touchX = event.getX();
                    float touchY = event.getY();
                    LogUtils.d("WidgetEditPanelFragment", "onActionMove " + Math.abs(touchX - startX) + "  " + Math.abs(touchY - startY));
                    // Any non-zero offset counts as a move; e.g. from (300, 500) to (300, 501)
                    // already triggers onDragMoved.
                    if (Math.abs(touchX - startX) > 0 || Math.abs(touchY - startY) > 0) {
                        dragMoved = true;
                        callback.onDragMoved();
                        LogUtils.d("WidgetEditPanelFragment", "onActionMove call");
                    }
                    break;
                default:
            }
            return true;
        }
    }

    /**
     * Holds one grid cell and also acts as the drag callback, so the drag listener reports
     * straight back to the cell that started the drag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements WidgetDragCallback {

        public final ShadowLayout topShadow;
        public final ShadowLayout centerShadow;
        public final ShadowLayout bottomShadow;

        public final ImageView coverTop;
        public final ImageView coverCenter;
        public final ImageView coverBottom;

        public final TextView titleView;
        public final TextView descView;
        public final View coverContainer;

        public ViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.panel_widget_item, container, false));
            topShadow = itemView.findViewById(R.id.widgetCoverTopShadow);
            centerShadow = itemView.findViewById(R.id.widgetCoverCenterShadow);
            bottomShadow = itemView.findViewById(R.id.widgetCoverBottomShadow);
            coverTop = itemView.findViewById(R.id.widgetCoverTop);
            coverCenter = itemView.findViewById(R.id.widgetCoverCenter);
            coverBottom = itemView.findViewById(R.id.widgetCoverBottom);
            titleView = itemView.findViewById(R.id.textWidgetTitle);
            descView = itemView.findViewById(R.id.textWidgetDesc);
            TypefaceUtils.setDefaultSystemTypeface(descView, 45);
            coverContainer = itemView.findViewById(R.id.imageWidgetCoverContainer);
            // A plain tap only shows a hint that the widget must be long-pressed and dragged.
            itemView.setOnClickListener(v -> Toast.makeText(requireContext().getApplicationContext(), getContext().getString(R.string.long_press_drag_widget_tip), Toast.LENGTH_SHORT).show());
            bindLongPressDrag(itemView, new OnLongClickWithTouchEvent() {

                // Kept so a finger lift can cancel a lift still running before the drag begins.
                private ValueAnimator liftAnimator;

                // Runs on every animation frame: it applies the current scale, and only on the
                // frame whose value equals 1.1 does it check the delegate and start the drag.
                private void startDragAtScale(int position, float x, float y, ValueAnimator animation) {
                    float currentScale = (float) animation.getAnimatedValue();
                    itemView.setScaleX(currentScale);
                    itemView.setScaleY(currentScale);
                    if (currentScale == 1.1f) {
                        //发起迁移
                        WidgetInfo info = widgetList.get(position);
                        if (delegate != null && delegate.canAddWidget(info, true)) {
                            WidgetDragListener widgetDragListener = WidgetRecyclerDragListener.getInstance();
                            // Drag listeners are attached before the drag starts so the start
                            // event is seen by them.
                            attachDragListeners(ViewHolder.this, WidgetEditPanelFragment.this);
                            widgetDragListener.setPostData(WidgetLoaderManager.generateWidgetKey(info));
                            // The same widget key is given to the shared drag listener and placed
                            // in the plain-text clip data under the label WIDGET_KEY.
                            ClipData.Item item = new ClipData.Item(WidgetLoaderManager.generateWidgetKey(info));
                            String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                            ClipData dragData = new ClipData("WIDGET_KEY", clipDescription, item);
                            // The shadow offset is the touch point minus the cover's position,
                            // e.g. a touch at (120, 80) with the cover at (20, 10) anchors the
                            // shadow at (100, 70); the global flag lets the drag leave this
                            // window.
                            ViewCompat.startDragAndDrop(coverContainer, dragData, new DragShadowBuilder(coverContainer, (int) (x - coverContainer.getX()), (int) (y - coverContainer.getY())), coverContainer, View.DRAG_FLAG_GLOBAL);
                        }
                    }
                }

                @Override
                public void onLongPressStart(float x, float y) {
                    //开启拖曳迁移状态
                    int position = getAdapterPosition();
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.1f);
                    valueAnimator.setDuration(350);
                    // The item turns partly transparent during the lift; animateScaleReset sets it
                    // back to fully opaque.
                    itemView.setAlpha(0.8f);
                    // Stops the parent from taking over the touch stream, so the grid does not
                    // scroll while an item is lifted.
                    itemView.getParent().requestDisallowInterceptTouchEvent(true);
                    valueAnimator.addUpdateListener(animation -> this.startDragAtScale(position, x, y, animation));
                    // Scale grows from 1 to 1.1 over 350 ms along a Bezier curve with control
                    // points (0.17, 0.07) and (0.3, 1).
                    valueAnimator.setInterpolator(new PathInterpolator(BezierUtil.buildPath(new PointF(0.17f, 0.07f), new PointF(0.3f, 1))));
                    liftAnimator = valueAnimator;
                    valueAnimator.start();
                }

                @Override
                public void onTouchUp() {
                    //拖动被取消
                    if (liftAnimator != null) {
                        liftAnimator.cancel();
                        liftAnimator = null;
                    }
                    // Also runs after an ordinary tap, when it simply animates from the current
                    // scale back to 1.
                    resetItemScale(ViewHolder.this);
                }
            });
        }

        public static void resetItemScale(WidgetEditPanelFragment.ViewHolder vh) {
            vh.animateScaleReset();
        }

        private void applyScale(ValueAnimator animation) {
            itemView.setScaleX((float) animation.getAnimatedValue());
            itemView.setScaleY((float) animation.getAnimatedValue());
        }

        /**
         * Registers this holder as the target of a new DetectDragMoveListener on the given
         * fragment's views.
         */
        public static void attachDragListeners(WidgetEditPanelFragment.ViewHolder vh, Fragment fragment) {
            vh.registerDragListener(fragment);
        }

        @Override
        public void onDragEnded() {
            animateScaleReset();
        }

        @Override
        public void onDragMoved() {
            // The moved item is hidden at once, and the panel is dismissed after one long-press
            // timeout so the drag can leave it first.
            itemView.setVisibility(View.INVISIBLE);
            itemView.postDelayed(WidgetEditPanelFragment.this::dismiss, ViewConfiguration.getLongPressTimeout());
        }


        /**
         * 注册检测拖动状态监听
         *
         * @param fragment 监听拖动的 fragment
         */
        public final void registerDragListener(Fragment fragment) {
            WidgetEditPanelFragment.DetectDragMoveListener listener = new WidgetEditPanelFragment.DetectDragMoveListener(this);
            View pv = fragment.getView();
            // Listens on both the panel's root view and the activity's decor view, so movement is
            // seen whether the drag is over the panel or over the host screen.
            Activity pa = fragment.requireActivity();

            if (pv != null && pa != null) {
                pv.setOnDragListener(listener);
                pa.getWindow().getDecorView().setOnDragListener(listener);
            }
        }

        public final void animateScaleReset() {
            // Animates from whatever scale the item has now back to 1 over 300 ms, so a lift cut
            // off halfway also returns smoothly.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(itemView.getScaleX(), 1).setDuration(300);
            itemView.setAlpha(1f);
            valueAnimator.addUpdateListener(this::applyScale);
            valueAnimator.start();
        }
    }
}
