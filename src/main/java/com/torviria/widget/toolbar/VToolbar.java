package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VEditButtonViewGroup;
import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The title bar of the library. In normal mode it shows a navigation button and a title (an
 * AppCompat toolbar) with text menu items at the end; in edit mode an edit bar replaces them: a
 * left and a right button (text, icon or a select-all check box) around a centre title. A divider
 * under the bar can fade in as content scrolls under it.
 */
public class VToolbar extends FrameLayout {

    public final VToolbarInternal toolbarInternal;
    public final LinearLayout menuContainer;
    public final LinearLayout editBar;
    public final VEditButtonViewGroup leftEditButton;
    public final VEditButtonViewGroup rightEditButton;
    public final TextView centerTitle;
    public final View divider;
    public final MenuBuilder menu;
    /** Id of the popup ("more") item that popupViewDrawable(true) shows. */
    public static final int POPUP_MENU_ID = 65521;
    public final Map<Integer, VMenuItemView> menuItemViews = new LinkedHashMap<>();
    public VToolbarInternal.OnMenuItemClickListener menuItemClickListener;
    public boolean editMode;
    public boolean blurEnabled;
    public boolean useOSBackground;
    public boolean fitSystemBarHeight;
    public int popupViewDrawable;
    public int titleTextColor;
    public boolean nightModeFollowConfigurationChange;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        menu = new MenuBuilder(context);
        int barHeight = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_touch_area_min_height_rom13_5);

        toolbarInternal = new VToolbarInternal(context);
        toolbarInternal.setContentInsetsRelative(0, 0);
        addView(toolbarInternal, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.CENTER_VERTICAL));

        menuContainer = new LinearLayout(context);
        menuContainer.setOrientation(LinearLayout.HORIZONTAL);
        menuContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(menuContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight,
                Gravity.END | Gravity.CENTER_VERTICAL));

        editBar = new LinearLayout(context);
        editBar.setOrientation(LinearLayout.HORIZONTAL);
        editBar.setGravity(Gravity.CENTER_VERTICAL);
        editBar.setVisibility(GONE);
        leftEditButton = new VEditButtonViewGroup(context, this);
        rightEditButton = new VEditButtonViewGroup(context, this);
        centerTitle = new TextView(context);
        centerTitle.setGravity(Gravity.CENTER);
        centerTitle.setSingleLine(true);
        centerTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editBar.addView(leftEditButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        editBar.addView(centerTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        editBar.addView(rightEditButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        addView(editBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.CENTER_VERTICAL));

        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        divider.setAlpha(0f);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5), Gravity.BOTTOM));
        titleTextColor = Color.BLACK;
    }

    /** The ROM version the bar styles itself for. */
    public float getRomVersion() {
        return VRomVersionUtils.getMergedRomVersion(getContext());
    }

    // ------------------------------------------------------------ normal mode

    public void setTitle(CharSequence title) {
        toolbarInternal.setTitle(title);
    }

    public CharSequence getTitle() {
        return toolbarInternal.getTitle();
    }

    public void setNavigationIcon(int resId) {
        int res = VToolBarDefaultIcon.getInternalResource(resId, getContext(), getRomVersion(), resId);
        toolbarInternal.setNavigationIcon(res);
    }

    public void setNavigationIcon(Drawable drawable) {
        toolbarInternal.setNavigationIcon(drawable);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        toolbarInternal.setNavigationOnClickListener(listener);
    }

    public void setNavigationIconTint(ColorStateList tint) {
        Drawable navigation = toolbarInternal.getNavigationIcon();
        if (navigation != null) {
            navigation.mutate().setTintList(tint);
        }
    }

    /** A tap on the title (the normal-mode bar outside its navigation button and menu). */
    public void setOnTitleClickListener(View.OnClickListener listener) {
        toolbarInternal.setOnClickListener(listener);
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
        toolbarInternal.setTitleTextColor(color);
        centerTitle.setTextColor(color);
    }

    public void setNavigationContentDescription(CharSequence description) {
        toolbarInternal.setNavigationContentDescription(description);
    }

    /** Adds a text item with the given id at the end of the menu; returns the id. */
    public int addMenuItem(CharSequence title, int id) {
        MenuItem item = menu.add(0, id, menu.size(), title);
        VMenuItemView view = new VMenuItemView(getContext(), item);
        view.setTextColor(VViewUtils.generateStateListColorsByColor(titleTextColor));
        view.setOnClickListener(v -> {
            if (item.isEnabled() && menuItemClickListener != null) {
                menuItemClickListener.onMenuItemClick(item);
            }
        });
        VMenuItemView old = menuItemViews.put(id, view);
        if (old != null) {
            menuContainer.removeView(old);
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        view.setPadding(padding, 0, padding, 0);
        menuContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return id;
    }

    /** Adds a text item with a new id; returns that id. */
    public int addTextMenuItem(CharSequence title) {
        int id = 1;
        while (menuItemViews.containsKey(id)) {
            id++;
        }
        return addMenuItem(title, id);
    }

    public MenuItem findMenuItem(int id) {
        return menu.findItem(id);
    }

    public void setMenuItemEnabled(int id, boolean enabled) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setEnabled(enabled);
            menuItemViews.get(id).update();
        }
    }

    public void setMenuItemText(int id, CharSequence title) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setTitle(title);
            menuItemViews.get(id).update();
        }
    }

    /** The view of the item, null when there is none with that id. */
    public View getMenuItemView(int id) {
        return menuItemViews.get(id);
    }

    /** Adds an icon item (a drawable or an internal icon id, see VToolBarDefaultIcon) with a new id; returns that id. */
    public int addMenuItem(int iconId) {
        int id = addTextMenuItem("");
        int res = VToolBarDefaultIcon.getInternalResource(iconId, getContext(), getRomVersion(), iconId);
        menu.findItem(id).setIcon(res);
        menuItemViews.get(id).setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0);
        return id;
    }

    /** Tints the icon of the menu item id; no effect when there is no item with that id. */
    public void setMenuItemIconTint(int id, ColorStateList tint) {
        VMenuItemView view = menuItemViews.get(id);
        if (view != null) {
            view.setCompoundDrawableTintList(tint);
        }
    }

    public void setMenuItemClickListener(VToolbarInternal.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    // ------------------------------------------------------------ edit mode

    public void setEditMode(boolean edit) {
        this.editMode = edit;
        editBar.setVisibility(edit ? VISIBLE : GONE);
        toolbarInternal.setVisibility(edit ? GONE : VISIBLE);
        menuContainer.setVisibility(edit ? GONE : VISIBLE);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setCenterTitleText(CharSequence text) {
        centerTitle.setText(text);
    }

    public CharSequence getCenterTitleText() {
        return centerTitle.getText();
    }

    public void setCenterTitleEllpsized(TextUtils.TruncateAt where) {
        centerTitle.setEllipsize(where);
    }

    public void setLeftButtonText(CharSequence text) {
        leftEditButton.setEditButtonMode(VEditButtonViewGroup.MODE_BUTTON);
        leftEditButton.setButtonText(text, false);
    }

    public void setRightButtonText(CharSequence text) {
        rightEditButton.setEditButtonMode(VEditButtonViewGroup.MODE_BUTTON);
        rightEditButton.setButtonText(text, false);
    }

    public CharSequence getLeftButtonText() {
        return leftEditButton.getButtonText();
    }

    public CharSequence getRightButtonText() {
        return rightEditButton.getButtonText();
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftEditButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightEditButton.setOnClickListener(listener);
    }

    public void setLeftButtonTextColor(int color) {
        leftEditButton.setButtonTextColor(ColorStateList.valueOf(color), false);
    }

    public void setRightButtonTextColor(int color) {
        rightEditButton.setButtonTextColor(ColorStateList.valueOf(color), false);
    }

    /** An icon (a drawable or an internal icon id, see VToolBarDefaultIcon) on the left button. */
    public void setLeftButtonIcon(int iconId) {
        leftEditButton.setEditButtonMode(VEditButtonViewGroup.MODE_BUTTON);
        leftEditButton.setBtnIcon(iconId);
    }

    public void setRightButtonIcon(int iconId) {
        rightEditButton.setEditButtonMode(VEditButtonViewGroup.MODE_BUTTON);
        rightEditButton.setBtnIcon(iconId);
    }

    public VEditButtonViewGroup getEditButton(boolean left) {
        return left ? leftEditButton : rightEditButton;
    }

    /** Button or check-box mode of the left or right edit button. */
    public int getEditButtonMode(boolean left) {
        return getEditButton(left).getEditButtonMode();
    }

    public void setEditButtonMode(boolean left, int mode) {
        getEditButton(left).setEditButtonMode(mode);
    }

    /** Select-all state of the left or right check box (CHECK_NONE, CHECK_SOME, CHECK_ALL). */
    public void setEditCheckBoxState(boolean left, int state) {
        getEditButton(left).setCheckState(state);
    }

    // ------------------------------------------------------------ look

    public void setTitleDividerVisibility(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 0..255. */
    public void setTitleDividerAlpha(int alpha) {
        divider.setAlpha(Math.max(0, Math.min(255, alpha)) / 255f);
    }

    /** 0..1. */
    public void setTitleDividerAlpha(float alpha) {
        divider.setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }

    public void hideDivider() {
        setTitleDividerVisibility(false);
    }

    /**
     * Light text and icons for a dark background (or dark ones for a light background); returns
     * the text colour now used.
     */
    public int applyDarkStyle(boolean dark) {
        titleTextColor = dark ? Color.WHITE : Color.BLACK;
        toolbarInternal.setTitleTextColor(titleTextColor);
        centerTitle.setTextColor(titleTextColor);
        ColorStateList colors = VViewUtils.generateStateListColorsByColor(titleTextColor);
        for (VMenuItemView view : menuItemViews.values()) {
            view.setTextColor(colors);
        }
        leftEditButton.setButtonTextColor(colors, false);
        rightEditButton.setButtonTextColor(colors, false);
        Drawable navigation = toolbarInternal.getNavigationIcon();
        if (navigation != null) {
            navigation.mutate().setTint(titleTextColor);
        }
        return titleTextColor;
    }

    /** White text and icons, for bars over pictures or dark content. */
    public void setWhiteStyle() {
        applyDarkStyle(true);
    }

    /** Sets the icon of the popup item (a drawable or an internal icon id, see VToolBarDefaultIcon). */
    public void setPopupViewDrawable(int drawable) {
        this.popupViewDrawable = VToolBarDefaultIcon.getInternalResource(drawable, getContext(), getRomVersion(), drawable);
        MenuItem item = menu.findItem(POPUP_MENU_ID);
        if (item != null) {
            item.setIcon(popupViewDrawable);
            menuItemViews.get(POPUP_MENU_ID).setCompoundDrawablesRelativeWithIntrinsicBounds(popupViewDrawable, 0, 0, 0);
        }
    }

    /**
     * Shows (true) the popup item at the end of the menu, id {@link #POPUP_MENU_ID}, with the icon
     * set by setPopupViewDrawable, adding it on first use; or hides it (false).
     */
    public void popupViewDrawable(boolean show) {
        if (show && menu.findItem(POPUP_MENU_ID) == null) {
            addMenuItem("", POPUP_MENU_ID);
            setPopupViewDrawable(popupViewDrawable);
        }
        MenuItem item = menu.findItem(POPUP_MENU_ID);
        if (item != null) {
            item.setVisible(show);
            menuItemViews.get(POPUP_MENU_ID).update();
        }
    }

    /**
     * Whether the bar restyles itself (light or dark text and icons) when the night mode changes
     * with a configuration change; off unless set.
     */
    public void setNightModeFollowwConfigurationChange(boolean follow) {
        this.nightModeFollowConfigurationChange = follow;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (nightModeFollowConfigurationChange) {
            applyDarkStyle((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        }
    }

    /** A translucent bar (where the system blurs behind windows) or an opaque one. */
    public void setViewBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled && VBlurUtils.isSystemSupportBlur(getContext());
        applyBackground();
    }

    public void setUseVToolbarOSBackground(boolean use) {
        this.useOSBackground = use;
        applyBackground();
    }

    private void applyBackground() {
        if (!useOSBackground) {
            return;
        }
        setBackgroundColor(blurEnabled ? 0xE6FFFFFF : Color.WHITE);
        if (blurEnabled) {
            VBlurUtils.setMaterialAlpha(this, 0.9f);
        }
    }

    /** Whether the bar reaches under the status bar (its height added as top padding). */
    public void setVToolbarFitSystemBarHeight(boolean fit) {
        this.fitSystemBarHeight = fit;
        setPadding(getPaddingLeft(), fit ? VStatusBarUtils.getStatusBarHeight(getContext()) : 0,
                getPaddingRight(), getPaddingBottom());
    }
}
