package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.framework.utils.VivoHealthFavor;

import utils.Utils;

public class HealthBaseTitle extends VToolbar {
    public int popupViewDrawable = -1;
    /**
     * Returns the id unchanged.
     */
    public static int getCommonResource(int resId) {
        return resId;
    }

    public HealthBaseTitle(@NonNull Context context) {
        this(context, null);
    }

    public HealthBaseTitle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthBaseTitle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setViewBlurEnabled(boolean isEnabled) {
        // Without blur support, the OS background and system-bar fitting are turned off, and blur
        // stays off whatever is requested.
        if (Utils.isSupportBlur(getContext())) {
            setUseVToolbarOSBackground(true);
            setVToolbarFitSystemBarHeight(true);
            super.setViewBlurEnabled(isEnabled);
        } else {
            setUseVToolbarOSBackground(false);
            setVToolbarFitSystemBarHeight(false);
            super.setViewBlurEnabled(false);
        }
    }

    @Override
    public void setLeftButtonText(CharSequence text) {
        // When VivoHealthFavor.isSimpleMode() is true, text is always shown as given. Otherwise known
        // labels become icons or check-box buttons, and any other text is shown as is.
        if (VivoHealthFavor.isSimpleMode()) {
            super.setLeftButtonText(text);
            return;
        }
        // Matching is exact equality with the current-locale strings, so text must be non-null and
        // unmodified for a swap to happen.
        if (getContext().getString(com.vivo.health.ui.R.string.common_cancel).equals(text.toString())) {
            setLeftButtonIcon(3913);
        } else if (getContext().getString(com.vivo.health.ui.R.string.common_complete).equals(text.toString())) {
            setLeftButtonIcon(3875);
        } else if (getContext().getString(com.vivo.health.ui.R.string.common_all).equals(text.toString())) {
            setCheckBoxMode(true);
            setEditCheckBoxState(true, 30);
        } else if (getContext().getString(com.vivo.health.ui.R.string.common_all_un).equals(text.toString())) {
            setCheckBoxMode(true);
            setEditCheckBoxState(true, 10);
        } else {
            super.setLeftButtonText(text);
        }
    }

    @Override
    public void setRightButtonText(CharSequence text) {
        if (VivoHealthFavor.isSimpleMode()) {
            super.setRightButtonText(text);
            return;
        }
        // Same label mapping as the left button, applied to the right side.
        if (getContext().getString(com.vivo.health.ui.R.string.common_complete).equals(text.toString())) {
            setRightButtonIcon(3875);
        } else if (getContext().getString(com.vivo.health.ui.R.string.common_cancel).equals(text.toString())) {
            setRightButtonIcon(3913);
        } else if (getContext().getString(com.vivo.health.ui.R.string.common_all).equals(text.toString())) {
            setCheckBoxMode(false);
            setEditCheckBoxState(false, 30);
        } else if (getContext().getString(com.vivo.health.ui.R.string.common_all_un).equals(text.toString())) {
            setCheckBoxMode(false);
            setEditCheckBoxState(false, 10);
        } else {
            super.setRightButtonText(text);
        }
    }

    private void setCheckBoxMode(boolean isLeft) {
        if (getEditButtonMode(isLeft) != 1) setEditButtonMode(isLeft, 1);
    }

    @Override
    public int applyDarkStyle(boolean isDark) {
        // Re-applies the drawable stored by setPopupViewDrawable after the superclass call; -1
        // means none was ever set.
        int ret = super.applyDarkStyle(isDark);
        if (popupViewDrawable != -1) {
            setPopupViewDrawable(popupViewDrawable);
        }
        return ret;
    }

    public int addTextButtonRes(@StringRes int stringId) {
        // Ids of zero or less are ignored and -1 is returned without adding a button.
        return stringId > 0 ? super.addTextMenuItem(getContext().getString(stringId)) : -1;
    }


