/*
 * Empty-state page: a centred vertical column of icon, text, optional sub-text and a row of up to
 * two text buttons. Builder collects settings and build() writes them straight into the view's
 * private children, then calls o() to apply the stored button orientation. I() and q() show and
 * hide the page and start or stop an animatable icon. The background follows the theme's window
 * colour when asked; followSystemColor remembers that choice so it is resolved again after a
 * configuration change.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty-state page: an icon, a text, an optional second text and up to two operation buttons
 * side by side or stacked. Built with {@link Builder}; I() shows it (starting an animated icon),
 * q() hides it.
 */
public class VBlankView extends LinearLayout {
    /**
     * Stored in operateOrientation and mapped by o() to a LinearLayout orientation.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    private final ImageView iconView;
    private final TextView textView;
    private final TextView subTextView;
    private final LinearLayout operateArea;
    private final TextView firstButton;
    private final TextView secondButton;
    /**
     * Set only by Builder.build(). I() starts the icon's animation only while it is true.
     */
    private boolean iconAnimated;
    /**
     * Remembered so onConfigurationChanged can resolve the background again with the same choice.
     */
    private boolean followSystemColor = true;
    private int operateOrientation = ORIENTATION_HORIZONTAL;

    public VBlankView(Context context) {
        this(context, null);
    }

