/*
 * A full-width popup shown at the anchor's screen position. Its header holds a record count and
 * two filter labels, time and type, and each label opens its own option list. setTimeOptions and
 * setTypeOptions build the RecyclerView adapters and the row binders. Tapping a row hides the
 * popup, updates the matching label and selected row, and informs OnMenuSelectedListener.
 * currentMenu records which list is open. A second tap on the same label, a tap on the content
 * background, or a touch above the window each run hideMenu, which fades the background out and
 * dismisses the popup when the fade ends. updateSummary and row taps use the binders, so the
 * option lists have to be set first.
 */
package com.vivo.health.main.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vivo.framework.recycleview.multitype.MultiTypeAdapter;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;
import com.vivo.health.main.fragment.data.SportsRecordFragment;
import com.vivo.health.main.fragment.data.helper.SportMenuAnimatorHelper;
import com.vivo.health.main.fragment.data.holder.SportRecordOptionViewBinder;
import com.vivo.health.main.fragment.data.viewmodel.MenuFilterInfo;

import java.util.Collection;
import java.util.List;

/**
 * desc : 我的运动(最近运动记录)菜单
 */
public class SportMenuPopupWindow extends PopupWindow implements View.OnTouchListener {

    @BindView(R2.id.tv_sport_record_count)
    TextView tvSportRecordCount;

    @BindView(R2.id.tv_filter_time)
    TextView tvFilterTime;
    @BindView(R2.id.tv_filter_type)
    TextView tvFilterType;

    @BindView(R2.id.animation_header_view_wrapper)
    View headerWrapper;
    @BindView(R2.id.sport_time_wrapper)
    View sportTimeWrapper;
    @BindView(R2.id.sport_type_wrapper)
    View sportTypeWrapper;

    @BindView(R2.id.sport_time_recycler)
    RecyclerView sportTimeRecycler;
    @BindView(R2.id.sport_type_recycler)
    RecyclerView sportTypeRecycler;
    @BindView(R2.id.time_bottom_view)
    View timeBottomView;
    @BindView(R2.id.type_bottom_view)
    View typeBottomView;

    private Activity activity;
    private OnMenuSelectedListener menuSelectedListener;

    private MultiTypeAdapter timeAdapter;
    private MultiTypeAdapter typeAdapter;

    private List<MenuFilterInfo> timeOptions;
    private List<MenuFilterInfo> typeOptions;

    private SportRecordOptionViewBinder timeBinder;
    private SportRecordOptionViewBinder typeBinder;
    private SportMenuAnimatorHelper animatorHelper;

    /**
     * Values for currentMenu and for the listener's menuType; MENU_NONE means no list is open.
     */
    public @interface MenuType {
        int MENU_TYPE = 1;
        int MENU_TIME = 2;
        int MENU_NONE = 3;
    }

    /**
     * 控制PopupWindow消失
     */
    private boolean dismissOnTouch = true;
    private View anchorView;
    /**
     * The anchor's top edge in screen pixels; the popup is shown at this y and reaches down from
     * it.
     */
    private int anchorY;
    private int backgroundAlpha;

    @MenuType
    private int currentMenu = MenuType.MENU_NONE;

    public interface OnMenuSelectedListener {
        void onMenuSelected(@MenuType int menuType, int menuIndex);
    }

    /**
     * ButterKnife must bind before initPopup, because initPopup hands the bound wrapper views to
     * the animator helper.
     */
    public SportMenuPopupWindow(Activity activity, View anchorView, View contentView) {
        super(contentView);
        ButterKnife.bind(this, contentView);
        this.anchorView = anchorView;
        this.activity = activity;
        initPopup();
        // Only taps that reach the content view itself, and not ones its children consume, close
        // the menu this way.
        contentView.setOnClickListener(this::onOutsideClick);
    }

    private void onOutsideClick(View view) {
        hideMenu();
    }

