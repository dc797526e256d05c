/*
 * A popup holding two filter dropdowns, time and type, under one shared header. Clicking a header
 * label opens that panel and slides the other out; clicking it again, or touching outside the
 * header and open panel, closes the popup. menuType records which panel is open and drives the
 * choices: which hide animation runs, which height bounds a touch, and whether a click toggles.
 * The animations come from SportMenuAnimatorHelper, which must be set, together with
 * popupBackground, before any click or close. The helper in turn calls back into this class for
 * the two bottom views.
 */
package com.vivo.health.sportrecord.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.sport.R2;
import com.vivo.health.sportrecord.helper.SportMenuAnimatorHelper;

public class SportMenuPopupWindow extends PopupWindow implements View.OnTouchListener,PopupWindow.OnDismissListener{
    @BindView(R2.id.rl_menu_sport_time_wrapper)
    View sportTimeWrapper;
    @BindView(R2.id.rl_menu_sport_type_wrapper)
    View sportTypeWrapper;
    @BindView(R2.id.layout_header)
    View headerWrapper;
    @BindView(R2.id.recycler_sport_time_filter)
    RecyclerView sportTimeRecycler;
    @BindView(R2.id.recycler_sport_type_filter)
    RecyclerView sportTypeRecycler;
    @BindView(R2.id.view_bottom_time)
    View timeBottomView;
    @BindView(R2.id.view_bottom_type)
    View typeBottomView;
    @BindView(R2.id.tv_main_filter_time)
    TextView tvFilterTime;
    @BindView(R2.id.tv_main_filter_type)
    TextView tvFilterType;


    /**
     * Holds MENU_TIME or MENU_TYPE while a panel is open, and -1 after the popup closes.
     */
    public @MenuType int menuType;
    public View popupBackground;
    public OnMenuSelectedListener menuSelectedListener;
    public SportMenuAnimatorHelper animatorHelper;
    /**
     * onTouch closes the popup on an outside touch only while this is true. It clears the flag
     * first, so one gesture triggers one close.
     */
    public boolean menuShowing;

    /**
     * These heights are compared with MotionEvent.getY, so they share its pixel units.
     */
    public int sportTimeRecycleHeight;

    public int sportTypeRecycleHeight;

    public int headerHeight;


    /**
     * Raises the time panel and then the header, so the header stays drawn above the sliding
     * panel. The time show and type hide then start together.
     */
    private void startTimeMenu(){
        sportTimeWrapper.bringToFront();

        headerWrapper.bringToFront();

        animatorHelper.getTimeShowAnimator().start();
        animatorHelper.getTypeHideAnimator().start();
    }

    private void startTypeMenu(){
        sportTypeWrapper.bringToFront();
        headerWrapper.bringToFront();

        animatorHelper.getTimeHideAnimator().start();
        animatorHelper.getTypeShowAnimator().start();
    }

    /**
     * Hides the open panel, then fades popupBackground out. The popup is dismissed and the
     * background removed from layout only when the fade ends. The listener removes itself because
     * the fade animator is cached and shared, so listeners would otherwise build up across calls.
     */
    public final void dismissSelf(){
        LogUtils.d("SportMenuPW","dismissSelf");
        resetMenuAnimation();
        ObjectAnimator animator = animatorHelper.createFadeAnimator(popupBackground);
        animator.addListener(new AnimatorListenerAdapter() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                dismiss();
                // -1 marks that no menu is open
                menuType = -1;
                popupBackground.setVisibility(View.GONE);
            }
        });
        animator.start();


    }


    /**
     * Any menuType other than MENU_TIME, including -1, uses the type panel height. For example, a
     * time list of 400 plus a header of 120 bounds touches at 520.
     */
    public final int getMenuHeight(){
        int height;
        if(menuType == MenuType.MENU_TIME) {
            height = sportTimeRecycleHeight+headerHeight;
        }else{
            height = sportTypeRecycleHeight+headerHeight;
        }
        return height;
    }

    public View getTimeBottomView() {
        return timeBottomView;
    }

    public View getTypeBottomView() {
        return typeBottomView;
    }

    /**
     * Does nothing when menuType is -1, so calling it after a close starts no animation.
     */
    public final void resetMenuAnimation(){
        if (menuType == MenuType.MENU_TYPE) {
            animatorHelper.getTypeHideAnimator().start();
        } else if (menuType == MenuType.MENU_TIME) {
            animatorHelper.getTimeHideAnimator().start();
        }
    }



    @Override
    public void onDismiss() {
        LogUtils.d("SportMenuPW","onDismiss");
        resetMenuAnimation();
        menuType = -1;
        animatorHelper.createFadeAnimator(popupBackground).start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.d("SportMenuPW","onTouch event.getY() ="+event.getY()  + " mSportTimeRvHeight = "+sportTimeRecycleHeight+ " mSportTypeRvHeight = "+sportTypeRecycleHeight + " mHeaderHeight = "+headerHeight + " getEventY() = "+getMenuHeight());

        // A touch between 0 and the menu height is left to the popup's own views. With a bound of
        // 520, a touch at y 300 passes through, while one at y 600 is consumed and may close the
        // popup.
        if (event.getY() >= 0 && event.getY() <= getMenuHeight()) {
            LogUtils.d("SportMenuPW","event.getY() >= 0");
            return false;
        }
        if (menuShowing) {
            LogUtils.d("SportMenuPW","hasShowing dismissSelf");
            menuShowing = false;
            dismissSelf();
        }
        return true;
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener menuSelectedListener) {
        this.menuSelectedListener = menuSelectedListener;
    }

    public interface OnMenuSelectedListener{
    }

    @IntDef({MenuType.MENU_TYPE,MenuType.MENU_TIME,MenuType.MENU_NONE})
    public @interface MenuType {
        int MENU_TYPE = 1;
        int MENU_TIME = 2;
        int MENU_NONE = 3;
    }


    @OnClick(R2.id.tv_main_filter_time)
    public void showTimeMenuFilter() {
        // Clicking the label of the panel that is already open closes the popup instead of
        // reopening it.
        if (menuType == MenuType.MENU_TIME) {
            dismissSelf();
            return;
        }
        menuType = MenuType.MENU_TIME;
        // menuType is set immediately, so a repeat click is seen as a toggle. The animation is
        // posted to run on a later pass of the content view's message queue.
        getContentView().post(this::startTimeMenu);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R2.id.tv_main_filter_type)
    public void showTypeMenuFilter() {
        // The same toggle rule as the time label, applied to the type panel.
        if (menuType == MenuType.MENU_TYPE) {
            dismissSelf();
            return;
        }
        menuType = MenuType.MENU_TYPE;
        getContentView().post(this::startTypeMenu);
    }



}