    public void setButtonTextRes(int id, @StringRes int stringId) {
        // Like the other resource-id overloads here, ids of zero or less are silently ignored.
        if (stringId > 0) {
            setMenuItemText(id, getContext().getString(stringId));
        }
    }

    public void setCenterTitleText(@StringRes int resId) {
        if (resId > 0) {
            setCenterTitleText(getContext().getString(resId));
        }
    }

    public void setLeftButtonText(@StringRes int resId) {
        if (resId > 0) {
            setLeftButtonText(getContext().getString(resId));
        }
    }

    public void setLeftButtonTextColorDirect(@ColorRes int resId) {
        if (resId > 0) {
            super.setLeftButtonTextColor(getContext().getColor(resId));
        }
    }

    public void setNavigationContentDescription(@StringRes int resId) {
        if (resId > 0) {
            setNavigationContentDescription(getContext().getString(resId));
        }
    }


    @Override
    public void setPopupViewDrawable(int drawable) {
        super.setPopupViewDrawable(drawable);
        // Remembered so W0 can apply it again.
        if (popupViewDrawable != drawable) popupViewDrawable = drawable;
    }


    public void setRightButtonText(@StringRes int resId) {
        if (resId > 0) {
            setRightButtonText(getContext().getString(resId));
        }
    }

    public void setRightButtonTextColorDirect(@ColorRes int resId) {
        if (resId > 0) {
            super.setRightButtonTextColor(getContext().getColor(resId));
        }
    }

    public void setTitle(@StringRes int resId) {
        if (resId > 0) {
            setTitle(getContext().getString(resId));
        }
    }

    @Override
    public void setTitleDividerAlpha(int alpha) {
        // The divider is hidden whenever alpha is zero or negative.
        setTitleDividerVisibility(alpha > 0);
        super.setTitleDividerAlpha(alpha);
    }

    @Override
    public void setTitleDividerAlpha(float alpha) {
        setTitleDividerVisibility(alpha > 0);
        // Negative floats are clamped to 0; the int overload passes them through unchanged.
        super.setTitleDividerAlpha(alpha > 0 ? alpha : 0.0f);
    }

    /** Enables or disables the right button of the edit bar. */
    public void setRightButtonEnable(boolean enable) {
        getEditButton(false).setEnabled(enable);
    }

    /** Shows the edit bar (true) or the normal title (false); animate is accepted for callers. */
    public void switchEditMode(boolean edit, boolean animate) {
        setEditMode(edit);
    }

    public boolean isEditing() {
        return isEditMode();
    }

    /** Shows (true) or hides the line under the title, drawn in the given colour. */
    public void showTitleLine(boolean show, int color) {
        divider.setBackgroundColor(color);
        setTitleDividerAlpha(show ? 1f : 0f);
    }

    /** Shows the icon drawableId beside the text of the menu item id; ids of zero or less are ignored. */
    public void setButtonIcon(int id, @DrawableRes int drawableId) {
        View view = getMenuItemView(id);
        if (drawableId > 0 && view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0);
        }
    }

    /** Back to a plain title bar: edit mode off and no menu items. */
    public void resetTitle() {
        setEditMode(false);
        for (Integer id : new java.util.ArrayList<>(menuItemViews.keySet())) {
            menu.removeItem(id);
        }
        menuItemViews.clear();
        menuContainer.removeAllViews();
    }

    /** The back arrow as the navigation icon. */
    public void showBackIcon() {
        setNavigationIcon(VToolBarDefaultIcon.ICON_BACK);
    }

    /** Brings the menu item views up to date with their items (texts, icons, enabled state). */
    public void updateMenu() {
        for (VMenuItemView view : menuItemViews.values()) {
            view.update();
        }
    }

    /** The view a popup of the bar's menu hangs from: the row of menu items. */
    public View getPopupView() {
        return menuContainer;
    }

    /** Shows (true) or hides the popup ("more") item at the right of the bar; returns its id. */
    public int showRightMenu(boolean show) {
        popupViewDrawable(show);
        return POPUP_MENU_ID;
    }
}