    /**
     * timeType and selectPos are row positions in the time and type lists; both binders must exist
     * already, which means setTimeOptions and setTypeOptions ran earlier.
     */
    public void updateSummary(String count, int timeType, int selectPos) {
        if (tvSportRecordCount != null) {
            tvSportRecordCount.setText(count);
        }

        updateFilterText(MenuType.MENU_TIME, timeType);
        updateFilterText(MenuType.MENU_TYPE, selectPos);
    }


    /**
     * Only the first call builds the adapter. A later call replaces the list used for label text,
     * but because setupRecycler returns the existing adapter early, the rows stay those of the
     * first list.
     */
    public void setTimeOptions(List<MenuFilterInfo> timeOptions) {
        this.timeOptions = timeOptions;
        timeAdapter = setupRecycler(sportTimeRecycler, timeAdapter, this.timeOptions, MenuType.MENU_TIME);
    }

    public void setTypeOptions(List<MenuFilterInfo> typeOptions) {
        this.typeOptions = typeOptions;
        if (null != sportTypeRecycler) {
            typeAdapter = setupRecycler(sportTypeRecycler, typeAdapter, this.typeOptions, MenuType.MENU_TYPE);
        }
    }

    /**
     * Builds the adapter and a binder for one list and stores the binder as timeBinder or
     * typeBinder by menuType. The click callback captures menuType, so each list reports its own
     * type.
     */
    private MultiTypeAdapter setupRecycler(RecyclerView recycler, MultiTypeAdapter adapter, List options, @MenuType int menuType) {
        if (adapter != null) {
            return adapter;
        }

        adapter = new MultiTypeAdapter();
        SportRecordOptionViewBinder binder = new SportRecordOptionViewBinder();
        if (menuType == MenuType.MENU_TIME) {
            timeBinder = binder;
        } else {
            typeBinder = binder;
        }
        binder.setOnItemClickListener((pos) -> this.onOptionSelected(menuType, pos));
        adapter.register(MenuFilterInfo.class, binder);
        recycler.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());

        limitRecyclerHeight(recycler, options);

