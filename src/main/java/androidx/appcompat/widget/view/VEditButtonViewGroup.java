/*
 * Hosts a single VEditLayoutButton for a VToolbar and passes text, colour, icon, background,
 * appearance, UI-mode, marquee and font-limit settings through to it. createEditButton builds the
 * button, adds it as a child and stores it in editButton, which nearly every setter then uses
 * without a null check. Horizontal child margins come from an edit padding Rect that is read from
 * the toolbar once and cached in childPaddingRelative. The button's visibility follows whether its
 * text is non-empty, and for icons the group's own visibility follows whether the icon resource
 * resolves.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VEditLayoutButton;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

/**
 * 内部使用的button
 */
public class VEditButtonViewGroup extends VToolbarFrameLayoutMergVCheckBox<VEditLayoutButton> {
    /**
     * Filled on the first call to getCurChildPaddingRelative and never cleared here, so later
     * toolbar changes are not picked up; left and right serve as start and end margins.
     */
    public Rect childPaddingRelative = null;

    public Rect getCurChildPaddingRelative() {
        if (childPaddingRelative != null) {
            return childPaddingRelative;
        }
        // new Rect(Rect) copies the values, so the cache does not share an object with the toolbar
        // utility's result.
        childPaddingRelative = new Rect(VToolbarUtils.romMergeMenuView_PaddingPx_edit(toolbar));
        return childPaddingRelative;
    }

    /**
     * Sum of start and end padding; for example, left 12 and right 12 give 24.
     */
    public int getCurChildPaddingStartEndCount() {
        Rect childPaddingRelative = getCurChildPaddingRelative();
        return childPaddingRelative.left + childPaddingRelative.right;
    }


    public VEditButtonViewGroup(Context context, VToolbar bar) {
        super(context, bar, R.attr.vToolBarEditButtonStyle, 0);
    }


    /**
     * The child takes this group's own width and height, centred; UI modes 1 and 2 both add
     * start/end margins from the cached padding, and any other mode adds none. This needs the
     * group to already have layout params.
     */
    @Override
    public FrameLayout.LayoutParams generateChildLayoutParams(View child) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        LayoutParams lp = new LayoutParams(layoutParams.width, layoutParams.height);
        lp.gravity = Gravity.CENTER;
        if (menuViewUIMode == 1) {
            Rect paddingRelative = getCurChildPaddingRelative();
            lp.setMarginStart(paddingRelative.left);
            lp.setMarginEnd(paddingRelative.right);
        } else if (menuViewUIMode == 2) {
            Rect paddingRelative = getCurChildPaddingRelative();
            lp.setMarginStart(paddingRelative.left);
            lp.setMarginEnd(paddingRelative.right);
        }
        return lp;
    }

    public void setChildViewMaxWidth(int maxWidth) {
        // A null editButton fails instanceof, so this does nothing before createEditButton runs.
        if (!(editButton instanceof VEditLayoutButton)) {
            return;
        }
        VViewUtils.setMaxWidth(editButton,maxWidth);

    }

    @NonNull
    @Override
    public VEditLayoutButton createEditButton() {
        // The new button goes into editButton, which later setters rely on, so this must run
        // before them.
        editButton = new VEditLayoutButton(context, null, R.attr.vToolBarEditButtonStyle, 0, toolbar);
        {
            // The button is added at wrap_content size and centred vertically.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            addView(editButton, layoutParams);
        }
        return editButton;
    }

    public void setButtonText(CharSequence text, boolean isAsync) {
        // Empty text hides the button, but the text is still passed on to it.
        boolean isEmpty = VStringUtils.isEmpty(String.valueOf(text));
        VViewUtils.setVisibility(editButton, isEmpty ? View.GONE : View.VISIBLE);
        editButton.setButtonText(text, isAsync);

    }

    public CharSequence getButtonText() {
        return editButton.getText();
    }

    public void setButtonTextColor(@Nullable ColorStateList textColor, boolean isAsync) {
        editButton.setButtonTextColor(textColor, isAsync);
    }

    public void setBtnIcon(@DrawableRes int imgDrawableId) {
        // Visibility of both the group and the button follows whether the resolved internal
        // resource id is available, while the drawable is set from the id that was passed in.
        @DrawableRes int internalImage = VToolBarDefaultIcon.getInternalResource(imgDrawableId, context, toolbar.getRomVersion(), imgDrawableId);
        boolean avaliable = VResUtils.isAvailableResId(internalImage);
        VViewUtils.setVisibility(this, avaliable ? View.VISIBLE : View.GONE);
        VViewUtils.setVisibility(editButton, avaliable ? View.VISIBLE : View.GONE);
        editButton.setImageDrawable(imgDrawableId);
    }

    public void setButtonBackground(int buttonStyle) {
        editButton.setButtonBackground(buttonStyle);
    }

    public void setButtonAppearance(int buttonAppearance) {
        editButton.setButtonAppearance(buttonAppearance);
    }

    public void setButtonIconColor(ColorStateList colorStateList) {
        editButton.setButtonIconColor(colorStateList);
    }

    @MenuViewUIMode
    public int getEditBtnViewUIMode() {
        return editButton.getCurMenuViewUIMode();
    }

    public void setCurMenuViewUIMode(@MenuViewUIMode int curMenuViewUIMode) {
        editButton.setCurMenuViewUIMode(curMenuViewUIMode);
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft();
    }

    @Nullable
    public Drawable getImageDrawable() {
        // Returns null before createEditButton has run.
        if (this.editButton == null) {
            return null;
        }
        return this.editButton.getImageDrawable();
    }

    public void setButtonLoadingDrawableWidth(int dp) {
        editButton.setImageDrawableWidth(dp);
    }

    public void setRightButtonLoadingDrawableHeight(int dp) {
        editButton.setImageDrawableHeight(dp);
    }

    //-----------------------------对按钮字体设置控制-----------

    public void setEditButtonMarqueeCount(int marqueeCount) {
        editButton.setEditButtonMarqueeCount(marqueeCount);
    }

    /**
     * 若有需要支持按钮字体限制的，需要专门去调用。 set font size limited
     *
     * @param level to set
     */
    public void setFontLimitedLevel(int level) {
        // Does nothing before createEditButton has run.
        if (editButton == null) {
            return;
        }
        editButton.setFontLimitedLevel(level);
    }
}
