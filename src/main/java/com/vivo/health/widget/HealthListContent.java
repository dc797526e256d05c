package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.listitem.VListContent;

/**
 * A settings or list row: icon, title, subtitle, summary and a widget (switch, arrow or a custom view), drawn as a card by its position in a group.
 */
public class HealthListContent extends VListContent {
    public HealthListContent(Context context) {
        super(context);
    }

    public HealthListContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
