/*
 * Builds a goal picker. The constructor fills three value lists, one per tab, with the distance
 * list chosen by whether the sport is cycling. It then adds the tabs, opens the requested page and
 * wires the listeners. currentPage and currentPosition are the shared state: showPage sets both,
 * the wheel's listener moves the position, and the confirm button reads both to pick the value
 * string. The getters hand both back so a caller can reopen the popup at the same place.
 */
package com.vivo.health.main.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.material.tabs.TabLayout;
import com.vivo.health.main.R;
import com.vivo.health.sport.compat.bean.SportType;
import com.vivo.health.widget.HealthScrollNumberPicker;
import com.vivo.health.widget.HealthTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user set a goal before starting a sport: a tab per kind of goal (calories in kcal,
 * distance in km, duration in minutes) and a wheel of values. Confirming reports the kind (0, 1
 * or 2, the tab's index) and the value as text. The page and wheel position are kept, so the
 * popup can be rebuilt where the user left it.
 */
public class TargetPopupWindow extends PopupWindow {
    private static final List<String> CALORIES = Arrays.asList("50", "100", "150", "200", "250", "300", "400", "500", "600");
    private static final List<String> DURATIONS = Arrays.asList("15", "30", "45", "60", "90", "120");
    private static final List<String> RUN_DISTANCES = Arrays.asList("1", "3", "5", "10", "21.0975", "42.195");
    private static final List<String> RIDE_DISTANCES = Arrays.asList("5", "10", "20", "30", "50", "100");

    private final HealthTabLayout tabLayout;
    private final HealthScrollNumberPicker picker;
    /**
     * The lists are indexed by tab: 0 calories, 1 distances, 2 durations. This is the same order
     * as the titles in the constructor and the units in showPage.
     */
    private final List<List<String>> values = new ArrayList<>();
    private OnTargetSelectedListener listener;
    private int currentPage;
    private int currentPosition;

    /** currentPage and currentPosition below 0 open the first tab at its first value. */
    public TargetPopupWindow(Activity activity, int tabPosition, SportType sportType, int currentPage, int currentPosition) {
        super(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_sport_target, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tabLayout = content.findViewById(R.id.tab_layout_view);
        picker = content.findViewById(R.id.target_picker);
        // A null sportType counts as not cycling and gets the running distances.
        boolean riding = sportType != null && sportType.isTypeCycling();
        values.add(CALORIES);
        values.add(riding ? RIDE_DISTANCES : RUN_DISTANCES);
        values.add(DURATIONS);
        int[] titles = {R.string.sport_target_calorie, R.string.sport_target_distance, R.string.sport_target_duration};
        for (int title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The page is clamped to 0..2, so 5 becomes 2 and -1 becomes 0. The position is only
        // floored here; showPage caps it at the list's last index, so position 9 on the durations
        // page becomes 5.
        this.currentPage = Math.max(0, Math.min(currentPage, values.size() - 1));
        this.currentPosition = Math.max(0, currentPosition);
        showPage(this.currentPage, this.currentPosition);
        // The restored tab is selected before the tab listener is added. This stops showPage being
        // called again with position 0, which would lose the restored wheel position.
        TabLayout.Tab tab = tabLayout.getTabAt(this.currentPage);
        if (tab != null) {
            tab.select();
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                // A new tab starts at its first value, because the old position pointed into a
                // different list.
                showPage(selected.getPosition(), 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselected) {
            }
        });
        // This keeps currentPosition in step with the wheel, so confirming reports the value on
        // screen.
        picker.setOnSelectChangedListener((p, oldPosition, newPosition) -> this.currentPosition = newPosition);
        content.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            if (listener != null) {
                // For example, page 2 at position 3 reports (2, "60").
                listener.onTargetSelected(this.currentPage, values.get(this.currentPage).get(this.currentPosition));
            }
        });
    }

    public void setOnTargetSelectedListener(OnTargetSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Shows the popup under anchor, as wide as widthView, or over parent when anchor is gone. */
    public void show(View anchor, View widthView, View parent) {
        // The width is taken only once widthView has been laid out; otherwise the MATCH_PARENT
        // width set in the constructor stays.
        if (widthView != null && widthView.getWidth() > 0) {
            setWidth(widthView.getWidth());
        }
        // The popup drops down only from an anchor that is attached to a window; otherwise it sits
        // at the bottom of parent. With neither, nothing is shown.
        if (anchor != null && anchor.isAttachedToWindow()) {
            showAsDropDown(anchor);
        } else if (parent != null) {
            showAtLocation(parent, android.view.Gravity.BOTTOM, 0, 0);
        }
    }

    private void showPage(int page, int position) {
        currentPage = page;
        List<String> list = values.get(page);
        currentPosition = Math.min(position, list.size() - 1);
        picker.setItems(list);
        picker.setSelectedPosition(currentPosition);
        // Units are indexed by page in the same order as values.
        int[] units = {R.string.sport_target_unit_calorie, R.string.sport_target_unit_distance, R.string.sport_target_unit_duration};
        picker.setPickText(picker.getContext().getString(units[page]));
    }

    public interface OnTargetSelectedListener {
        void onTargetSelected(int type, String value);
    }
}
