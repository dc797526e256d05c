/*
 * Gives a RelativeLayout the card background of CardStyle. Style and low-version mode live in one
 * CardStyle, and each change of either rebuilds the background.
 */
package com.vivo.health.widget.card;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

/**
 * A RelativeLayout drawn as a card; {@link #setCardStyle(int)} picks the corners by the card's place in a
 * group (see {@link CardStyle}).
 */
public class HealthRelativeLayout extends RelativeLayout {
    private final CardStyle card = new CardStyle();

    public HealthRelativeLayout(Context context) {
        super(context);
    }

    public HealthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCardStyle() {
        return card.cardStyle;
    }

    /**
     * Example: style 2 with mode 0 rounds only the top corners, by 16dp. With mode 1, all four
     * corners are rounded.
     */
    public void setCardStyle(int cardStyle) {
        card.cardStyle = cardStyle;
        card.apply(this);
    }

    public int getCardModeLowVersion() {
        return card.cardModeLowVersion;
    }

    public void setCardModeLowVersion(int cardModeLowVersion) {
        card.cardModeLowVersion = cardModeLowVersion;
        card.apply(this);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When a configuration change reaches the view, the background is rebuilt, so its colour
        // matches the night mode now in force.
        card.apply(this);
    }
}
