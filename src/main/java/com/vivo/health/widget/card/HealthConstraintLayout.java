package com.vivo.health.widget.card;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.widget.responsive.IGridChangeListener;
import com.torviria.widget.responsive.VGridDelegate;

/**
 * A ConstraintLayout drawn as a card; {@link #setCardStyle(int)} picks the corners by the card's place in a
 * group (see {@link CardStyle}).
 */
public class HealthConstraintLayout extends ConstraintLayout {
    private final CardStyle card = new CardStyle();
    /** Made by the first setGridIndentListener; computes the column grid indent of this card. */
    private VGridDelegate gridDelegate;

    public HealthConstraintLayout(Context context) {
        super(context);
    }

    public HealthConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public void setCardModeLowVersion(int cardModeLowVersion) {
        card.cardModeLowVersion = cardModeLowVersion;
        card.apply(this);
    }

    /** The listener hears the grid indent of this card each time it is computed again. */
    public void setGridIndentListener(IGridChangeListener listener) {
        if (gridDelegate == null) {
            gridDelegate = new VGridDelegate(this);
        }
        gridDelegate.setGridIndentListener(listener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        card.apply(this);
        if (gridDelegate != null) {
            gridDelegate.onConfigurationChanged(newConfig);
        }
    }
}
