/*
 * Builds a card in code: a rounded tinted background, a vertical container holding the text and a
 * row of two buttons, and a close icon over the top-end corner. The container stays hidden until a
 * content or button setter runs, and each button shows only while it has non-empty text.
 */
package com.torviria.widget.tipscard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

/**
 * A tip on a rounded card: its content text (hidden until set), a main and a second button
 * (v and x; each shows once it has text) and a close button in the corner.
 */
public class TipsCard extends FrameLayout {
    private final LinearLayout container;
    private final TextView contentView;
    private final VButton mainButton;
    private final VButton secondButton;
    private final ImageView closeButton;

    public TipsCard(Context context) {
        this(context, null);
    }

    public TipsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes below are dp turned into px by the screen density.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(16 * density);
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xFFF2F5FF);
        card.setCornerRadius(12 * density);
        setBackground(card);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // End padding is doubled to 32 dp, leaving room beside the 24 dp close icon in that
        // corner.
        container.setPadding(padding, padding, padding * 2, padding);
        container.setVisibility(GONE);
        contentView = new TextView(context);
        container.addView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        mainButton = new VButton(context);
        secondButton = new VButton(context);
        // The second button uses the stroke draw type; the main one keeps its default.
        secondButton.setDrawType(VButton.DRAW_TYPE_STROKE);
        mainButton.setVisibility(GONE);
        secondButton.setVisibility(GONE);
        // The second button is added first, so in the end-aligned row it sits before the main
        // button.
        buttons.addView(secondButton);
        buttons.addView(mainButton);
        container.addView(buttons);
        addView(container);
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = Math.round(24 * density);
        // Added after the container, so it draws on top of it; a click does nothing until
        // setCloseButtonClick.
        addView(closeButton, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    /** The card's content area. */
    public View getContainerView() {
        return container;
    }

    public void setContentText(String text) {
        contentView.setText(text);
        // Any content setter shows the whole container, including the buttons row.
        container.setVisibility(VISIBLE);
    }

    public void setContentText(int resId) {
        contentView.setText(resId);
        container.setVisibility(VISIBLE);
    }

    public VButton getMainButton() {
        return mainButton;
    }

    public void setCloseButtonClick(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /** Main button text and click; empty text hides it. */
    public void v(String text, OnClickListener listener) {
        setButton(mainButton, text, listener);
        // The container is shown even when the text is empty and the button itself stays hidden.
        container.setVisibility(VISIBLE);
    }

    /** Second button text and click; empty text hides it. */
    public void x(String text, OnClickListener listener) {
        setButton(secondButton, text, listener);
        container.setVisibility(VISIBLE);
    }

    private static void setButton(VButton button, String text, OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        // TextUtils.isEmpty treats null and "" alike; either hides the button, while its listener
        // is still set.
        button.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
