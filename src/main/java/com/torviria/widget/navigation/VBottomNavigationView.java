package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom navigation bar: tabs side by side, each an icon over a label, with a hairline on top.
 * The selected tab shows its selected icon and the selected label colour. Tabs are added with s
 * (image resources) or u (drawables, as font symbols) and changed in place with a0 / c0.
 */
public class VBottomNavigationView extends LinearLayout {
    /** Told when a tab becomes selected. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /** Told about every tap on a tab, the selected one included. */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /** Colour mode of j: the default colours. */
    public static final int COLOR_MODE_DEFAULT = 0;
    /** Colour mode of j: the system's dynamic colours, day. */
    public static final int COLOR_MODE_DYNAMIC = 1;
    /** Colour mode of j: the system's dynamic colours, night. */
    public static final int COLOR_MODE_DYNAMIC_NIGHT = 2;

    private static final class Tab {
        LinearLayout view;
        ImageView icon;
        TextView label;
        Drawable selectedIcon;
        Drawable normalIcon;
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final SparseArray<OnItemClickListener> clickListeners = new SparseArray<>();
    private final Paint linePaint = new Paint();
    private OnItemSelectedListener selectedListener;
    private ColorStateList itemTextColor = ColorStateList.valueOf(0xFF000000);
    private int iconSize;
    private int labelTopMargin;
    private int iconTopMargin;
    private float normalTextSize;
    private float selectedTextSize;
    private boolean lineVisible = true;
    private int selected = -1;

    public VBottomNavigationView(Context context) {
        this(context, null);
    }

    public VBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        iconSize = Math.round(24 * density);
        normalTextSize = 11 * density;
        selectedTextSize = normalTextSize;
        linePaint.setColor(0x1F000000);
    }

    private Tab newTab(CharSequence title, CharSequence description) {
        Tab tab = new Tab();
        tab.view = new LinearLayout(getContext());
        tab.view.setOrientation(VERTICAL);
        tab.view.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.view.setContentDescription(description);
        tab.icon = new ImageView(getContext());
        tab.label = new TextView(getContext());
        tab.label.setText(title);
        tab.view.addView(tab.icon);
        tab.view.addView(tab.label);
        int index = tabs.size();
        tab.view.setOnClickListener(v -> {
            OnItemClickListener listener = clickListeners.get(index);
            if (listener != null) {
                listener.onItemClick(index);
            }
            X(index, true, true, true);
        });
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        applyTab(index);
        return tab;
    }

    private Drawable drawable(int resId) {
        return resId == 0 ? null : getContext().getDrawable(resId);
    }

    /** Adds a tab from image resources: the normal icon, the pressed icon and the selected drawable. */
    public void s(CharSequence title, int normalRes, int pressedRes, Drawable selectedIcon) {
        Tab tab = newTab(title, title);
        tab.normalIcon = drawable(normalRes);
        tab.selectedIcon = selectedIcon != null ? selectedIcon : drawable(pressedRes);
        applyTab(tabs.indexOf(tab));
    }

    /** Adds a tab from drawables (resources, when set, win). */
    public void u(CharSequence title, CharSequence description, int normalRes, int selectedRes,
                  Drawable selectedIcon, Drawable normalIcon) {
        Tab tab = newTab(title, description);
        tab.normalIcon = normalRes != 0 ? drawable(normalRes) : normalIcon;
        tab.selectedIcon = selectedRes != 0 ? drawable(selectedRes) : selectedIcon;
        applyTab(tabs.indexOf(tab));
    }