        adapter.clearItems();
        adapter.addItems((Collection) options);
        return adapter;
    }

    /**
     * Without a listener a row tap does nothing at all: the menu stays open and the label is not
     * changed.
     */
    private void onOptionSelected(int menuType, int position) {
        if (menuSelectedListener != null) {
            hideMenu();
            updateFilterText(menuType, position);
            menuSelectedListener.onMenuSelected(menuType, position);
        }
    }

    /**
     * 最多显示九个item ，支持滑动
     * @param recycler
     */
    private void limitRecyclerHeight(RecyclerView recycler, List options) {
        // Up to 9 rows keep the laid-out height; with more, the list is fixed to 9 row heights and
        // scrolls. For example, 12 options with 48px rows give 432px.
        if (options != null && options.size() > 9) {
            float height = ResourcesUtils.getDimen(R.dimen.sport_record_item_height)
                    * 9;
            ViewGroup.LayoutParams params = recycler.getLayoutParams();
            params.height = (int) height;
            recycler.setLayoutParams(params);
        }
    }

    private void initPopup() {
        // The window's own animation is turned off, so all motion comes from the helper's
        // animators.
        setAnimationStyle(0);
        setFocusable(true);
        setOutsideTouchable(false);
        int windowHeight;

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        anchorY = location[1];
        // The height runs from the anchor to the bottom of the screen, for example 2340-400=1940.
        // On API 24 and up the bottom of the visible display frame is used in its place, which
        // leaves out any system bar area.
        windowHeight = DensityUtils.getScreenHeight() - anchorY;
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            windowHeight = visibleFrame.bottom - anchorY;
        }

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(windowHeight);

        animatorHelper = new SportMenuAnimatorHelper(this, sportTimeWrapper, sportTypeWrapper);
        setTouchInterceptor(this);
    }

    /**
     * The flag is reset so that the first touch above the window after this show can close it
     * again.
     */
    public void show() {
        showAtLocation(this.anchorView, Gravity.TOP | Gravity.START, 0, anchorY);
        dismissOnTouch = true;
        animatorHelper.getShowBackgroundAnimator().start();
    }

    /**
     * Tapping the label of the list that is open closes the menu. Otherwise the list opens in a
     * posted call, after the current click has been handled.
     */
    @OnClick(R2.id.tv_filter_time)
    public void showTimeMenuFilter() {
        if (currentMenu == MenuType.MENU_TIME) {
            hideMenu();
            return;
        }

        currentMenu = MenuType.MENU_TIME;
        getContentView().post(this::showTimeMenu);
    }

    private void showTimeMenu() {
        // The header is brought forward last, so it ends up above the list wrapper that was just
        // raised.
        sportTimeWrapper.bringToFront();
        headerWrapper.bringToFront();
        // Showing the time list also hides the type list, so switching labels directly swaps one
        // list for the other.
        animatorHelper.getShowFirstViewAnimator().start();
        animatorHelper.getHideSecondViewAnimator().start();
    }

    @OnClick(R2.id.tv_filter_type)
    public void showTypeMenuFilter() {
        if (currentMenu == MenuType.MENU_TYPE) {
            hideMenu();
            return;
        }

        currentMenu = MenuType.MENU_TYPE;
        getContentView().post(this::showTypeMenu);
    }

    private void showTypeMenu() {
        sportTypeWrapper.bringToFront();
        headerWrapper.bringToFront();
        animatorHelper.getHideFirstViewAnimator().start();
        animatorHelper.getShowSecondViewAnimator().start();
    }

    /**
     * The content background must be a ColorDrawable, or the cast throws; the value is an alpha
     * from 0 to 255.
     */
    public void setBackgroundAlpha(int value) {
        this.backgroundAlpha = value;
        ColorDrawable drawable = (ColorDrawable) getContentView().getBackground();
        drawable.setAlpha(value);
    }

    /**
     * Hides whichever list is open; MENU_NONE, or the -1 that hideMenu sets, starts nothing.
     */
    private void resetMenuAnimation() {
        if (currentMenu == MenuType.MENU_TYPE) {
            animatorHelper.getHideSecondViewAnimator().start();
        } else if (currentMenu == MenuType.MENU_TIME) {
            animatorHelper.getHideFirstViewAnimator().start();
        }
    }

    /**
     * Touches with y at or below the window's top edge pass through as normal. A touch above it is
     * consumed: the first one hides the menu, and later ones are swallowed until show resets the
     * flag.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getY() >= 0) {
            return false;
        }

        if (dismissOnTouch) {
            dismissOnTouch = false;
            hideMenu();
        }

        return true;  //拦截触摸事件
    }

    /**
     * The end listener removes itself, so if the helper returns the same animator later, this
     * dismissal does not run again.
     */
    private void hideMenu() {
        resetMenuAnimation();
        ObjectAnimator animator = animatorHelper.getHideBackgroundAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                SportMenuPopupWindow.this.dismiss();
                // Full opacity is restored after dismissal, so the content background starts at
                // alpha 255 the next time it is shown.
                setBackgroundAlpha(255);
                // -1 matches neither list, so the next label tap opens a list and does not toggle
                // one closed.
                currentMenu = -1;
            }
        });

        animator.start();
    }

    public View getTimeBottomView() {
        return timeBottomView;
    }

    public View getTypeBottomView() {
        return typeBottomView;
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        this.menuSelectedListener = listener;
    }

    /**
     * The label text comes from SportsRecordFragment for the given position in the stored list.
     * The binder for that menu must already exist, or the selection update fails.
     */
    private void updateFilterText(int menuType, int position) {
        if (menuType == MenuType.MENU_TIME) {
            if (tvFilterTime != null) {
                tvFilterTime.setText(SportsRecordFragment.convertOptionalTypeToText(timeOptions, position));
            }
            timeBinder.setSelectedPosition(position);

        } else if (menuType == MenuType.MENU_TYPE) {
            if (tvFilterType != null) {
                tvFilterType.setText(SportsRecordFragment.convertOptionalTypeToText(typeOptions, position));
            }
            typeBinder.setSelectedPosition(position);
        }
    }


}
