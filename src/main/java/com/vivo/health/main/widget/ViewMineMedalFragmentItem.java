package com.vivo.health.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of the mine page that holds the user's medals; its layout places the medal views in it.
 */
public class ViewMineMedalFragmentItem extends LinearLayout {
    public ViewMineMedalFragmentItem(Context context) {
        super(context);
    }

    public ViewMineMedalFragmentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewMineMedalFragmentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