    /** Replaces a tab's title and icons, as s does for a new tab. */
    public void a0(int index, CharSequence title, int normalRes, int pressedRes, Drawable selectedIcon) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        Tab tab = tabs.get(index);
        tab.label.setText(title);
        tab.normalIcon = drawable(normalRes);
        tab.selectedIcon = selectedIcon != null ? selectedIcon : drawable(pressedRes);
        applyTab(index);
    }

    /** Replaces a tab's title and icons, as u does for a new tab. */
    public void c0(int index, CharSequence title, int normalRes, int selectedRes, Drawable selectedIcon,
                   Drawable normalIcon) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        Tab tab = tabs.get(index);
        tab.label.setText(title);
        tab.normalIcon = normalRes != 0 ? drawable(normalRes) : normalIcon;
        tab.selectedIcon = selectedRes != 0 ? drawable(selectedRes) : selectedIcon;
        applyTab(index);
    }

    private void applyTab(int index) {
        Tab tab = tabs.get(index);
        boolean isSelected = index == selected;
        tab.view.setSelected(isSelected);
        tab.icon.setImageDrawable(isSelected && tab.selectedIcon != null ? tab.selectedIcon : tab.normalIcon);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.topMargin = iconTopMargin;
        tab.icon.setLayoutParams(iconParams);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = labelTopMargin;
        tab.label.setLayoutParams(labelParams);
        tab.label.setTextColor(itemTextColor);
        tab.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected ? selectedTextSize : normalTextSize);
    }

    private void applyAll() {
        for (int i = 0; i < tabs.size(); i++) {
            applyTab(i);
        }
    }

    /**
     * Selects the tab at index. With ignoreReselect a tap on the selected tab changes nothing;
     * an animated selected icon starts when animate is set; needCallBack tells the listener.
     */
    public void X(int index, boolean ignoreReselect, boolean animate, boolean needCallBack) {
        if (index < 0 || index >= tabs.size() || (ignoreReselect && index == selected)) {
            return;
        }
        int previous = selected;
        selected = index;
        if (previous >= 0) {
            applyTab(previous);
        }
        applyTab(index);
        Drawable icon = tabs.get(index).icon.getDrawable();
        if (animate && icon instanceof android.graphics.drawable.Animatable) {
            ((android.graphics.drawable.Animatable) icon).start();
        }
        if (needCallBack && selectedListener != null) {
            selectedListener.onItemSelected(index);
        }
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    /** Sets the listener told about every tap on the tab at index. */
    public void V(int index, OnItemClickListener listener) {
        clickListeners.put(index, listener);
    }

    public void setItemTextColor(ColorStateList colors) {
        itemTextColor = colors;
        applyAll();
    }

    public void setItemIconSize(int size) {
        iconSize = size;
        applyAll();
    }

    /** Label sizes in the given TypedValue unit, for unselected and selected tabs. */
    public void m(int unit, float normalSize, float selectedSize) {
        normalTextSize = TypedValue.applyDimension(unit, normalSize, getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(unit, selectedSize, getResources().getDisplayMetrics());
        applyAll();
    }

    public void setLabelTopMargin(int margin) {
        labelTopMargin = margin;
        applyAll();
    }

    public void setIconTopMargin(int margin) {
        iconTopMargin = margin;
        applyAll();
    }

    /** Whether the hairline along the top shows. */
    public void setLineVisibility(boolean visible) {
        lineVisible = visible;
        invalidate();
    }

    /**
     * The system colours changed: mode picks default, dynamic day or dynamic night colours; the
     * primary colour is the one selected labels take.
     */
    public void j(int mode, int primaryColor, int secondaryColor) {
        if (mode == COLOR_MODE_DYNAMIC_NIGHT) {
            setMyDynamicColorNightMode();
        } else if (mode == COLOR_MODE_DYNAMIC) {
            setMyDynamicColor();
        } else {
            setViewDefaultColor();
            return;
        }
        setItemTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{primaryColor, secondaryColor}));
    }

    /** Hook: dynamic colours (day) are applied. */
    public void setMyDynamicColor() {
    }

    /** Hook: dynamic colours (night) are applied. */
    public void setMyDynamicColorNightMode() {
    }

    /** Hook: the default colours are applied. */
    public void setViewDefaultColor() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineVisible) {
            canvas.drawRect(0, 0, getWidth(), 1, linePaint);
        }
    }
}
