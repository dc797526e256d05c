package com.vivo.health.widget.card;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The card background shared by the card layouts. A card in a group of rows gets its corners from
 * its position: style 1 is a lone card (all corners round), 2 the first of a group (top corners),
 * 3 the last (bottom corners) and 4 one in the middle (square). Style 0 leaves the view's own
 * background alone. With cardModeLowVersion other than 0 every style keeps all four corners round,
 * the separate-cards look of older systems.
 */
final class CardStyle {
    static final int STYLE_NONE = 0;
    static final int STYLE_SINGLE = 1;
    static final int STYLE_FIRST = 2;
    static final int STYLE_LAST = 3;
    static final int STYLE_MIDDLE = 4;

    private static final int DAY_COLOR = Color.WHITE;
    private static final int NIGHT_COLOR = Color.rgb(0x1E, 0x1E, 0x1E);

    int cardStyle = STYLE_NONE;
    int cardModeLowVersion = 0;

    void apply(View view) {
        if (cardStyle == STYLE_NONE) {
            return;
        }
        float r = 16 * view.getResources().getDisplayMetrics().density;
        float top = 0f;
        float bottom = 0f;
        if (cardModeLowVersion != 0 || cardStyle == STYLE_SINGLE) {
            top = r;
            bottom = r;
        } else if (cardStyle == STYLE_FIRST) {
            top = r;
        } else if (cardStyle == STYLE_LAST) {
            bottom = r;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(isNight(view) ? NIGHT_COLOR : DAY_COLOR);
        drawable.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        view.setBackground(drawable);
    }

    private static boolean isNight(View view) {
        int mode = view.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