    public VBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children stack in order: icon, text, sub-text, button area.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        subTextView = new TextView(context);
        subTextView.setGravity(Gravity.CENTER);
        // The sub-text and the button area start hidden; build() shows them only for non-empty
        // text.
        subTextView.setVisibility(GONE);
        operateArea = new LinearLayout(context);
        operateArea.setGravity(Gravity.CENTER);
        firstButton = new TextView(context);
        secondButton = new TextView(context);
        firstButton.setTextColor(0xFF3A7BFF);
        secondButton.setTextColor(0xFF3A7BFF);
        // 12 dp in px; at density 3 that is 36 px on every side of each button.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        firstButton.setPadding(padding, padding, padding, padding);
        secondButton.setPadding(padding, padding, padding, padding);
        operateArea.addView(firstButton);
        operateArea.addView(secondButton);
        operateArea.setVisibility(GONE);
        addView(iconView);
        addView(textView);
        addView(subTextView);
        addView(operateArea);
        // Runs at construction, so a new view already carries the theme background before any
        // Builder applies.
        setBackgroundFollowSystemColor(true);
    }

    public ImageView getIconView() {
        return iconView;
    }

    /** With follow on, the page takes the window background colour; off leaves it clear. */
    public void setBackgroundFollowSystemColor(boolean follow) {
        followSystemColor = follow;
        if (follow) {
            android.util.TypedValue value = new android.util.TypedValue();
            // resolveRefs true follows references to a final value. The colour is applied only
            // when that value is a colour int; a drawable or an unresolved attribute leaves the
            // background unchanged.
            if (getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
                    && value.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT) {
                setBackgroundColor(value.data);
            }
        } else {
            setBackground(null);
        }
    }

    /** Lays the buttons out again, as after a configuration change. */
    public void o() {
        // Any value other than ORIENTATION_VERTICAL puts the buttons side by side.
        operateArea.setOrientation(operateOrientation == ORIENTATION_VERTICAL ? VERTICAL : HORIZONTAL);
        requestLayout();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resolves the theme colour again, so a colour that differs in the new configuration is
        // picked up.
        setBackgroundFollowSystemColor(followSystemColor);
    }

    /** Shows the page and starts an animated icon. */
    public void I() {
        setVisibility(VISIBLE);
        Drawable icon = iconView.getDrawable();
        // Without the flag, or with a drawable that is not Animatable, the page is only shown.
        if (iconAnimated && icon instanceof Animatable) {
            ((Animatable) icon).start();
        }
    }

    /** Hides the page and stops an animated icon. */
    public void q() {
        Drawable icon = iconView.getDrawable();
        // Unlike I(), this stops an Animatable icon whatever iconAnimated says.
        if (icon instanceof Animatable) {
            ((Animatable) icon).stop();
        }
        setVisibility(GONE);
    }

    /** Configures a new or an existing blank view; build() applies everything. */
    public static class Builder {
        /**
         * Builder(Context) makes a new view and Builder(VBlankView) reconfigures an existing one.
         * build() returns that same instance.
         */
        private final VBlankView view;
        private Drawable icon;
        private int iconRes;
        private CharSequence text;
        private CharSequence subText;
        private CharSequence firstText;
        private CharSequence secondText;
        private OnClickListener firstListener;
        private OnClickListener secondListener;
        /**
         * build() writes all these defaults into the view even if never set, so reusing an
         * existing view resets its orientation, animation and background choice.
         */
        private int orientation = ORIENTATION_HORIZONTAL;
        private boolean iconAnimated;
        private boolean followSystemColor = true;

        public Builder(Context context) {
            this(new VBlankView(context));
        }

        public Builder(VBlankView view) {
            this.view = view;
        }

        /** The library's look: stacked buttons and an animated icon. */
        public Builder applyDefaultStyle() {
            orientation = ORIENTATION_VERTICAL;
            iconAnimated = true;
            return this;
        }

        /**
         * Each setIcon clears the other, so the last call wins.
         */
        public Builder setIcon(int resId) {
            iconRes = resId;
            icon = null;
            return this;
        }

        public Builder setIcon(Drawable drawable) {
            icon = drawable;
            iconRes = 0;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Second, smaller text under the text. */
        public Builder d(CharSequence subText) {
            this.subText = subText;
            return this;
        }

        public Builder setIconAnimated(boolean animated) {
            iconAnimated = animated;
            return this;
        }

        /** Whether the page takes the window background colour. */
        public Builder e(boolean followSystemColor) {
            this.followSystemColor = followSystemColor;
            return this;
        }

        /** {@link #ORIENTATION_HORIZONTAL} puts the buttons side by side, {@link #ORIENTATION_VERTICAL} stacks them. */
        public Builder n(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /** Two operation buttons with their click listeners. */
        public Builder o(CharSequence firstText, CharSequence secondText, OnClickListener first, OnClickListener second) {
            this.firstText = firstText;
            this.secondText = secondText;
            this.firstListener = first;
            this.secondListener = second;
            return this;
        }

        public VBlankView build() {
            // A non-zero resource id wins. With neither set, the icon view keeps its current
            // image.
            if (iconRes != 0) {
                view.iconView.setImageResource(iconRes);
            } else if (icon != null) {
                view.iconView.setImageDrawable(icon);
            }
            // The texts are always written, so an unset text clears what the view showed before.
            view.textView.setText(text);
            view.subTextView.setText(subText);
            // TextUtils.isEmpty treats null and "" alike.
            view.subTextView.setVisibility(TextUtils.isEmpty(subText) ? GONE : VISIBLE);
            boolean hasFirst = !TextUtils.isEmpty(firstText);
            boolean hasSecond = !TextUtils.isEmpty(secondText);
            view.firstButton.setText(firstText);
            // Listeners are attached even to hidden buttons.
            view.firstButton.setOnClickListener(firstListener);
            view.firstButton.setVisibility(hasFirst ? VISIBLE : GONE);
            view.secondButton.setText(secondText);
            view.secondButton.setOnClickListener(secondListener);
            view.secondButton.setVisibility(hasSecond ? VISIBLE : GONE);
            // The area shows when at least one button has text; with only firstText it holds one
            // visible button.
            view.operateArea.setVisibility(hasFirst || hasSecond ? VISIBLE : GONE);
            view.operateOrientation = orientation;
            view.iconAnimated = iconAnimated;
            view.setBackgroundFollowSystemColor(followSystemColor);
            // Called last so the orientation stored just above takes effect and a layout is
            // requested.
            view.o();
            return view;
        }
    }
}
