/*
 * Gives a LinearLayout the card background of CardStyle. The setters store their value in the
 * shared card object and rebuild the background at once. A configuration change rebuilds it as
 * well.
 */
package com.vivo.health.widget.card;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * A LinearLayout drawn as a card; {@link #setCardStyle(int)} picks the corners by the card's place in a
 * group (see {@link CardStyle}).
 */
public class HealthLinearLayout extends LinearLayout {
    private final CardStyle card = new CardStyle();

    public HealthLinearLayout(Context context) {
        super(context);
    }

    public HealthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCardStyle() {
        return card.cardStyle;
    }

    public void setCardStyle(int cardStyle) {
        card.cardStyle = cardStyle;
        card.apply(this);
    }

    public int getCardModeLowVersion() {
        return card.cardModeLowVersion;
    }

    /**
     * While the style is still STYLE_NONE, apply returns early, so this only stores the mode; it
     * takes effect with the next setCardStyle.
     */
    public void setCardModeLowVersion(int cardModeLowVersion) {
        card.cardModeLowVersion = cardModeLowVersion;
        card.apply(this);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each call replaces the background with a new drawable coloured for the night mode of the
        // new configuration.
        card.apply(this);
    }
}
