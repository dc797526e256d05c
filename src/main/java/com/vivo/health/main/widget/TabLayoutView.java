/*
 * Builds one text tab per title and colours the tab at index selected in selectedColor and the
 * rest in normalColor. When a pager is linked, its page change listener moves selected, and a tab
 * click only turns the pager, leaving the recolouring to that listener. Without a pager the click
 * sets selected and recolours directly. The click listener is told before the page turns.
 */
package com.vivo.health.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.health.widget.HealthTextView;

/**
 * A row of text tabs over a view pager: tapping a tab turns to its page, and the tab of the shown
 * page takes the selected colour.
 */
public class TabLayoutView extends LinearLayout {
    private ViewPager viewPager;
    private OnItemClickListener listener;
    private int selectedColor = Color.BLACK;
    private int normalColor = Color.GRAY;
    /**
     * This is an index into the child tabs and starts at 0. It is not bounded, so a value past the
     * last tab leaves every tab in the normal colour.
     */
    private int selected;

    public TabLayoutView(Context context) {
        this(context, null);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTitleArray(String[] titles) {
        // Old tabs are dropped, so each call replaces them. selected is kept, so the same index is
        // highlighted in the new set.
        removeAllViews();
        if (titles == null) {
            return;
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new HealthTextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(pad, 0, pad, 0);
            tab.setGravity(Gravity.CENTER);
            // position is a per-tab copy of i, so each tab reports its own index.
            tab.setOnClickListener(v -> onTabClick(position));
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateColors();
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        if (pager == null) {
            return;
        }
        // Reading the pager's current page keeps the colours right when the pager has already been
        // turned before it is linked.
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                updateColors();
            }
        });
        updateColors();
    }

    public void setTabTextColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        updateColors();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void onTabClick(int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
        // With a pager, the colours change in onPageSelected. ViewPager does not call it when the
        // tapped page is already shown, so the colours stay as they are.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        } else {
            selected = position;
            updateColors();
        }
    }

    private void updateColors() {
        for (int i = 0; i < getChildCount(); i++) {
            // The instanceof check skips any child that is not text, but i still counts that
            // child, so colour indices follow child positions.
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(i == selected ? selectedColor : normalColor);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
