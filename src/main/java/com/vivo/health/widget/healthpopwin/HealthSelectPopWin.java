/*
 * A PopupWindow that shows a scrollable vertical list of text rows, one per option, with the
 * selected row tinted blue. The constructor only stores the options and makes the list container.
 * setup wraps the list in a ScrollView, sizes and configures the window and builds the rows, so it
 * must run before the window is shown. setItems and row taps both rebuild every row from the items
 * and the selected index, and a tap then tells the listener which index was chosen.
 */
package com.vivo.health.widget.healthpopwin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.health.widget.HealthTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of filter options. Tapping an option marks it selected and reports its index;
 * the page decides when to dismiss. In landscape the list is half the screen wide, otherwise as
 * wide as the screen.
 */
public class HealthSelectPopWin extends PopupWindow {
    private final Context context;
    /**
     * Holds its own copy of the options, so later changes to the caller's list do not reach the
     * rows.
     */
    private final List<String> items = new ArrayList<>();
    private final OnSelectListener listener;
    private final boolean landscape;
    private final LinearLayout listLayout;
    /**
     * Index of the highlighted option; starts at the first one.
     */
    private int selected = 0;

    public HealthSelectPopWin(Context context, List<String> items, OnSelectListener listener, boolean landscape) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.landscape = landscape;
        if (items != null) {
            this.items.addAll(items);
        }
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.WHITE);
    }

    /** Builds the list and the window's size and behaviour; call once before showing. */
    public void setup() {
        ScrollView scrollView = new ScrollView(context);
        // The list sits in a ScrollView, so a long list scrolls instead of growing past the
        // screen.
        scrollView.addView(listLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The landscape width is half of the display width in pixels, read at the time setup runs.
        setWidth(landscape ? screenWidth / 2 : ViewGroup.LayoutParams.MATCH_PARENT);
        // A height set before setup is kept; otherwise the window wraps its content.
        if (getHeight() == 0) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Focusable and outside-touchable, so a tap outside the list can dismiss the window; the
        // transparent background leaves the list's white background as the visible one.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        buildRows();
    }

    /** Replaces the options; the selection stays on the same index when it still exists. */
    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Example: with option 4 selected and a new list of three options, the selection resets to
        // 0. An empty list also leaves it at 0.
        if (selected >= items.size()) {
            selected = 0;
        }
        buildRows();
    }

    public int getSelected() {
        return selected;
    }

    private void buildRows() {
        // Rows are rebuilt from scratch each time, and this is how the highlight moves to a new
        // row.
        listLayout.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (24 * density);
        int padV = (int) (14 * density);
        for (int i = 0; i < items.size(); i++) {
            // The index is copied to a final local so that each click listener reports its own
            // row.
            final int index = i;
            TextView row = new HealthTextView(context);
            row.setText(items.get(i));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            row.setPadding(padH, padV, padH, padV);
            row.setTextColor(i == selected ? Color.rgb(0x41, 0x6F, 0xFC) : Color.BLACK);
            row.setOnClickListener(v -> {
                // The selection is stored and the rows redrawn before the listener runs, so
                // getSelected already returns the new index inside the callback. The window stays
                // open.
                selected = index;
                buildRows();
                if (listener != null) {
                    listener.onSelect(index);
                }
            });
            listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnSelectListener {
        void onSelect(int option);
    }
}
