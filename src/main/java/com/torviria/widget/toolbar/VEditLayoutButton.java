/*
 * Stacks a text view and an image view centred in one frame and shows one at a time, tracking
 * which in curMenuViewUIMode. Setting text always shows the text and sets TEXT; setting an icon
 * that resolves to a drawable shows it and sets ICON. Text and its colour can be applied now or
 * posted to the view's message queue. The frame keeps a minimum touch size from dimension
 * resources, and the image size fields follow the image view's layout params.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.view.VFontLimitedTextView;

import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

/**
 * A button of the toolbar's edit bar: text, or an icon when one is set. Text changes can be
 * applied at once or after the current layout pass (async). The text size can be capped at a font
 * level.
 */
public class VEditLayoutButton extends FrameLayout {

    /**
     * May be null; setImageDrawable then resolves icons with version 0f.
     */
    public final VToolbar toolbar;
    public final VFontLimitedTextView textView;
    public final ImageView imageView;
    /**
     * Changed by the setters that swap views, and writable directly without changing which view
     * shows.
     */
    @MenuViewUIMode
    public int curMenuViewUIMode = MenuViewUIMode.TEXT;
    /**
     * Last icon size set, WRAP_CONTENT until a setter runs.
     */
    public int imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public VEditLayoutButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar toolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.toolbar = toolbar;
        textView = new VFontLimitedTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Minimum size comes from the toolbar's touch-area dimensions, so a short text or small
        // icon still gets a full-size target.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_touch_area_min_height_rom13_5));
        setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5));
    }

    /** Shows the text (and drops the icon); async applies it after the current layout pass. */
    public void setButtonText(CharSequence text, boolean async) {
        // Text always wins: it hides the icon and resets the mode.
        Runnable apply = () -> {
            textView.setText(text);
            textView.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
            curMenuViewUIMode = MenuViewUIMode.TEXT;
        };
        if (async) {
            // Posted work runs later on the UI thread, so getText still returns the old text until
            // then; several posts apply in order and the last one stays.
            post(apply);
        } else {
            apply.run();
        }
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setButtonTextColor(ColorStateList colors, boolean async) {
        // Null leaves the current colours as they are.
        if (colors == null) {
            return;
        }
        if (async) {
            post(() -> textView.setTextColor(colors));
        } else {
            textView.setTextColor(colors);
        }
    }

    /** Shows an icon (a drawable or one of the toolbar's internal icons) instead of the text. */
    public void setImageDrawable(int resId) {
        // The id is mapped through VToolBarDefaultIcon with the toolbar's version; a result of 0
        // gives no drawable.
        int res = VToolBarDefaultIcon.getInternalResource(resId, getContext(), toolbar == null ? 0f : toolbar.getRomVersion(), resId);
        Drawable drawable = res != 0 ? getContext().getDrawable(res) : null;
        imageView.setImageDrawable(drawable);
        // Without a drawable the text comes back, but the mode is left as it was, so it can still
        // read ICON.
        imageView.setVisibility(drawable == null ? GONE : VISIBLE);
        textView.setVisibility(drawable == null ? VISIBLE : GONE);
        if (drawable != null) {
            curMenuViewUIMode = MenuViewUIMode.ICON;
        }
    }

    public Drawable getImageDrawable() {
        return imageView.getDrawable();
    }

    public void setImageDrawableWidth(int widthPx) {
        imageWidth = widthPx;
        // The image view was added with layout params, so they are not null here.
        imageView.getLayoutParams().width = widthPx;
        imageView.requestLayout();
    }

    public void setImageDrawableHeight(int heightPx) {
        imageHeight = heightPx;
        imageView.getLayoutParams().height = heightPx;
        imageView.requestLayout();
    }

    public void setButtonBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setButtonAppearance(int resId) {
        textView.setTextAppearance(resId);
    }

    public void setButtonIconColor(ColorStateList colors) {
        imageView.setImageTintList(colors);
    }

    @MenuViewUIMode
    public int getCurMenuViewUIMode() {
        return curMenuViewUIMode;
    }

    public void setCurMenuViewUIMode(@MenuViewUIMode int mode) {
        this.curMenuViewUIMode = mode;
    }

    /** Marquee repeat count; above 0 the text scrolls when it does not fit. */
    public void setEditButtonMarqueeCount(int count) {
        textView.setMarqueeRepeatLimit(count);
        // A count of 0 or less returns to end ellipsis; a marquee only scrolls while the view is
        // selected, hence setSelected.
        textView.setEllipsize(count > 0 ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        textView.setSelected(count > 0);
    }

    public void setFontLimitedLevel(int level) {
        textView.setFontLimitedLevel(level);
    }

    public void setMaxWidth(int maxWidth) {
        // Caps only the text; the frame itself is not limited.
        textView.setMaxWidth(maxWidth);
    }
}
