package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.navigation.VBottomNavigationView;

/**
 * The app's bottom navigation bar.
 */
public class HealthBottomNavigationView extends VBottomNavigationView {
    public HealthBottomNavigationView(Context context) {
        super(context);
    }

    public HealthBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Selects the tab at index. With ignoreReselect a tap on the selected tab does nothing; with
     * needCallBack the item-selected listener hears of the change. The selection is animated.
     */
    public void selectItem(int index, boolean ignoreReselect, boolean needCallBack) {
        X(index, ignoreReselect, true, needCallBack);
    }
}
